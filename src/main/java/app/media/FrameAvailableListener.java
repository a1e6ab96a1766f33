package app.media;

import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;

import app.graphics.FrameBuffer;

/**
 * Turns each screen image of the capturer's ImageReader (RGBA_8888) into an I420 video frame
 * (BT.601, chroma averaged over 2x2 pixels) and hands it to the capturer's observer. The image is
 * first copied, row by row, into the capturer's frameBuffer and given back to the reader at once;
 * the I420 planes are written into the capturer's overlayBuffer. Both stores are kept from frame
 * to frame and made anew only when the size changes.
 */
public final class FrameAvailableListener implements ImageReader.OnImageAvailableListener {
    public final ScreenCapturer capturer;

    public FrameAvailableListener(ScreenCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        int width;
        int height;
        long timestamp;
        FrameBuffer packed;
        try {
            width = image.getWidth();
            height = image.getHeight();
            timestamp = image.getTimestamp();
            packed = capturer.frameBuffer;
            if (packed == null || !packed.fits(width, height)) {
                if (packed != null) {
                    packed.close();
                }
                packed = new FrameBuffer(width, height, width * height * 4);
                capturer.frameBuffer = packed;
            }
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer rgba = plane.getBuffer();
            int pixelStride = plane.getPixelStride();
            int rowStride = plane.getRowStride();
            ByteBuffer out = packed.data;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int p = y * rowStride + x * pixelStride;
                    int q = (y * width + x) * 4;
                    out.put(q, rgba.get(p));
                    out.put(q + 1, rgba.get(p + 1));
                    out.put(q + 2, rgba.get(p + 2));
                    out.put(q + 3, rgba.get(p + 3));
                }
            }
        } finally {
            image.close();
        }

        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        FrameBuffer planes = capturer.overlayBuffer;
        if (planes == null || !planes.fits(width, height)) {
            if (planes != null) {
                planes.close();
            }
            planes = new FrameBuffer(width, height, width * height + 2 * chromaWidth * chromaHeight);
            capturer.overlayBuffer = planes;
        }
        ByteBuffer dataY = planes.slice(0, width * height);
        ByteBuffer dataU = planes.slice(width * height, chromaWidth * chromaHeight);
        ByteBuffer dataV = planes.slice(width * height + chromaWidth * chromaHeight, chromaWidth * chromaHeight);
        ByteBuffer rgba = packed.data;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = (y * width + x) * 4;
                int r = rgba.get(p) & 0xFF;
                int g = rgba.get(p + 1) & 0xFF;
                int b = rgba.get(p + 2) & 0xFF;
                dataY.put(y * width + x, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
            }
        }
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int r = 0;
                int g = 0;
                int b = 0;
                for (int dy = 0; dy < 2; dy++) {
                    for (int dx = 0; dx < 2; dx++) {
                        int p = ((2 * y + dy) * width + (2 * x + dx)) * 4;
                        r += rgba.get(p) & 0xFF;
                        g += rgba.get(p + 1) & 0xFF;
                        b += rgba.get(p + 2) & 0xFF;
                    }
                }
                r /= 4;
                g /= 4;
                b /= 4;
                dataU.put(y * chromaWidth + x, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                dataV.put(y * chromaWidth + x, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
            }
        }
        // The planes stay the capturer's: releasing the frame frees nothing, and the next image
        // writes over them once the observer has taken this one.
        JavaI420Buffer i420 = JavaI420Buffer.wrap(width, height, dataY, width, dataU, chromaWidth,
                dataV, chromaWidth, null);
        VideoFrame frame = new VideoFrame(i420, 0, timestamp);
        capturer.capturerObserver.onFrameCaptured(frame);
        frame.release();
    }
}
