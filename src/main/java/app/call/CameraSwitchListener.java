/*
 * Records the outcome of a WebRTC camera switch on the capture controller: a completed switch
 * stores whether the front camera is now in use, and switch errors are ignored.
 */
package app.call;

import org.webrtc.CameraVideoCapturer;

public final class CameraSwitchListener implements CameraVideoCapturer.CameraSwitchHandler
{
    public final CaptureController room;
    
    public CameraSwitchListener(final CaptureController room) {
        this.room = room;
    }
    
    @Override
    public final void onCameraSwitchDone(final boolean isFrontCamera) {
        this.room.useFrontCamera = isFrontCamera;
    }
    
    @Override
    public final void onCameraSwitchError(final String error) {
    }
}
