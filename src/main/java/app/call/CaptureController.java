/*
 * Owns the media side of a call: start() activates audio routing and Bluetooth headset support on
 * the main thread, then queues session setup on a shared single-thread executor, and stop() undoes
 * it by posting cleanup both to the main thread and to that executor. Video capture is held in one
 * capturer field that the video session's switchCapturer swaps among a facing camera, a UVC camera
 * controller, a scene view capturer and a ScreenCapturer, and each swap records the quality it
 * applied. The static helpers convert I420 frames to NV21 images and copy buffers.
 */
package app.call;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.YuvImage;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import app.ads.ArRegistry;
import app.audio.AudioDevice;
import app.audio.AudioRouter;
import app.audio.AudioTask;
import app.audio.FocusChangeListener;
import app.audio.ScoState;
import app.bluetooth.BluetoothDeviceManager;
import app.callbacks.TextForwarder;
import events.EventDispatcher;
import app.media.ArSceneFragment;
import app.media.FacingCameraCapturer;
import media.SceneCapturer;
import app.media.SceneSurface;
import app.media.ScreenCapturer;
import app.media.CameraController;
import render.RendererSink;
import conference.RoomClient;
import conference.SubscriptionInfo;
import tasks.DispatchTask;
import rtc.CameraSource;
import rtc.RtcStream;

