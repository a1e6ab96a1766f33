/*
 * A Runnable that releases a native ByteBuffer with the routine chosen by kind. Kind 0 uses
 * WebRTC's JniCommon, and any other kind, including 1, uses libyuv's Yuv helper.
 */
package app.media;

import io.github.crow_misia.libyuv.Yuv;

import java.nio.ByteBuffer;

import org.webrtc.JniCommon;

/**
 * Frees a native {@link java.nio.ByteBuffer} instance when run.
 */
public final class BufferFreer implements Runnable {
    public final int kind;
    public final ByteBuffer buffer;

    public BufferFreer(int n, ByteBuffer buffer) {
        kind = n;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        int i = kind;
        ByteBuffer buffer = this.buffer;
        switch (i) {
            case 0:
                JniCommon.nativeFreeByteBuffer(buffer);
                return;
            case 1:
                Yuv.INSTANCE.freeNativeBuffer(buffer);
                return;
            default:
                Yuv.INSTANCE.freeNativeBuffer(buffer);

        }
    }
}
