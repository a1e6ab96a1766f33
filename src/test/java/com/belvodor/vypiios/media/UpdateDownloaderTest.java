package com.belvodor.vypiios.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateDownloaderTest {

    /**
     * Accepting the login screen's update offer downloads the server's update with progress;
     * on completion the dialog closes and the installer opens the APK. The host plays the
     * system's DownloadManager (its shadow's cursor answers no sizes through getInt, so the
     * progress loop can't be followed here).
     */
    @Test
    public void acceptedUpdateIsDownloadedWithProgressAndInstalled() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity login = AppSession.launch();
            AppSession.awaitDialog("1.0.3").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppSession.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();

            Context app = RuntimeEnvironment.getApplication();
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
            AppSession.await(() -> downloads.getRequestCount() == 1);
            StartApp.completeDownloads(app);
            File apk = new File(shadowOf(downloads.getRequest(0)).getDestination().getPath());
            AppSession.await(() -> shadowOf(login).peekNextStartedActivity() != null);
            assertFalse(progress.isShowing());
            Intent install = shadowOf(login).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(Uri.parse("content://com.belvodor.android.fileprovider/update/" + apk.getName()), install.getData());
        }
    }
}