import com.belvodor.vypiios.BelvodorOS;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.HardwareVideoEncoderFactory;
import org.webrtc.MediaStream;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public final class CaptureController
{
	/**
	 * Static, so every controller shares one worker thread; DispatchTask, RtcTaskRunner and the
	 * cleanup task therefore run one at a time in the order they were queued.
	 */
	public static final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Holds the VideoFrameSender passed to the constructor as its first entry.
	 */
	public final ArrayList listeners;
	public final ArRegistry stateStore;
	public final BelvodorOS context;
	public final Handler mainHandler;
	public final EglBase eglBase;
	public final ArrayList renderers;
	public final BandwidthMonitor statsPoller;
	public PublishStreamCallback retryTask;
	public I420FrameSink statusListener;
	public CameraController uvcCapturer;
	public RoomClient room;
	public SubscriptionInfo eventSink;
	public SubscriptionInfo trackSource;
	/**
	 * Set by start() and cleared by stop(); a second start() while it is true, or a stop() while
	 * it is false, returns at once.
	 */
	public boolean running;
	public CameraSource capturer;
	public RtcStream connectionState;
	public RtcStream videoSession;
	/**
	 * Set true when a screen capturer replaces the camera, taken from the caller's flag when a
	 * scene capturer is installed, and cleared by stopScreenCapture().
	 */
	public boolean restarting;
	/**
	 * Records whether the capturer replaced by a scene capturer was the UVC CameraController, so
	 * stopScreenCapture() can switch back to it.
	 */
	public boolean uvcMode;
	public boolean started;
	public AudioRouter audioManager;
	public ApiResponseCallback callbacks;
	public float levelA;
	public float levelB;
	public float levelC;
	public float levelD;
	public float levelE;
	public float levelF;
	public float levelG;
	public float levelH;
	public float levelI;
	public float levelJ;
	public float levelK;
	/**
	 * True only when start() received facing 1; switchCapturerType() uses it when no facing is
	 * given.
	 */
	public boolean useFrontCamera;
	/**
	 * Device-wide transmitted byte count, sampled when polling starts.
	 */
	public long txBytesBaseline;
	public boolean lowPowerMode;
	/**
	 * Set to 30 in start(); getMaxBitrate() raises the bitrate only above 30, and the facing
	 * camera capturer is built with it.
	 */
	public int frameRate;
	
	public CaptureController(Context context, VideoFrameSender s)
	{
		// The context must be the application class; any other context makes this cast throw
		// ClassCastException.
		this.context = (BelvodorOS) context;
		this.listeners = new ArrayList();
		this.listeners.add(s);
		this.stateStore = this.context.preferences;
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.eglBase = EglBase.create();
		this.started = false;
		this.running = false;
		this.renderers = new ArrayList();
		// The monitor gets this controller and a five-element array whose entries start as null;
		// startPolling() schedules it on the main handler.
		this.statsPoller = new BandwidthMonitor(this, new Float[5]);
	}
	
	// Packs the I420 planes into an NV21 byte array (Y plane, then interleaved V and U).
	public static YuvImage convertToYuvImage(VideoFrame.I420Buffer i420Buffer)
	{
		int rowStrideY = i420Buffer.getWidth();
		// Y takes width*height bytes and the interleaved chroma half that again, e.g. 640x480
		// gives 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[rowStrideY * i420Buffer.getHeight() * 3 / 2];
		int offset = 0;
		
		for (int row = 0; row < i420Buffer.getHeight(); row++)
		{
			for (int col = 0; col < i420Buffer.getWidth(); col++)
			{
				// Indexing by stride rather than width skips any row padding, so only visible
				// pixels are copied; the planes are read through array(), so the buffers must be
				// array-backed.
				data[(offset++)] = i420Buffer.getDataY().array()[(i420Buffer.getStrideY() * row + col)];
			}
		}
		// Chroma is subsampled by two in each direction; for an odd width or height the integer
		// division drops the last chroma column or row.
		for (int row = 0; row < i420Buffer.getHeight() / 2; row++)
		{
			for (int col = 0; col < i420Buffer.getWidth() / 2; col++)
			{
				// V is written before U because NV21 stores each chroma pair as VU.
				data[(offset++)] = i420Buffer.getDataV().array()[(i420Buffer.getStrideV() * row + col)];
				data[(offset++)] = i420Buffer.getDataU().array()[(i420Buffer.getStrideU() * row + col)];
			}
		}
		// 17 is ImageFormat.NV21; null strides let YuvImage derive them from the width.
		return new YuvImage(data, 17, i420Buffer.getWidth(), i420Buffer.getHeight(), null);
	}
	
	public static void copyBuffer(ByteBuffer src, ByteBuffer dst)
	{
		((Buffer) src).position(0).limit(src.capacity());
		// With src reset to span its whole capacity, the put copies all of it into dst from dst's
		// current position, so dst needs at least src.capacity() bytes remaining or ByteBuffer
		// throws BufferOverflowException; dst is then reset to span its full capacity.
		dst.put(src);
		((Buffer) dst).position(0).limit(dst.capacity());
	}
	
	/**
	 * Gives the current quality's height when the last orientation was landscape and its width
	 * otherwise; getInverseRotation() returns the other dimension, and both are passed together to
	 * the capturers.
	 */
	public final int getRotation()
	{
		return this.context.appointments.settings.lastOrientationLandscape ? VideoQuality.heightOf(this.stateStore.currentQuality()) : VideoQuality.widthOf(this.stateStore.currentQuality());
	}
	
	public final int getMaxBitrate(VideoQuality quality)
	{
		// The bitrate is chosen by the quality's position in the enum.
		int maxBitRate = switch (quality.ordinal()) {
			case 5 -> 7500;
			case 11 -> 15000;
			default -> 4000;
		};
		
		// Above 30 fps the base rises by a fifth, e.g. 4000 becomes 4800 and 7500 becomes 9000; at
		// exactly 30 it is unchanged.
		return frameRate > 30 ? (int) (maxBitRate * 1.2f) : maxBitRate;
	}
	
	public final int getInverseRotation()
	{
		return this.context.appointments.settings.lastOrientationLandscape ? VideoQuality.widthOf(this.stateStore.currentQuality()) : VideoQuality.heightOf(this.stateStore.currentQuality());
	}
	
	public final void start(String serverUrl, List iceServers, Integer cameraFacing, ArSceneFragment sceneFragment, boolean lowPowerMode, TextForwarder omeTextInterface)
	{
		if (this.running) return;

        this.running = true;
		this.callbacks = omeTextInterface;
		// A null facing counts as the back camera; only 1 selects the front.
		this.useFrontCamera = cameraFacing != null && cameraFacing.intValue() == 1;
		this.lowPowerMode = lowPowerMode;
		BelvodorOS session = this.context;
		boolean enableSystemRecording = session.appointments.settings.limitFps;
		// Each start() resets the frame rate and the level table below to the same values,
		// whatever a previous session changed.
		this.frameRate = 30;
		this.levelA = 15.0f;
		this.levelB = 13.0f;
		this.levelC = 11.5f;
		this.levelD = 10.0f;
		this.levelE = 8.0f;
		this.levelF = 6.0f;
		this.levelG = 4.0f;
		this.levelH = 3.0f;
		this.levelI = 1.5f;
		this.levelJ = 0.7f;
		this.levelK = 0.4f;
		// Echo cancellation, gain control and noise suppression are switched to WebRTC's software
		// versions before the audio router is created.
		WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
		WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true);
		WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
        this.audioManager = new AudioRouter(session);

        AudioRouter audioManager = this.audioManager;
		EventDispatcher audioEvents = new EventDispatcher(28);
        // Throws unless called on the main thread, so start() must run there.
        ThreadUtils.checkIsOnMainThread();
		// Mode 3 marks the router as already active; in that case the whole audio and Bluetooth
		// setup is skipped.
		if (audioManager.audioMode == 3) {
			Log.e("AppRTCAudioManager", "AudioManager is already active");
		} else {
			audioManager.callback = audioEvents;
			audioManager.audioMode = 3;
            AudioManager systemAudioManager = audioManager.audioManager;
            // The system mode, speakerphone, mute and wired headset states are stored on the
            // router before they are changed below.
            audioManager.mode = systemAudioManager.getMode();
            audioManager.started = systemAudioManager.isSpeakerphoneOn();
            audioManager.focusGranted = systemAudioManager.isMicrophoneMute();
            audioManager.wiredHeadset = systemAudioManager.isWiredHeadsetOn();
            audioManager.focusListener = new FocusChangeListener();
            AudioAttributes defaultAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build();
            AudioAttributes oneplusAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            AudioFocusRequest.Builder audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // One specific device model gets voice-communication speech attributes; all others
            // request focus as media playback.
            audioFocusRequest.setAudioAttributes("OnePlus8T".equals(Build.DEVICE) ? oneplusAttributes : defaultAttributes);
            AudioFocusRequest request = audioFocusRequest.setOnAudioFocusChangeListener((audioManager.focusListener)).build();
            // A denied focus request is only logged; setup continues.
            if (audioManager.audioManager.requestAudioFocus(request) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Log.e("AppRTCAudioManager", "Audio focus request failed");
			}

			// The system mode is set to ringtone now, and AudioTask variant 1 is posted one second
			// later on the main looper.
			audioManager.audioManager.setMode(AudioManager.MODE_RINGTONE);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new AudioTask(audioManager, 1), 1000L);

			if (audioManager.audioManager.isMicrophoneMute())
            {
				audioManager.audioManager.setMicrophoneMute(false);
			}

            // Selection and the available list start empty; updateDevices() fills them after the
            // Bluetooth step.
            audioManager.userSelectedDevice = AudioDevice.NONE;
            audioManager.selectedDevice = AudioDevice.NONE;
			audioManager.availableDevices.clear();
            BluetoothDeviceManager bluetoothManager = audioManager.bluetoothManager;
            ThreadUtils.checkIsOnMainThread();
            // Bluetooth setup needs the BLUETOOTH permission and a manager still in the
            // UNINITIALIZED state; otherwise it is skipped with a warning and audio continues
            // without it.
            if (bluetoothManager.context.checkPermission("android.permission.BLUETOOTH", Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)
            {
                Log.w("AppRTCBluetoothManager", "Process (pid=" + Process.myPid() + ") lacks BLUETOOTH permission");
            }
            else if ((ScoState) bluetoothManager.state != ScoState.UNINITIALIZED)
            {
                Log.w("AppRTCBluetoothManager", "Invalid BT state");
            }
            else
            {
                bluetoothManager.headset = null;
                bluetoothManager.device = null;
                bluetoothManager.scoConnectionAttempts = 0;
                bluetoothManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A null default adapter means the device has no Bluetooth.
                if (bluetoothManager.bluetoothAdapter == null)
                {
                    Log.w("AppRTCBluetoothManager", "Device does not support Bluetooth");
                }
                else if (!((AudioManager) bluetoothManager.audioManager).isBluetoothScoAvailableOffCall())
                {
                    Log.e("AppRTCBluetoothManager", "Bluetooth SCO audio is not available off call");
                }
                else
                {
                    BluetoothAdapter adapter = (BluetoothAdapter) bluetoothManager.bluetoothAdapter;
                    adapter.isEnabled();
                    adapter.getState();
                    adapter.getName();
                    adapter.getAddress();
                    Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
                    if (!bondedDevices.isEmpty())
                    {
                        for (BluetoothDevice device : bondedDevices)
                        {
                            device.getName();
                            device.getAddress();
                        }
                    }

                    // Profile 1 is the headset profile; the service listener receives the proxy
                    // asynchronously.
                    if (adapter.getProfileProxy(bluetoothManager.context, (BluetoothProfile.ServiceListener) bluetoothManager.serviceListener, 1))
                    {
                        IntentFilter bluetoothHeadsetFilter = new IntentFilter();
                        bluetoothHeadsetFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                        bluetoothHeadsetFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
                        bluetoothManager.context.registerReceiver((BroadcastReceiver) bluetoothManager.receiver, bluetoothHeadsetFilter);
                        adapter.getProfileConnectionState(1);
                        // Leaving UNINITIALIZED means a second setup attempt would take the
                        // invalid-state branch.
                        bluetoothManager.state = ScoState.HEADSET_UNAVAILABLE;
                        Objects.toString(bluetoothManager.state);
                    }
                    else
                    {
                        Log.e("AppRTCBluetoothManager", "BluetoothAdapter.getProfileProxy(HEADSET) failed");
                    }

                }
            }

            // Runs after the Bluetooth step so its state is known when devices are listed; wired
            // headset plug events are then watched.
            audioManager.updateDevices();
            IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            audioManager.context.registerReceiver(audioManager.headsetReceiver, filter);
		}

        this.statusListener = new I420FrameSink(this);
		this.retryTask = new PublishStreamCallback(this, 1);
		// Session setup runs on the shared executor, so start() returns before the connection
		// exists.
		executor.execute(new DispatchTask(this, iceServers, serverUrl, sceneFragment, cameraFacing, 5));
	}
	
	public final void setVideoEnabled(boolean enable)
	{
		RendererSink stream = this.videoSession;
		// No-op without a video session or after stop(); only the first video track is toggled,
		// and an IllegalStateException from the track is ignored.
		if (stream == null || !this.running) return;

        try
        {
            if (enable)
            {
                if (stream.hasVideo())
                {
                    ((MediaStream) stream.mediaStream).videoTracks.get(0).setEnabled(true);
                }
            }
            else if (stream.hasVideo())
            {
                ((MediaStream) stream.mediaStream).videoTracks.get(0).setEnabled(false);
            }
        }
        catch (IllegalStateException ignored) {}
	}
	
	public final void startPolling(Integer id)
	{
		// RtcTaskRunner variant 0 is queued behind any pending executor work, such as the
		// DispatchTask from start().
		executor.execute(new RtcTaskRunner(0, this, id));
		this.txBytesBaseline = TrafficStats.getTotalTxBytes();
		// The first poll runs after 10 seconds in low power mode and after 1 second otherwise.
		this.mainHandler.postDelayed(this.statsPoller, this.lowPowerMode ? 10000L : 1000L);
	}
	
	public final void removeRenderer(SurfaceViewRenderer renderer)
	{
		// Ignored after stop(); with no video session the renderer is still dropped from the list.
		if (!this.running) return;

        try
        {
            RendererSink stream = this.videoSession;
            if (stream != null)
            {
                stream.detach(renderer);
            }
            this.renderers.remove(renderer);
        }
        catch (IllegalStateException ignored) {}
	}
	
	public final void onProjectionPermission(Intent intent)
	{
		ArRegistry cameraManager = this.stateStore;
		// The current quality is recorded as applied before the screen capturer is sized from it.
		cameraManager.appliedQuality = cameraManager.currentQuality();
		BelvodorOS session = this.context;
		boolean normalOrientation = session.appointments.settings.lastOrientationLandscape;
		// Landscape passes width then height, portrait the two swapped, e.g. a 1280x720 quality
		// gives 720 then 1280 in portrait.
		ScreenCapturer capturer = new ScreenCapturer(normalOrientation ? VideoQuality.widthOf(cameraManager.appliedQuality) : VideoQuality.heightOf(cameraManager.appliedQuality), normalOrientation ? VideoQuality.heightOf(cameraManager.appliedQuality) : VideoQuality.widthOf(cameraManager.appliedQuality), intent);
		this.restarting = true;
		try
		{
			this.capturer.stopCapture();
		}
		catch (InterruptedException ignored) {}
		// Requires a current capturer and video session; an interrupted stop is ignored, and the
		// capturer returned by switchCapturer becomes current.
		this.capturer = this.videoSession.switchCapturer(this.capturer, capturer);
	}
	
	public final void setVideoCapturer(SceneSurface arView, boolean enableSystemWakeLock)
	{
		// A null view, or a capturer that is already a SceneSurface, is rejected with a log.
		if (arView == null || this.capturer instanceof SceneSurface)
		{
			Log.e("j0", "Did not provide media view or video capturer was already an invalidater view");
			return;
		}

		this.restarting = enableSystemWakeLock;
		SceneCapturer sceneCapturer = new SceneCapturer(arView, getInverseRotation(), getRotation());
		// With no capturer yet, the scene capturer becomes the first one and polling starts, with
		// no session switch.
		if (this.capturer == null)
		{
			this.capturer = sceneCapturer;
			startPolling(null);
		}
		else
		{
			this.uvcMode = this.capturer instanceof CameraController;
			try
			{
				this.capturer.stopCapture();
			}
			catch (InterruptedException ignored) {}
			// The switch goes ahead even if stopping the old capturer was interrupted; applied
			// quality is updated only on this path.
			this.capturer = this.videoSession.switchCapturer(this.capturer, sceneCapturer);
			this.stateStore.appliedQuality = this.stateStore.currentQuality();
		}
	}
	
	public final void stop()
	{
		if (!this.running) return;

        // Cleared first, so calls arriving during cleanup see the controller as stopped.
        this.running = false;
		this.callbacks = null;
		// This static override on the encoder factory is shared by every encoder in the process.
		HardwareVideoEncoderFactory.overrideBitrateAdjustedBps = null;
		// Cleanup is split: variant 0 runs on the main thread, variant 1 on the executor after any
		// queued session work.
		this.mainHandler.post(new ConferenceCleanupTask(this, 0));
		executor.execute(new ConferenceCleanupTask(this, 1));
	}
	
	public final void stopScreenCapture(Integer cameraFacing)
	{
		// Only a scene capturer is replaced; with any other capturer the call does nothing.
		if (!(this.capturer instanceof SceneCapturer)) return;

        this.restarting = false;
		// Returns to UVC only if the scene capturer replaced a UVC controller that still has a
		// camera; otherwise the given facing camera is used, with null falling back to
		// useFrontCamera.
		boolean isActive = this.uvcMode && (this.uvcCapturer != null && this.uvcCapturer.camera != null);
		try
		{
			this.capturer.stopCapture();
		}
		catch (InterruptedException ignored) {}
		if (this.uvcMode && isActive)
		{
			switchCapturerType(true, null, null);
		}
		else
		{
			switchCapturerType(false, cameraFacing, null);
		}
	}
	
	public final void switchCapturerType(boolean isUvc, Integer cameraFacing, Runnable runnable)
	{
		Runnable runnableFinal;
		BelvodorOS session;
		ArRegistry cameraManager;
		// First case: a camera is wanted and the current capturer is not a camera capturer, so a
		// new facing camera is built.
		if (!(this.capturer instanceof CameraVideoCapturer) && !isUvc)
		{
			if (cameraFacing == null)
			{
				// Null facing falls back to the choice made in start(): 1 front, 0 back.
				cameraFacing = this.useFrontCamera ? 1 : 0;
			}
            session = this.context;
			RtcStream stream = this.videoSession;
			CameraSource cameraCapturer = FacingCameraCapturer.create(session, getInverseRotation(), getRotation(), this.frameRate, cameraFacing.intValue() == 1);
			this.capturer = stream.switchCapturer(this.capturer, cameraCapturer);
            cameraManager = this.stateStore;
			// Records the quality the new capturer was created with.
			cameraManager.appliedQuality = cameraManager.currentQuality();
			if (runnable == null)
			{
				return;
			}
            runnableFinal = runnable;
		}
		else if (this.uvcCapturer.camera == null || this.capturer instanceof CameraController || !isUvc)
		{
            // Reached when a camera is wanted but one is already current, or UVC is wanted while
            // it is current or has no camera; uvcCapturer must be non-null here.
            session = this.context;
			// Without a presentation showing and without a UVC camera, returns without running the
			// callback.
			if (!session.sessionStore.isPresentationShowing() && this.uvcCapturer.camera == null)
			{
				Log.e("j0", "There was no secondary screen active, so did not even try to switch to UVC capturer");
				return;
			}
			Log.e("j0", isUvc ? "Did not switch to UVC capturer as the current capturer already was UVC" : "Did not switch to camera capturer as the current capturer already was a camera capturer");
			if (runnable == null)
			{
				return;
			}
            runnableFinal = runnable;
		}
		else
		{
			// Last case: UVC is wanted, its camera is present and the current capturer is not the
			// controller, so the controller itself becomes the capturer.
			CameraSource currentCapturer = this.capturer;
			RtcStream stream = this.videoSession;
			CameraController uvcCapturer = this.uvcCapturer;
			this.capturer = stream.switchCapturer(currentCapturer, uvcCapturer);
			cameraManager = this.stateStore;
			cameraManager.appliedQuality = cameraManager.currentQuality();
			if (runnable == null)
			{
				return;
			}
            runnableFinal = runnable;
		}
		// Unless a branch returned early, the callback runs on the main thread after the switch
		// was requested.
		this.mainHandler.post(runnableFinal);
	}
}
