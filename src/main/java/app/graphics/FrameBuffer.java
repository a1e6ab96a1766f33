package app.graphics;

import java.io.Closeable;
import java.nio.ByteBuffer;

import org.webrtc.JniCommon;

/**
 * A frame-sized pixel store in native memory that the screen capturer keeps from one screen image
 * to the next (ScreenCapturer.frameBuffer holds the packed RGBA copy of the image,
 * ScreenCapturer.overlayBuffer the I420 planes sent on). A new one is made only when the frame
 * size changes; close() gives the memory back (DispatchTask 22, when capture stops).
 */
public final class FrameBuffer implements Closeable {
    public final int width;
    public final int height;
    public final ByteBuffer data;

    public FrameBuffer(int width, int height, int size) {
        this.width = width;
        this.height = height;
        this.data = JniCommon.nativeAllocateByteBuffer(size);
    }

    /** True when this store was made for frames of this size. */
    public final boolean fits(int width, int height) {
        return this.width == width && this.height == height;
    }

    /** A view of size bytes from offset, for one plane of the frame. */
    public final ByteBuffer slice(int offset, int size) {
        ByteBuffer view = this.data.duplicate();
        view.position(offset);
        view.limit(offset + size);
        return view.slice();
    }

    @Override
    public final void close() {
        JniCommon.nativeFreeByteBuffer(this.data);
    }
}
