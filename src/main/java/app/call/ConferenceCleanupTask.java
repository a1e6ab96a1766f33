/*
 * Tears down a CaptureController's call resources in one of three steps picked by kind. Kind 0
 * stops audio routing and Bluetooth headset use, then drops the session's audio router. Kind 1
 * stops stats polling, clears the renderer list, queues a kind-2 task on the session executor,
 * logs out of the room and releases the USB glasses camera. Any other kind closes the track
 * source, stops and disposes the capturer and disposes the video stream. Each released resource is
 * set to null right after release, so a repeat run of the same kind skips what is already gone.
 */
package app.call;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.serenegiant.usb_libuvccamera.LibUVCCameraUSBMonitor;
import com.serenegiant.usb_libuvccamera.UVCCamera;

import java.util.Objects;

import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;

import app.audio.AudioRouter;
import app.audio.ScoState;
import app.audio.ThreadGuard;
import app.media.UsbGlassSensor;
import app.media.CameraController;
import app.tasks.Strings;
import app.bluetooth.BluetoothDeviceManager;
import conference.LogoutCallback;
import conference.RoomClient;
import conference.SubscriptionInfo;
import render.RendererSink;
import com.google.mlkit.vision.face.internal.FaceDetectorImpl;
import util.SensorHooks;

public final class ConferenceCleanupTask implements Runnable {

    public final int kind;
    public final CaptureController owner;

