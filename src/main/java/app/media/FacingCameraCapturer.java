/*
 * A WebRTC camera capturer that chooses a device by facing and stores a requested capture format.
 * create walks Camera2Enumerator's device names and takes the first front camera when facing is
 * true, or the first back camera when it is false. If none matches, it falls back to the first
 * listed device. The width, height and frame rate passed to create are kept in fields and reported
 * through the CameraSource getters.
 */
package app.media;

import rtc.CameraSource;
import rtc.SourceType;

import com.belvodor.vypiios.BelvodorOS;

import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraXCapturer;

/**
 * Facing based capturer that simply extends a {@link CameraXCapturer} implementation.
 * The camera is picked through a {@link Camera2Enumerator}.
 */
public final class FacingCameraCapturer extends CameraXCapturer implements CameraSource {
    public int width;
    public int height;
    public int frameRate;

    public FacingCameraCapturer(BelvodorOS context, String cameraName, boolean facing) {
        super(cameraName, context, null, facing);
    }

    public static FacingCameraCapturer create(BelvodorOS context, int width, int height, int frameRate,
                                              boolean facing) {
        final CameraEnumerator enumerator = new Camera2Enumerator(context);
        String camNameToUse = null;
        final String[] cameraNames = enumerator.getDeviceNames();
        for (String camName : cameraNames) {
            if ((enumerator.isFrontFacing(camName) && facing) ||
                    (enumerator.isBackFacing(camName) && !facing)) {
                camNameToUse = camName;
                break;
            }
        }
        if (camNameToUse == null)
            camNameToUse = enumerator.getDeviceNames()[0];
        // The format fields are set after construction, so an instance built with the constructor
        // directly reports 0 for width, height and frame rate.
        FacingCameraCapturer instance = new FacingCameraCapturer(context, camNameToUse, facing);
        instance.width = width;
        instance.height = height;
        instance.frameRate = frameRate;
        return instance;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.CAMERA;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getFrameRate() {
        return frameRate;
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
