package com.belvodor.vypiios.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.StartApp;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.webrtc.CapturerObserver;
import org.webrtc.JavaI420Buffer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

import java.util.ArrayList;
import java.util.List;

import app.media.FacingCameraCapturer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FacingCameraCapturerTest {

    /** A camera of the device as Camera2 (WebRTC's enumerator and CameraX) reads it. */
    private static void addCamera(CameraManager manager, String id, int facing) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics traits = Shadow.extract(camera);
        traits.set(CameraCharacteristics.LENS_FACING, facing);
        traits.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        traits.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        traits.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // HAL format 0x22: the private (implementation-defined) stream a preview surface takes.
        traits.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x22, new Size(320, 240)).build());
        shadowOf(manager).addCamera(id, camera);
    }

    /** The front camera is picked by facing and runs as a WebRTC source through CameraX; its frames reach the observer. */
    @Test
    public void frontCameraStartsAndDeliversFrames() throws Exception {
        StartApp.prepareMedia();
        BelvodorOS app = (BelvodorOS) RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        addCamera(manager, "0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera(manager, "1", CameraCharacteristics.LENS_FACING_FRONT);
        List<Object> seen = new ArrayList<>();
        CapturerObserver observer = new CapturerObserver() {
            public void onCapturerStarted(boolean success) { seen.add(success); }
            public void onCapturerStopped() { seen.add("stopped"); }
            public void onFrameCaptured(VideoFrame frame) { seen.add(frame); }
        };

        FacingCameraCapturer capturer = FacingCameraCapturer.create(app, 320, 240, 30, true);
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("capture", null);
        capturer.initialize(helper, app, observer);
        capturer.startCapture(320, 240, 30);
        AppSession.await(() -> !seen.isEmpty());

        assertEquals(true, seen.get(0));
        helper.deliverFrame(new VideoFrame(JavaI420Buffer.allocate(320, 240), 0, 1L));
        AppSession.await(() -> seen.size() == 2);
        capturer.stopCapture();
        // CameraX is one per process: the next test's device starts it anew.
        ListenableFuture<Void> shutdown = ProcessCameraProvider.shutdown();
        AppSession.await(shutdown::isDone);
    }
}
