package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.webrtc.CapturerObserver;
import org.webrtc.JavaI420Buffer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

import app.media.SceneSurface;
import rtc.CameraSource;

/**
 * The call's video taken from a view instead of a camera (CaptureController.setVideoCapturer): the
 * AR scene, a web page, an image or a playing video (the SceneSurface views). Each time the view
 * is invalidated, it is drawn, scaled to the call's frame size (width x height), into a bitmap on
 * the view's thread, and the picture goes to the stream as an I420 frame; frames come no faster
 * than the frame rate the stream asked for.
 */
public final class SceneCapturer implements CameraSource {
    public final SceneSurface surface;
    public final int width;
    public final int height;
    public int frameRate;
    public CapturerObserver observer;
    public boolean capturing;
    public long lastFrameMs;
    public Bitmap bitmap;

    public SceneCapturer(SceneSurface surface, int width, int height) {
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.frameRate = 30;
    }

    @Override
    public final void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.observer = capturerObserver;
    }

    @Override
    public final void startCapture(int width, int height, int framerate) {
        if (framerate > 0) {
            this.frameRate = framerate;
        }
        this.capturing = true;
        this.surface.setInvalidateListener(new Runnable() {
            @Override
            public void run() {
                surface.post(new Runnable() {
                    @Override
                    public void run() {
                        captureFrame();
                    }
                });
            }
        });
        if (this.observer != null) {
            this.observer.onCapturerStarted(true);
        }
        // A surface that never reports invalidation (the AR view, whose renderer draws every
        // frame) is drawn at the frame rate while capturing.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!capturing) {
                    return;
                }
                captureFrame();
                handler.postDelayed(this, 1000L / Math.max(1, frameRate));
            }
        });
    }

    @Override
    public final void stopCapture() throws InterruptedException {
        this.capturing = false;
        this.surface.setInvalidateListener(null);
        if (this.observer != null) {
            this.observer.onCapturerStopped();
        }
    }

    @Override
    public final void changeCaptureFormat(int width, int height, int framerate) {
        if (framerate > 0) {
            this.frameRate = framerate;
        }
    }

    @Override
    public final synchronized void dispose() {
        this.capturing = false;
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    @Override
    public final boolean isScreencast() {
        return false;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getFrameRate() {
        return this.frameRate;
    }

    /**
     * Draws the view into the frame bitmap and hands it to the stream as one frame. It runs on the
     * view's thread and dispose on the call's, so both hold the capturer's lock.
     */
    public final synchronized void captureFrame() {
        CapturerObserver observer = this.observer;
        int viewWidth = surface.getWidth();
        int viewHeight = surface.getHeight();
        if (!capturing || observer == null || viewWidth <= 0 || viewHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastFrameMs < 1000L / Math.max(1, frameRate)) {
            return;
        }
        lastFrameMs = now;
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(width / (float) viewWidth, height / (float) viewHeight);
        surface.draw(canvas);
        VideoFrame frame = new VideoFrame(toI420(bitmap), 0, TimeUnit.MILLISECONDS.toNanos(now));
        observer.onFrameCaptured(frame);
        frame.release();
    }

    /** BT.601 conversion of the ARGB pixels; U and V are taken from the top left pixel of each 2x2 block. */
    public static JavaI420Buffer toI420(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        JavaI420Buffer buffer = JavaI420Buffer.allocate(w, h);
        ByteBuffer y = buffer.getDataY();
        ByteBuffer u = buffer.getDataU();
        ByteBuffer v = buffer.getDataV();
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int c = argb[row * w + col];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                y.put(row * buffer.getStrideY() + col, (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int index = (row / 2) * buffer.getStrideU() + col / 2;
                    u.put(index, (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    v.put((row / 2) * buffer.getStrideV() + col / 2, (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        return buffer;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
