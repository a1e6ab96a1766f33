/*
 * A background task that fetches an update APK into the app's external files directory through the
 * system DownloadManager. doInBackground expects exactly a WeakReference and the URL string. It
 * enqueues the request, starts a d_2 thread on this task, and registers an ActionReceiver for
 * ACTION_DOWNLOAD_COMPLETE that carries the weak reference. cancel removes the download, reports
 * completion and deletes the file. downloadId stays -1 until enqueue runs, and cancel does nothing
 * while it is -1.
 */
package app.media;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import androidx.activity.d_2;

import app.ads.BaseTask;
import app.ads.TaskType;
import app.receiver.ActionReceiver;

import com.belvodor.vypiios.BelvodorOS;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Downloads an update APK file through the {@link DownloadManager}.
 */
public final class UpdateDownloader extends BaseTask {
    public final BelvodorOS context;
    public final DownloadManager downloadManager;
    public final String appId;
    public final boolean forceUpdate;
    public DownloadListener listener;
    public File apkFile;
    public long downloadId;
    public static final int DEFAULT_VALUE = 0;

    public boolean cancelled;
    public int status;

    public UpdateDownloader(BelvodorOS context, String appId, boolean forceUpdate) {
        super(TaskType.UPDATE);
        status = -1;
        this.context = context;
        this.appId = appId;
        this.forceUpdate = forceUpdate;
        this.downloadId = -1;
        cancelled = false;
        // getSystemService can return null, which both cancel and doInBackground check for.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void cancel() {
        // This guard means a cancel before enqueue, or without a DownloadManager, neither notifies
        // the listener nor deletes a file.
        if (downloadId != -1 && downloadManager != null) {
            cancelled = true;
            downloadManager.remove(downloadId);
            if (listener != null)
                listener.onComplete();
            if (apkFile != null)
                apkFile.delete();
        }
    }

    @Override
    public Object doInBackground(Object[] arguments) {
        // Any other argument shape only logs and returns null, leaving downloadId at -1 and
        // apkFile null.
        if (arguments.length != 2 || !(arguments[0] instanceof WeakReference)
                || !(arguments[1] instanceof String)) {
            Log.e("Updater", "Update canceled due to missing execution parameters, no update URL");
        } else {
            String updateDownloadUrl = (String) arguments[1];
            BelvodorOS context = this.context;
            // The name is derived from appId with dots replaced, so appId "a.b.c" gives
            // update_a_b_c.apk.
            apkFile = new File(
                    context.getExternalFilesDir(null),
                    "update_" + appId.replace(".", "_") + ".apk");
            Uri downloadUri = Uri.parse(updateDownloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.addRequestHeader("User-Agent", "belvodor-app");
            request.setTitle(apkFile.getName());
            // The destination is the same directory and name as apkFile, so apkFile.delete() in
            // cancel targets the downloaded file.
            request.setDestinationInExternalFilesDir(context, null, apkFile.getName());

            WeakReference installerReference = (WeakReference) arguments[0];
            DownloadManager downloadManager = this.downloadManager;
            if (downloadManager == null)
                Log.e("Updater", "Downloading the update failed! Download manager could not be retrieved");
            else {
                // enqueue returns the id that cancel later passes to remove.
                downloadId = downloadManager.enqueue(request);

                new Thread(new d_2(29, this)).start();

                // get notified when the download is complete
                context.registerReceiver(new ActionReceiver(2, this,
                        installerReference), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        }
        return null;
    }
}
