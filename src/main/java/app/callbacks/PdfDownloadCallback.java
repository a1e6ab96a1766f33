/*
 * Receives the result of downloading a PDF for the attachment screen and turns the bytes into a
 * page renderer shown there. Progress goes to the UI thread through a StatusRunnable, a failure
 * logs and closes the screen, and an out-of-memory report is only logged. On success the bytes are
 * written to a temporary file, a PdfPageRenderer opens it at the display density, and the adapter
 * gets a CameraFrameCallback as its presenter before the first page is shown on the UI thread.
 */
package app.callbacks;

import android.util.Log;

import app.appointment.ui.PdfPagesAdapter;
import app.log.Logger2;
import app.media.PdfPageRenderer;
import download.DownloadCallback;
import app.util.StatusRunnable;

import com.belvodor.vypiios.activities.StreamAttachmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PdfDownloadCallback extends DownloadCallback {
    public final StreamAttachmentActivity activity;

    public PdfDownloadCallback(StreamAttachmentActivity streamAttachmentActivity) {
        super(null);
        this.activity = streamAttachmentActivity;
    }

    @Override
    public void onFailure(String paramString) {
        Logger2.logError("Failed to get byte array from url: ", paramString, "StreamAttachmentActivity");
        this.activity.finish();
    }

    @Override
    public void onProgress(int paramInt) {
        StatusRunnable statusRunnable = new StatusRunnable(paramInt, 4, this);
        this.activity.runOnUiThread(statusRunnable);
    }

    @Override
    public void onOomException(String paramString) {
        Logger2.logError("oomException: ", paramString, "StreamAttachmentActivity");
    }

    @Override
    public void onDownloaded(byte[] paramArrayOfbyte) {
        StreamAttachmentActivity streamAttachmentActivity = this.activity;
        // A download that finishes after the screen began closing is dropped, so no file or
        // renderer is created for it.
        if (streamAttachmentActivity.isFinishing())
            return;
        try {
            // A null suffix makes createTempFile use .tmp, and the file is marked for removal when
            // the VM exits.
            File file = File.createTempFile("pdf", null);
            file.deleteOnExit();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // The finally closes the stream even when the write fails; the IOException then
            // reaches the catch below, and nothing is shown.
            try {
                fileOutputStream.write(paramArrayOfbyte);
            } finally {
                fileOutputStream.close();
            }
            PdfPageRenderer pdfPageRenderer = new PdfPageRenderer(file, streamAttachmentActivity.getResources().getDisplayMetrics().densityDpi);
            streamAttachmentActivity.pdfFile = pdfPageRenderer;
            PdfPagesAdapter pdfPagesAdapter = streamAttachmentActivity.pdfAdapter;
            pdfPagesAdapter.presenter = new CameraFrameCallback(streamAttachmentActivity, pdfPageRenderer);
            pdfPagesAdapter.document = pdfPageRenderer;
            UiActionRunnable uiActionRunnable = new UiActionRunnable(11, streamAttachmentActivity, pdfPageRenderer);
            streamAttachmentActivity.runOnUiThread(uiActionRunnable);
        } catch (IOException iOException) {
            Log.e("StreamAttachmentActivity", "Was not able to create temporary PDF file: " + iOException.getMessage());
        }
    }
}
