/*
 * Pairs a media file with a preview built once in the constructor. mediaType 1 yields a video
 * thumbnail, 2 yields a downsampled image, and any other value leaves thumbnail null. compareTo
 * orders items by file name.
 */
package app.ads;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;

import com.belvodor.vypiios.BelvodorOS;

import java.io.File;

public final class MediaThumbnail implements Comparable {
    public final File file;
    public final int mediaType;
    public BitmapDrawable thumbnail;

    @Override
    public int compareTo(Object that) {
        // Case-sensitive lexicographic comparison of the bare names, with directories ignored.
        return this.file.getName().compareTo(((MediaThumbnail)that).file.getName());
    }

    public MediaThumbnail(File file, int mediaType, BelvodorOS app) {
        super();
        BitmapDrawable thumbnail;
        this.file = file;
        this.mediaType = mediaType;
        if(mediaType == 1) {
            Resources res = app.getResources();
            String path = file.getPath();
            thumbnail = new BitmapDrawable(res, ThumbnailUtils.createVideoThumbnail(path, 1));
            this.thumbnail = thumbnail;
        }
        else {
            int mediaType2 = 2;
            if(mediaType == mediaType2) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes as
                // 2000x1500, a quarter of the pixels.
                options.inSampleSize = mediaType2;
                this.thumbnail = (BitmapDrawable)new BitmapDrawable(BitmapFactory.decodeFile(file.getPath(), options));
            }
        }
        return;
    }

}