    public ConferenceCleanupTask(CaptureController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                CaptureController session2 = this.owner;
                AudioRouter audioRouter2 = session2.audioManager;
                if (audioRouter2 == null) {
                    return;
                }
                // Throws IllegalStateException when not on the main thread, so kind 0 has to be
                // posted to the main looper; the Bluetooth steps below check again.
                ThreadUtils.checkIsOnMainThread();

                // Teardown runs only when audioMode is 3; any other value just logs, yet
                // session.audioManager is still cleared at the end of this case.
                if (audioRouter2.audioMode != 3) {
                    Log.e("AppRTCAudioManager",
                            "Trying to stop AudioManager in incorrect state: "
                                    .concat(Strings.modeName(audioRouter2.audioMode)));
                } else {
                    // Changing the mode first means a second stop on this router fails the check
                    // above and only logs.
                    audioRouter2.audioMode = 1;
                    audioRouter2.context.unregisterReceiver(audioRouter2.headsetReceiver);

                    BluetoothDeviceManager bluetooth = audioRouter2.bluetoothManager;
                    ThreadUtils.checkIsOnMainThread();
                    Objects.toString(bluetooth.state);
                    // With no adapter the Bluetooth part is skipped; the receiver, timeout and
                    // headset proxy are released only when state is not UNINITIALIZED, and state
                    // is then set back to UNINITIALIZED, so a repeat run skips this block.
                    if (bluetooth.bluetoothAdapter != null) {
                        bluetooth.stopScoAudio();
                        if (bluetooth.state != ScoState.UNINITIALIZED) {
                            bluetooth.context.unregisterReceiver((BroadcastReceiver) bluetooth.receiver);
                            ThreadUtils.checkIsOnMainThread();
                            ((Handler) bluetooth.handler).removeCallbacks(bluetooth.timeoutRunnable);
                            BluetoothHeadset headset = (BluetoothHeadset) bluetooth.headset;
                            if (headset != null) {
                                ((BluetoothAdapter) bluetooth.bluetoothAdapter).closeProfileProxy(1, headset);
                                bluetooth.headset = null;
                            }
                            bluetooth.bluetoothAdapter = null;
                            bluetooth.device = null;
                            bluetooth.state = ScoState.UNINITIALIZED;
                            Objects.toString(ScoState.UNINITIALIZED);
                        }
                    }

                    // clearCommunicationDevice exists only from API 31, so older devices skip it.
                    if (Build.VERSION.SDK_INT >= 31) {
                        audioRouter2.audioManager.clearCommunicationDevice();
                    }
                    // Speakerphone, microphone mute and audio mode are written back from the
                    // router's stored started, focusGranted and mode fields.
                    audioRouter2.setSpeakerphone(audioRouter2.started);

                    final boolean focused = audioRouter2.focusGranted;
                    // Mute is set only when it differs from focusGranted, avoiding a redundant
                    // system call.
                    if (audioRouter2.audioManager.isMicrophoneMute() != focused) {
                        audioRouter2.audioManager.setMicrophoneMute(focused);
                    }

                    audioRouter2.audioManager.setMode(audioRouter2.mode);
                    // The focus listener is abandoned and then nulled, so the router holds no
                    // listener after stop.
                    audioRouter2.audioManager.abandonAudioFocus(audioRouter2.focusListener);
                    audioRouter2.focusListener = null;

                    final ThreadGuard guard = audioRouter2.wiredDetector;
                    if (guard != null) {
                        // The guard's thread checker is consulted before the SensorHooks stop hook
                        // runs and the detector is dropped.
                        guard.threadChecker.checkIsOnValidThread();
                        SensorHooks.onStop();
                        audioRouter2.wiredDetector = null;
                    }
                    audioRouter2.callback = null;
                }
                // Runs even when the mode check failed, so after any kind-0 run the early null
                // return above makes later runs do nothing.
                session2.audioManager = null;
                break;
            case 1:
                CaptureController session = this.owner;
                // Removing statsPoller from the main handler stops any pending stats poll from
                // running against the session being torn down.
                session.mainHandler.removeCallbacks(session.statsPoller);
                if (null != session.renderers) {
                    session.renderers.clear();
                }

                // Capturer and stream release (the default branch) runs on session.executor, not
                // on this thread, so it may finish after the logout below is sent.
                Runnable cleanupTask = new ConferenceCleanupTask(session, 2);
                session.executor.execute(cleanupTask);

                RoomClient roomClient = session.room;
                synchronized (roomClient) {
                    // The status check and the logout send both happen under the room's lock; when
                    // hasStatus(1) is true only a warning is logged and no logout is sent.
                    if (roomClient.hasStatus(1)) {
                        Log.w("OWT", "Wrong room status when leave.");
                    } else {
                        roomClient.send("logout", null, new LogoutCallback(3, roomClient));
                    }
                }

                CameraController glassesCamera = session.uvcCapturer;
                if (glassesCamera != null) {
                    // Flags are cleared first; each device below is then destroyed, closed or shut
                    // down and its field nulled.
                    glassesCamera.disposed = true;
                    glassesCamera.started = false;
                    glassesCamera.rokidAttached = false;
                    glassesCamera.kenobiAttached = false;

                    final UVCCamera uCamera = glassesCamera.camera;
                    if (null != uCamera) {
                        uCamera.destroy();
                        glassesCamera.camera = null;
                    }

                    final UsbGlassSensor usbGlassSensor = glassesCamera.uvcDevice;
                    if (usbGlassSensor != null) {
                        // The USB connection is closed, its receiver flagged stopped and the
                        // listener cleared before the sensor reference is dropped.
                        usbGlassSensor.connection.close();
                        usbGlassSensor.receiver.stopped = true;
                        usbGlassSensor.listener = null;
                        glassesCamera.uvcDevice = null;
                    }

                    final LibUVCCameraUSBMonitor uvcCameraUSBMonitor = glassesCamera.usbMonitor;
                    if (uvcCameraUSBMonitor != null) {
                        uvcCameraUSBMonitor.destroy();
                        glassesCamera.usbMonitor = null;
                    }

                    if (null != glassesCamera.executor) {
                        // shutdown lets tasks already submitted finish but accepts no new ones.
                        glassesCamera.executor.shutdown();
                        glassesCamera.executor = null;
                    }

                    final FaceDetectorImpl faceDetectionHandle = glassesCamera.faceDetector;
                    if (faceDetectionHandle != null) {
                        faceDetectionHandle.close();
                        glassesCamera.faceDetector = null;
                    }

                    glassesCamera.capturerObserver = null;
                    session.uvcCapturer = null;
                }

                // requireNonNull throws NullPointerException on the first listener whose owner is
                // null, ending the loop there.
                for (VideoFrameSender listener : (java.util.List<VideoFrameSender>) session.listeners) {
                    Objects.requireNonNull(listener.owner);
                }
                break;
            default:
                CaptureController session3 = this.owner;
                SubscriptionInfo drain = session3.trackSource;
                if (drain != null) {
                    // The track source is closed before the capturer is stopped.
                    drain.close();
                    session3.trackSource = null;
                }

                VideoCapturer vCapturer = session3.capturer;
                if (null != vCapturer) {
                    // An InterruptedException from stopCapture is only printed, so dispose and the
                    // null assignment still run.
                    try {
                        vCapturer.stopCapture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    session3.capturer.dispose();
                    session3.capturer = null;
                }

                RendererSink sink2 = session3.videoSession;
                if (sink2 != null) {
                    // The status listener and every renderer are detached before dispose, and the
                    // stream field is nulled after it.
                    sink2.detach(session3.statusListener);

                    for (final VideoSink sink : (java.util.List<VideoSink>) session3.renderers) {
                        session3.videoSession.detach(sink);
                    }
                    session3.videoSession.dispose();
                    session3.videoSession = null;
                }
        }
    }
}
