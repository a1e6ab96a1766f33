package adapters;

import android.os.Handler;

import app.appointment.ui.InvitationViewHolder;
import app.dispatch.HomeListAdapter;
import app.media.DownloadListener;
import app.media.UpdateDownloader;

import com.belvodor.android.R;

/**
 * The update row of the status bar list, told by the app update download (kind 4). Progress moves
 * the row's bar and shows "downloading"; when the download ends or is cancelled, the row goes back
 * to "update available" (androidx.activity.d_2 kind 27). Both run on the list's main-thread Handler.
 */
public final class CompanyAdapter implements DownloadListener {
    public final HomeListAdapter adapter;
    public final UpdateDownloader downloader;
    public final InvitationViewHolder holder;
    public final int kind;

    public CompanyAdapter(HomeListAdapter adapter, UpdateDownloader downloader, InvitationViewHolder holder, int kind) {
        this.adapter = adapter;
        this.downloader = downloader;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onProgress(final int progress) {
        ((Handler) this.adapter.host).post(new Runnable() {
            @Override
            public void run() {
                holder.statusTextView.setText(R.string.downloading_update);
                holder.progressBar.setProgress(progress, false);
            }
        });
    }

    @Override
    public final void onComplete() {
        ((Handler) this.adapter.host).post(new androidx.activity.d_2(27, this));
    }
}
