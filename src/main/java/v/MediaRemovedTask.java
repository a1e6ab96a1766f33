package v;

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;

import app.ads.RemoteMedia;
import app.callbacks.ShareMediaCallback;
import lists.CompanyListBinding;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ShareMediaActivity;

/**
 * A recorded media file the server has deleted (an app class that only sits in this package).
 * Kind 5: the share list drops the row at position and the share button counts the chosen files
 * again. Posted on the share screen's handler.
 */
public final class MediaRemovedTask implements Runnable {
    public final ShareMediaCallback callback;
    public final RemoteMedia media;
    public final int position;
    public final CompanyListBinding binding;
    public final int kind;

    public MediaRemovedTask(ShareMediaCallback callback, RemoteMedia media, int position, CompanyListBinding binding, int kind) {
        this.callback = callback;
        this.media = media;
        this.position = position;
        this.binding = binding;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ShareMediaActivity activity = (ShareMediaActivity) this.callback.host.activity;
        if (activity.mediaList.remove(this.media)) {
            activity.mediaAdapter.notifyItemRemoved(this.position);
        }
        int chosen = 0;
        for (RemoteMedia remoteMedia : (ArrayList<RemoteMedia>) activity.mediaList) {
            chosen += remoteMedia.loaded ? 1 : 0;
        }
        ((AppCompatButton) this.binding.shareButton).setText(activity.getString(R.string.share_amount_media, Integer.valueOf(chosen)));
    }
}
