package com.belvodor.vypiios.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.activities.RecordMediaActivity;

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

    /** The record screen MainActivity opens for a product: a photo lands in the list as a temp file; a long press in portrait only explains; Cancel asks first. */
    @Test
    public void photoIsListedAndCancelAsksBeforeDroppingIt() throws Exception {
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
            AppSession.awaitDialog(record.getString(R.string.leave_media_editor_text));
        }
    }
}
