package org.webrtc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * One capture session of CameraXCapturer: a CameraX Preview of the named camera, bound to the
 * session's own lifecycle, draws into the SurfaceTextureHelper's texture; each frame the helper
 * delivers goes to the capturer with the device rotation. Binding and unbinding run on the main
 * thread, as CameraX asks.
 */
final class CameraXSession implements CameraSession, LifecycleOwner {
    private static final String TAG = "CameraXSession";

    private final CameraSession.Events events;
    private final Context context;
    private final SurfaceTextureHelper surfaceTextureHelper;
    private final String cameraName;
    private final int width;
    private final int height;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor;
    private LifecycleRegistry lifecycle;
    private ProcessCameraProvider provider;
    private Preview preview;
    private Surface surface;
    private boolean stopped;

    private CameraXSession(CameraSession.Events events, Context context,
            SurfaceTextureHelper surfaceTextureHelper, String cameraName, int width, int height) {
        this.events = events;
        this.context = context;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.cameraName = cameraName;
        this.width = width;
        this.height = height;
        this.mainExecutor = ContextCompat.getMainExecutor(context);
    }

    static void create(CameraSession.CreateSessionCallback callback, CameraSession.Events events,
            Context context, SurfaceTextureHelper surfaceTextureHelper, String cameraName, int width,
            int height, int framerate) {
        CameraXSession session = new CameraXSession(events, context, surfaceTextureHelper, cameraName, width, height);
        events.onCameraOpening();
        session.mainHandler.post(() -> session.open(callback));
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void open(CameraSession.CreateSessionCallback callback) {
        lifecycle = new LifecycleRegistry(this);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(context);
        future.addListener(() -> {
            try {
                provider = future.get();
                // The camera WebRTC's enumerator named, found by its camera2 id.
                CameraSelector selector = new CameraSelector.Builder().addCameraFilter(cameraInfos -> {
                    List<CameraInfo> named = new ArrayList<>();
                    for (CameraInfo info : cameraInfos) {
                        if (cameraName.equals(Camera2CameraInfo.from(info).getCameraId())) {
                            named.add(info);
                        }
                    }
                    return named;
                }).build();
                surfaceTextureHelper.setTextureSize(width, height);
                preview = new Preview.Builder().setTargetResolution(new Size(width, height)).build();
                preview.setSurfaceProvider(mainExecutor, request -> {
                    Size resolution = request.getResolution();
                    surfaceTextureHelper.setTextureSize(resolution.getWidth(), resolution.getHeight());
                    SurfaceTexture texture = surfaceTextureHelper.getSurfaceTexture();
                    surface = new Surface(texture);
                    request.provideSurface(surface, mainExecutor, result -> result.getSurface().release());
                });
                surfaceTextureHelper.startListening(frame -> {
                    VideoFrame rotated = new VideoFrame(frame.getBuffer(),
                            CameraSession.getDeviceOrientation(context), frame.getTimestampNs());
                    events.onFrameCaptured(this, rotated);
                });
                provider.bindToLifecycle(this, selector, preview);
                callback.onDone(this);
            } catch (Exception e) {
                Log.e(TAG, "Could not open camera " + cameraName, e);
                surfaceTextureHelper.stopListening();
                lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
                callback.onFailure(CameraSession.FailureType.ERROR, String.valueOf(e.getMessage()));
            }
        }, mainExecutor);
    }

    @Override
    public void stop() {
        mainHandler.post(() -> {
            if (stopped) {
                return;
            }
            stopped = true;
            surfaceTextureHelper.stopListening();
            if (provider != null && preview != null) {
                provider.unbind(preview);
            }
            lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            events.onCameraClosed(this);
        });
    }
}
