package app.media;

import android.util.Log;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ar.ArScreen;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.HttpEntityWrapper;

/**
 * The body of a media upload (FormUploadTask, OssUploadTask): the multipart form as it is, whose
 * sending counts the bytes that have gone out and logs the share of the whole at each further
 * ten percent. The upload's outcome goes to the callback from the task, not from here.
 */
public final class ProgressHttpEntity extends HttpEntityWrapper {
    public final ArScreen callback;
    public long bytesWritten;
    public int lastPercent;

    public ProgressHttpEntity(HttpEntity entity, ArScreen callback) {
        super(entity);
        this.callback = callback;
        this.lastPercent = -10;
    }

    @Override
    public final void writeTo(OutputStream out) throws IOException {
        final long total = getContentLength();
        super.writeTo(new FilterOutputStream(out) {
            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                out.write(buffer, offset, length);
                sent(length, total);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                sent(1, total);
            }
        });
    }

    private void sent(int count, long total) {
        bytesWritten += count;
        // A body of unknown length (-1) has no share to report.
        if (total <= 0) {
            return;
        }
        int percent = (int) (bytesWritten * 100 / total);
        if (percent / 10 != lastPercent / 10) {
            lastPercent = percent;
            Log.d("MediaUploader", "Uploaded " + percent + "% (" + bytesWritten + " of " + total + " bytes)");
        }
    }
}
