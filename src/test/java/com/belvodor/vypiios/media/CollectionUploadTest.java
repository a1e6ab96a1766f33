package com.belvodor.vypiios.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.ads.MediaThumbnail;
import app.media.CollectionUploadTask;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CollectionUploadTest {

    /**
     * What the record screen's Save queues: a product's collection with a video and a photo from
     * tempFiles. The upload asks for a collection, posts the video to the form upload the server
     * hands out, sends the photo, completes the collection and gets its sharing link.
     */
    @Test
    public void savedPhotoIsUploadedAsACollection() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            AppSession.login("anna", "anna-pass");
            BelvodorOS app = (BelvodorOS) RuntimeEnvironment.getApplication();
            File photo = File.createTempFile("tempMediaFile-1", null, app.getDir("tempFiles", 0));
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, out);
            }
            File video = File.createTempFile("tempMediaFile-2", null, app.getDir("tempFiles", 0));
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[20000]);
            }
            ArrayList<MediaThumbnail> media = new ArrayList<>();
            media.add(new MediaThumbnail(video, 1, app));
            media.add(new MediaThumbnail(photo, 2, app));
            CollectionUploadTask upload = new CollectionUploadTask(app, "p-aurora", media);
            app.callStateHolder.postEvent(upload);

            // The home screen's status row follows the upload and announces the sharing link.
            AppSession.await(() -> app.getString(R.string.link_available_toast).equals(ShadowToast.getTextOfLatestToast()));
            String hash = session.received("collectionUploadComplete").getString("collectionUploadHash");
            assertEquals("https://" + session.server.host() + "/share/" + hash, upload.productHash);
            JSONObject collection = session.admin("state", null).getJSONObject("collections").getJSONObject(hash);
            assertEquals("p-aurora", collection.getString("productHash"));
            assertEquals(2, collection.getJSONArray("files").length());
            assertTrue(collection.getBoolean("lastVideoSuccessful"));
        }
    }
}
