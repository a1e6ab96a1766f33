package app.callbacks;

import android.graphics.Rect;

import app.media.BufferFreer;
import app.media.FrameProcessor;
import app.media.CameraController;
import app.media.PdfPageRenderer;
import app.tasks.ResultTask;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.mlkit.vision.face.Face;

import com.serenegiant.usb_libuvccamera.IFrameCallback;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.StreamAttachmentActivity;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

import org.webrtc.NV21Buffer;
import org.webrtc.VideoFrame;

/**
 * Fields are cast on every frame: camera to the capturer and frameCounter to a one-element int
 * array. In the PDF viewer camera is the attachment screen and frameCounter the document, and
 * selectPage shows a page.
 */
public final class CameraFrameCallback implements IFrameCallback {
    public final Object camera;
    public final Serializable frameCounter;

    public CameraFrameCallback(Object camera, Serializable frameCounter) {
        this.camera = camera;
        this.frameCounter = frameCounter;
    }

    public void onFrame(ByteBuffer paramByteBuffer) {
        CameraController uvcVideoCapturer = (CameraController) this.camera;
        int[] arrayOfInt = (int[]) this.frameCounter;
        // Without an observer the frame is dropped.
        if (uvcVideoCapturer.capturerObserver != null) {
            ((Buffer) paramByteBuffer).clear();
            // The copy is the data that is blurred and sent on.
            byte[] arrayOfByte = new byte[paramByteBuffer.remaining()];
            paramByteBuffer.get(arrayOfByte);
            // Timestamp in nanoseconds, as VideoFrame takes it.
            long l = System.nanoTime();
            BelvodorOS belvodorOS = uvcVideoCapturer.app;
            boolean bool1 = belvodorOS.sessionStore.isCaptureActive();
            int height = uvcVideoCapturer.height;
            int width = uvcVideoCapturer.width;
            // Analysis and blurring happen only while the session is active and Play services are
            // available (0 is ConnectionResult.SUCCESS).
            if (bool1 && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(belvodorOS) == 0) {
                // hand every second frame to the background task
                if (arrayOfInt[0]++ >= 1) {
                    arrayOfInt[0] = 0;
                    uvcVideoCapturer.executor.execute(new ResultTask(uvcVideoCapturer, arrayOfByte, 0, 9));
                }
                List boxes = uvcVideoCapturer.boxes;
                if (boxes != null && boxes.size() > 0) {
                    // blur the tracked regions and write the result back into the NV21 data
                    FrameProcessor frameProcessor = uvcVideoCapturer.frameProcessor;
                    frameProcessor.uploadFrame(arrayOfByte);
                    for (int i = 0; i < uvcVideoCapturer.boxes.size(); i++) {
                        Rect rect = ((Face) uvcVideoCapturer.boxes.get(i)).getBoundingBox();
                        uvcVideoCapturer.frameProcessor.blurRegion(rect.left, rect.top, rect.right, rect.bottom, uvcVideoCapturer.width, uvcVideoCapturer.height);
                    }
                    // One int per pixel, e.g. 640x480 needs 307200.
                    int[] arrayOfInt2 = new int[width * height];
                    frameProcessor.rgbaInput.copyTo(frameProcessor.bitmap);
                    frameProcessor.bitmap.getPixels(arrayOfInt2, 0, width, 0, 0, width, height);
                    // Converts back into arrayOfByte, so the blur is what gets sent.
                    FrameProcessor.argbToYuv(arrayOfByte, arrayOfInt2, width, height);
                }
            }
            // Rotation 0.
            VideoFrame videoFrame = new VideoFrame(new NV21Buffer(arrayOfByte, width, height, new BufferFreer(0, paramByteBuffer)), 0, l);
            uvcVideoCapturer.capturerObserver.onFrameCaptured(videoFrame);
        }
    }

    /** Marks the page selected in the thumbnail list and shows it large on the UI thread. */
    public final void selectPage(int page) {
        StreamAttachmentActivity activity = (StreamAttachmentActivity) this.camera;
        activity.pdfAdapter.selectedPage = page;
        activity.runOnUiThread(new UiActionRunnable(11, activity, (PdfPageRenderer) this.frameCounter));
    }
}
