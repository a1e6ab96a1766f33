package org.webrtc;

import android.content.Context;

/**
 * The app's camera capturer: WebRTC's CameraCapturer whose sessions run the camera through CameraX
 * (CameraXSession). facing is the lens asked for (true: front); the camera is the named one.
 */
public class CameraXCapturer extends CameraCapturer {
    public final Context context;
    public final boolean frontFacing;

    public CameraXCapturer(String cameraName, Context context, CameraEventsHandler eventsHandler, boolean frontFacing) {
        super(cameraName, eventsHandler, new Camera2Enumerator(context));
        this.context = context;
        this.frontFacing = frontFacing;
    }

    @Override
    protected void createCameraSession(CameraSession.CreateSessionCallback createSessionCallback,
            CameraSession.Events events, Context applicationContext,
            SurfaceTextureHelper surfaceTextureHelper, String cameraName, int width, int height,
            int framerate) {
        CameraXSession.create(createSessionCallback, events, applicationContext, surfaceTextureHelper,
                cameraName, width, height, framerate);
    }
}
