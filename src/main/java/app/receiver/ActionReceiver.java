package app.receiver;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.media.UpdateDownloader;

import java.lang.ref.WeakReference;

/**
 * Broadcast of a finished download by kind; 2: the app update. When the update's own download
 * completes, the receiver removes itself, tells the download listener, and opens the system
 * installer for the APK from the screen held in installer (if it still exists).
 */
public final class ActionReceiver extends BroadcastReceiver {
    public static final String FILE_PROVIDER_AUTHORITY = "com.belvodor.android.fileprovider";
    public final int kind;
    public final UpdateDownloader downloader;
    public final WeakReference installer;

    public ActionReceiver(int kind, UpdateDownloader downloader, WeakReference installer) {
        this.kind = kind;
        this.downloader = downloader;
        this.installer = installer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        UpdateDownloader downloader = this.downloader;
        // Other downloads' broadcasts are not for this receiver.
        if (id != downloader.downloadId) {
            return;
        }
        context.unregisterReceiver(this);
        if (downloader.listener != null) {
            downloader.listener.onComplete();
        }
        // A cancelled download also ends with this broadcast; nothing is installed then.
        if (downloader.cancelled || downloader.apkFile == null || !downloader.apkFile.exists()) {
            return;
        }
        Activity activity = (Activity) this.installer.get();
        if (activity == null || activity.isFinishing()) {
            Log.e("Updater", "No screen to start the update's installation from");
            return;
        }
        Uri apk = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, downloader.apkFile);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(install);
    }
}
