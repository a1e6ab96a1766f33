/*
 * Receives image-load callbacks and routes them by mode; owner, context and callback are untyped
 * and cast per mode. In mode 0 they are the AttachmentAdapter, the AttachmentItem and the
 * AttachmentViewHolder, and the drawable goes into the adapter's drawableCache before a
 * UiActionRunnable is posted to the adapter's main-looper handler. In other modes they are a
 * RemoteMedia, an Android Context and a downstream ImageCallback. The bitmap is written to a temp
 * file, the File is recorded on RemoteMedia.cachedFile, and the same drawable is forwarded whether
 * or not the write worked.
 */
package app.appointment.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import app.ads.AttachmentItem;
import app.ads.RemoteMedia;
import app.callbacks.UiActionRunnable;
import app.common.ImageCallback;
import app.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Mode 0 caches a loaded attachment thumbnail in the adapter; any other mode
 * stores a loaded image in a temporary PNG file before passing it on.
 */
public final class ImageTask extends ImageCallback {
    public final Object context;
    public final Object callback;
    public final Object owner;
    public final int mode;

    public ImageTask(Object owner, Object context, Object callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onProgress(int progress) {
        // Mode 0 ignores progress and mode 1 forwards it; the switch has no default, so every
        // other mode drops it.
        switch (this.mode) {
            case 0: {
                break;
            }
            case 1: {
                ((ImageCallback) this.callback).onProgress(progress);
            }
        }
    }

    @Override
    public final void onError(String message) {
        // Only mode 1 logs the error. Mode 0 ignores it; every other mode passes it to the callback.
        switch (this.mode) {
            case 0: {
                break;
            }
            case 1: {
                // Case 1 has no break, so after logging it falls through and also forwards the
                // message to the callback.
                Logger2.logError("Failed to get media: ", message, "r");
            }
            default: {
                ((ImageCallback) this.callback).onError(message);
            }
        }
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final void onResult(Object object) {
        switch (this.mode) {
            case 0: {
                AttachmentAdapter attachmentAdapter = (AttachmentAdapter) this.owner;
                AttachmentItem attachmentItem = (AttachmentItem) this.context;
                String string = attachmentItem.preview;
                // Stored before the post, so any bind that runs after this point finds the
                // drawable by its preview key.
                attachmentAdapter.drawableCache.put(string, (Drawable) object);
                Handler handler = attachmentAdapter.handler;
                AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) this.callback;
                UiActionRunnable runnable = new UiActionRunnable(14, this, attachmentViewHolder);
                handler.post(runnable);
                return;
            }
            default: {
                RemoteMedia remoteMedia = (RemoteMedia) this.owner;
                Drawable drawable = (Drawable) object;
                Context context = (Context) this.context;
                ImageCallback imageCallback = (ImageCallback) this.callback;
                // Throws ClassCastException unless the loaded drawable is a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // getDir with mode 0 (private) returns an app-private directory, creating it when
                // needed.
                File dir = new ContextWrapper(context).getDir("tempFiles", 0);
                File tempFile;
                try {
                    // createTempFile adds its own unique part after the prefix, and the null
                    // suffix yields a .tmp extension.
                    tempFile = File.createTempFile("tempMediaFile-" + System.currentTimeMillis(), null, dir);
                    tempFile.deleteOnExit();
                }
                catch (IOException iOException) {
                    // If the file cannot be created, cachedFile is cleared and the caller still
                    // receives the drawable.
                    iOException.printStackTrace();
                    remoteMedia.cachedFile = null;
                    imageCallback.onResult(object);
                    return;
                }
                FileOutputStream stream = null;
                boolean written = false;
                try {
                    stream = new FileOutputStream(tempFile);
                    // compress returns false when encoding fails; PNG is lossless, so the quality
                    // value 100 has no effect.
                    written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                catch (Exception exception) {
                    // A write failure is logged. The file is then dropped below instead of being
                    // recorded in cachedFile.
                    Log.e("r", "Failed to write image to storage: " + exception.getMessage());
                }
                finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        }
                        catch (IOException iOException) {
                            // A failed close may leave the data incomplete, so it counts as a
                            // failed write and the file is deleted below.
                            written = false;
                            Log.e("r", "Failed to close output stream when writing image to storage: " + iOException.getMessage());
                        }
                    }
                }
                if (!written) {
                    tempFile.delete();
                    remoteMedia.cachedFile = null;
                    imageCallback.onResult(object);
                    return;
                }
                // Only a file that was both written and closed is recorded; otherwise cachedFile
                // is null.
                remoteMedia.cachedFile = tempFile;
                imageCallback.onResult(object);
                return;
            }
        }
    }
}
