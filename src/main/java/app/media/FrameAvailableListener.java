package app.media;

import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;

/**
 * Turns each screen image of the capturer's ImageReader (RGBA_8888) into an I420 video frame
 * (BT.601, chroma averaged over 2x2 pixels) and hands it to the capturer's observer.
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
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer rgba = plane.getBuffer();
            int pixelStride = plane.getPixelStride();
            int rowStride = plane.getRowStride();
            JavaI420Buffer i420 = JavaI420Buffer.allocate(width, height);
            ByteBuffer dataY = i420.getDataY();
            ByteBuffer dataU = i420.getDataU();
            ByteBuffer dataV = i420.getDataV();
            int strideY = i420.getStrideY();
            int strideU = i420.getStrideU();
            int strideV = i420.getStrideV();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int p = y * rowStride + x * pixelStride;
                    int r = rgba.get(p) & 0xFF;
                    int g = rgba.get(p + 1) & 0xFF;
                    int b = rgba.get(p + 2) & 0xFF;
                    dataY.put(y * strideY + x, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                }
            }
            for (int y = 0; y < height / 2; y++) {
                for (int x = 0; x < width / 2; x++) {
                    int r = 0;
                    int g = 0;
                    int b = 0;
                    for (int dy = 0; dy < 2; dy++) {
                        for (int dx = 0; dx < 2; dx++) {
                            int p = (2 * y + dy) * rowStride + (2 * x + dx) * pixelStride;
                            r += rgba.get(p) & 0xFF;
                            g += rgba.get(p + 1) & 0xFF;
                            b += rgba.get(p + 2) & 0xFF;
                        }
                    }
                    r /= 4;
                    g /= 4;
                    b /= 4;
                    dataU.put(y * strideU + x, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    dataV.put(y * strideV + x, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
            VideoFrame frame = new VideoFrame(i420, 0, image.getTimestamp());
            capturer.capturerObserver.onFrameCaptured(frame);
            frame.release();
        } finally {
            image.close();
        }
    }
}
