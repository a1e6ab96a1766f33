/*
 * Carries a share-media API response back to its screen. Neither outcome is handled on the calling
 * thread. Each is posted to the handler of the ShareMediaActivity reached through the holder, so
 * follow-up work runs on that handler's thread.
 */
package app.callbacks;

import com.belvodor.vypiios.activities.ShareMediaActivity;

import app.ads.RemoteMedia;
import lists.CompanyListBinding;
import app.call.ApiResponseCallback;
import app.dispatch.DispatchTask;

public final class ShareMediaCallback extends ApiResponseCallback {

	/** @noinspection checkstyle:all*/
	public final MediaItemHolder host;
	/** @noinspection checkstyle:all*/
	public final RemoteMedia request;
	/** @noinspection checkstyle:all*/
	public final int retries;
	/** @noinspection checkstyle:all*/
	public final CompanyListBinding listener;

	public ShareMediaCallback(MediaItemHolder holder, RemoteMedia request, int retries, CompanyListBinding listener) {
		// Passes 2 to the base ApiResponseCallback constructor.
		super(2);
		this.host = holder;
		this.request = request;
		this.retries = retries;
		this.listener = listener;
	}

	/**
	 * @noinspection checkstyle:all
	 * */
	@Override
	public final void onError(String message) {
        // host.activity must be a ShareMediaActivity, or this cast throws before anything is
        // posted.
        ShareMediaActivity smActivity = (ShareMediaActivity)this.host.activity;
        smActivity.handler.post(new DispatchTask(17, this));
	}
	
	/** @noinspection checkstyle:all*/
	@Override
	public final void onSuccess() {
        // The original request, retry count and listener are handed on, so the posted task acts on
        // the same media item with the same settings.
        ShareMediaActivity smActivity = (ShareMediaActivity)this.host.activity;
        smActivity.handler.post(
            new v.MediaRemovedTask(this, this.request, this.retries, this.listener, 5)
        );
	}
}
