package com.belvodor.vypiios.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.activities.RecordMediaActivity;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import app.callbacks.PhotoCapture;
import app.callbacks.RecordClickListener;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecordMediaActivityTest {

    /**
     * The record screen MainActivity opens for a product: a photo lands in the list as a temp
     * file; a long press in portrait only explains; Cancel asks, then drops the media. In
     * landscape a long press records a video until release.
     */
    @Test
    public void photosAreListedAndVideosRecordedInLandscape() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            AppSession.login("anna", "anna-pass");
            // The system reports a back camera, but no camera hardware answers here: CameraX's
            // start fails and the screen goes on without a bound camera.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordMediaActivity.class).putExtra("productHash", "p-aurora");
            RecordMediaActivity record = Robolectric.buildActivity(RecordMediaActivity.class, intent).setup().get();
            View button = record.findViewById(R.id.recordButton);
            // A tap has ImageCapture write a JPEG into byteBuffer and call back: the camera's part.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, record.byteBuffer);
            new PhotoCapture((RecordClickListener) shadowOf(button).getOnClickListener()).onImageSaved(null);
            AppSession.await(() -> AppSession.texts(record).contains("Save (1)"));
            assertEquals(1, record.tempDirectory.listFiles().length);

            button.performLongClick();
            assertEquals(record.getString(R.string.portrait_rec_video_message), ShadowToast.getTextOfLatestToast());

            record.findViewById(R.id.cancelButton).performClick();
            // "Yes" (leave) is the dialog's negative button, "No" its positive one.
            AppSession.awaitDialog(record.getString(R.string.leave_media_editor_text)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppSession.await(record::isFinishing);
            assertEquals(0, record.tempDirectory.listFiles().length);

            // Turned to landscape, a long press records a video into a temp file until the finger
            // lifts; the recording's end decides on it.
            RuntimeEnvironment.setQualifiers("+land");
            RecordMediaActivity landscape = Robolectric.buildActivity(RecordMediaActivity.class, intent).setup().get();
            View press = landscape.findViewById(R.id.recordButton);
            AppSession.await(() -> landscape.mediaSaver != null); // the camera step has run
            press.performLongClick();
            assertNotNull(landscape.cameraController);
            assertEquals(1, landscape.tempDirectory.list().length);

            press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            // No camera delivered frames, so the Recorder finalizes with ERROR_NO_VALID_DATA: the
            // empty file goes and nothing is listed.
            AppSession.await(() -> landscape.tempDirectory.list().length == 0);
            assertTrue(landscape.mediaFiles.isEmpty());
            // CameraX is one per process: the next test's device starts it anew.
            ListenableFuture<Void> shutdown = ProcessCameraProvider.shutdown();
            AppSession.await(shutdown::isDone);
        }
    }
}
