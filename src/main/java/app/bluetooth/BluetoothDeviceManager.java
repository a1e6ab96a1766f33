package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.audio.AudioRouter;
import app.audio.BluetoothServiceListener;
import app.audio.ScoState;

import java.util.List;
import java.util.Objects;

import org.webrtc.ThreadUtils;

/**
 * The call's Bluetooth headset: follows the headset profile and the headset's connection and audio
 * (SCO) state, and starts or stops SCO audio for the AudioRouter, which it tells of every change.
 * Its setup (adapter, profile proxy, receiver) is done by CaptureController.start, its release by
 * ConferenceCleanupTask; every member is used on the main thread.
 */
public final class BluetoothDeviceManager {
    /** How long a started SCO connection may take before it counts as failed. */
    public static final long SCO_TIMEOUT_MS = 4000L;

    public final Context context;
    public final AudioRouter audioRouter;
    public final AudioManager audioManager;
    public final Handler handler;
    public final BluetoothServiceListener serviceListener;
    public final BroadcastReceiver receiver;
    public final Runnable timeoutRunnable;
    public ScoState state;
    public int scoConnectionAttempts;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothHeadset headset;
    public BluetoothDevice device;

    public BluetoothDeviceManager(Context context, AudioRouter audioRouter) {
        ThreadUtils.checkIsOnMainThread();
        this.context = context;
        this.audioRouter = audioRouter;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.handler = new Handler(Looper.getMainLooper());
        this.state = ScoState.UNINITIALIZED;
        this.serviceListener = new BluetoothServiceListener(this);
        this.receiver = new HeadsetReceiver();
        this.timeoutRunnable = this::onScoTimeout;
    }

    public final ScoState getState() {
        ThreadUtils.checkIsOnMainThread();
        return this.state;
    }

    /** Reads whether a headset is connected: HEADSET_AVAILABLE with one, HEADSET_UNAVAILABLE without. */
    public final void updateDevice() {
        if (this.state == ScoState.UNINITIALIZED || this.headset == null) {
            return;
        }
        List<BluetoothDevice> devices = this.headset.getConnectedDevices();
        if (devices.isEmpty()) {
            this.device = null;
            this.state = ScoState.HEADSET_UNAVAILABLE;
        } else {
            this.device = devices.get(0);
            this.state = ScoState.HEADSET_AVAILABLE;
        }
        Objects.toString(this.state);
    }

    /** The audio router rebuilds its devices from the new state. */
    public final void updateAudioDeviceState() {
        ThreadUtils.checkIsOnMainThread();
        this.audioRouter.updateDevices();
    }

    /** Stops SCO audio while it is connecting or connected. */
    public final void stopScoAudio() {
        ThreadUtils.checkIsOnMainThread();
        if (this.state != ScoState.SCO_CONNECTING && this.state != ScoState.SCO_CONNECTED) {
            return;
        }
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.audioManager.stopBluetoothSco();
        this.audioManager.setBluetoothScoOn(false);
        this.state = ScoState.SCO_DISCONNECTING;
    }

    /** A started SCO connection that is not up after SCO_TIMEOUT_MS counts as failed. */
    final void onScoTimeout() {
        ThreadUtils.checkIsOnMainThread();
        if (this.state == ScoState.UNINITIALIZED || this.headset == null || this.state != ScoState.SCO_CONNECTING) {
            return;
        }
        boolean connected = false;
        List<BluetoothDevice> devices = this.headset.getConnectedDevices();
        if (!devices.isEmpty()) {
            this.device = devices.get(0);
            connected = this.headset.isAudioConnected(this.device);
        }
        if (connected) {
            this.state = ScoState.SCO_CONNECTED;
            this.scoConnectionAttempts = 0;
        } else {
            Log.w("AppRTCBluetoothManager", "BT failed to connect after timeout");
            stopScoAudio();
        }
        updateAudioDeviceState();
    }

    /** The headset's connection and audio state broadcasts. */
    final class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (state == ScoState.UNINITIALIZED) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int connection = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                if (connection == BluetoothProfile.STATE_CONNECTED) {
                    scoConnectionAttempts = 0;
                    updateAudioDeviceState();
                } else if (connection == BluetoothProfile.STATE_DISCONNECTED) {
                    stopScoAudio();
                    updateAudioDeviceState();
                }
            } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                int audio = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                if (audio == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                    handler.removeCallbacks(timeoutRunnable);
                    if (state == ScoState.SCO_CONNECTING) {
                        state = ScoState.SCO_CONNECTED;
                        scoConnectionAttempts = 0;
                        updateAudioDeviceState();
                    }
                } else if (audio == BluetoothHeadset.STATE_AUDIO_DISCONNECTED && !isInitialStickyBroadcast()) {
                    updateAudioDeviceState();
                }
            }
        }
    }
}
