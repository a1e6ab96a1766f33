/*
 * Takes each WebRTC frame, converts it to I420 and hands an image to every sender whose owner has
 * paused set. Tightly packed planes are repacked here into an NV21 YuvImage. Padded planes go
 * through CaptureController.convertToYuvImage instead. The I420 buffer and the frame are released
 * once all senders are served.
 */
package app.call;

import android.graphics.YuvImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public final class I420FrameSink implements VideoSink {
   public final CaptureController owner;

   public I420FrameSink(CaptureController owner) {
      this.owner = owner;
   }

   @Override
   public final void onFrame(VideoFrame frame) {
      CaptureController session = this.owner;
      VideoFrame.I420Buffer buffer = frame.getBuffer().toI420();
      for (VideoFrameSender sender : (ArrayList<VideoFrameSender>) session.listeners) {
         if (sender.owner.paused) {
            // A plane whose stride differs from its width is also sent through convertToYuvImage.
            // The NV21 image below is then skipped for that sender.
            if (buffer.getStrideY() != buffer.getWidth()) {
               sender.send(CaptureController.convertToYuvImage(buffer));
               continue;
            }

            if (buffer.getStrideU() != buffer.getWidth() / 2) {
               sender.send(CaptureController.convertToYuvImage(buffer));
               continue;
            }

            if (buffer.getStrideV() != buffer.getWidth() / 2) {
               sender.send(CaptureController.convertToYuvImage(buffer));
               continue;
            }

            // Build an NV21 image: the Y plane followed by interleaved V and U samples
            byte[] nv21 = new byte[buffer.getStrideY() * buffer.getHeight() + buffer.getStrideU() * buffer.getHeight() / 2 + buffer.getStrideV() * buffer.getHeight() / 2];
            ByteBuffer lumaTarget = ByteBuffer.wrap(nv21, 0, buffer.getWidth() * buffer.getHeight());
            CaptureController.copyBuffer(buffer.getDataY(), lumaTarget);
            // One scratch array holds a single chroma plane. V is interleaved into the even slots
            // before U overwrites the array, so this order must stay.
            byte[] chroma = new byte[buffer.getHeight() * (buffer.getWidth() / 2) / 2];
            ByteBuffer chromaTarget = ByteBuffer.wrap(chroma, 0, buffer.getHeight() * (buffer.getWidth() / 2) / 2);
            CaptureController.copyBuffer(buffer.getDataV(), chromaTarget);

            for (int y = 0; y < buffer.getHeight() / 2; ++y) {
               for (int x = 0; x < buffer.getWidth() / 2; ++x) {
                  // Each NV21 chroma row spans width bytes, since it holds width/2 pairs.
                  nv21[x * 2 + (buffer.getWidth() * y + buffer.getWidth() * buffer.getHeight())] = chroma[buffer.getWidth() * y / 2 + x];
               }
            }

            CaptureController.copyBuffer(buffer.getDataU(), chromaTarget);

            for (int y = 0; y < buffer.getHeight() / 2; ++y) {
               for (int x = 0; x < buffer.getWidth() / 2; ++x) {
                  nv21[x * 2 + (buffer.getWidth() * y + buffer.getWidth() * buffer.getHeight()) + 1] = chroma[buffer.getWidth() * y / 2 + x];
               }
            }

            // 17 is ImageFormat.NV21
            sender.send(new YuvImage(nv21, 17, buffer.getWidth(), buffer.getHeight(), null));
         }
      }

      // Released once per frame, after the loop, so every sender reads the same buffer.
      buffer.release();
      frame.release();
   }
}
