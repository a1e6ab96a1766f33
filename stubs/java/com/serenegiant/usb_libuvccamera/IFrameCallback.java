// Stand-in for the UVC camera library's frame callback (com.serenegiant.usb_libuvccamera, not served; its
// libuvc JNI code cannot run here): UVCCamera hands each preview frame to it.
package com.serenegiant.usb_libuvccamera;

import java.nio.ByteBuffer;

public interface IFrameCallback {
  void onFrame(ByteBuffer frame);
}
