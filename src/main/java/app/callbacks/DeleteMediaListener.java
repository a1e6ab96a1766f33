/*
 * Handles the confirm button of a delete dialog for a downloaded update at a list position. It
 * cancels the current downloader and builds a fresh one with the same context, app id and force
 * flag. It moves the old listener onto the new one and deletes any downloaded apk file. The
 * replacement is then handed to the main screen's appointments session in a ResultTask, and the
 * status bar row at that position is redrawn.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Handler;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.MainActivity;

import app.camera.capture.CaptureSession;
import app.media.UpdateDownloader;
import app.tasks.ResultTask;

import vision.frame.MultiTypeHolder;

import java.io.File;

public final class DeleteMediaListener implements DialogInterface.OnClickListener {
    public final int position;
    public final MultiTypeHolder owner;
    public final UpdateDownloader item;

    public DeleteMediaListener(MultiTypeHolder owner, UpdateDownloader item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UpdateDownloader item = this.item;

        item.cancel();
        MultiTypeHolder holder = this.owner;
        CaptureSession session = ((MainActivity)holder.delegate).appointmentsHolder;
        boolean forceUpdate = item.forceUpdate;
        BelvodorOS context = item.context;
        String appId = item.appId;

        UpdateDownloader copy = new UpdateDownloader(context, appId, forceUpdate);
        copy.listener = this.item.listener;
        File apkFile = this.item.apkFile;
        if (apkFile != null) {
            apkFile.delete();
        }

        // session.third must be a Handler; the posted task runs on that handler's thread after
        // this click returns.
        Handler handler = (Handler) session.third;
        handler.post(new ResultTask(session, this.position, copy, 8));

        ((MainActivity) holder.delegate).statusBarAdapter.notifyItemChanged(this.position);
    }
}
