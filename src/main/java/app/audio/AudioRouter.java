/*
 * Tracks which audio outputs a call can use and routes audio among them. updateDevices rebuilds
 * availableDevices from the Bluetooth manager's ScoState and the wiredHeadset flag, adjusts
 * userSelectedDevice to fit, starts or stops Bluetooth SCO audio, and then passes one chosen
 * device to selectDevice. selectDevice only switches the speakerphone, so Bluetooth audio depends
 * on the SCO link that updateDevices starts. The constructor and updateDevices check that they run
 * on the main thread.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.HeadsetPlugReceiver;

import app.bluetooth.BluetoothDeviceManager;
import app.call.CaptureController;
import app.call.BelvodorSocket;
import app.call.SocketController;
import app.camera.UsbCameraHelper;
import app.listeners.AudioEventListener;

import com.belvodor.vypiios.BelvodorOS;

import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.webrtc.ThreadUtils;

public final class AudioRouter {
    public final String autoSwitch;
    public final BluetoothDeviceManager bluetoothManager;
    public final AudioManager audioManager;
    public int audioManagerEvents;
    public int audioMode;
    // The system's audio mode before the call, restored when it ends.
    public int mode;
    public final Context context;
    public final AudioDevice defaultDevice;
    public final HeadsetPlugReceiver headsetReceiver;
    public boolean started;
    public FocusChangeListener focusListener;
    public boolean focusGranted;
    /**
     * Read by updateDevices: when true, WIRED_HEADSET replaces the speaker and earpiece in the
     * available set and outranks defaultDevice.
     */
    public boolean wiredHeadset;
    public ThreadGuard wiredDetector;
    /**
     * The user's preferred output, adjusted by updateDevices to match the hardware; NONE or
     * BLUETOOTH lets updateDevices start SCO, while any other value makes it stop a running SCO
     * link.
     */
    public AudioDevice userSelectedDevice;
    public HashSet<AudioDevice> availableDevices;
    public AudioEventListener callback;
    public AudioDevice selectedDevice;

    /**
     * Must run on the main thread. The context must be a BelvodorOS, because selectDevice casts it
     * back.
     */
    public AudioRouter(BelvodorOS context) {
        this.audioManagerEvents = -2;
        this.availableDevices = new HashSet<>();

        ThreadUtils.checkIsOnMainThread();
        this.context = context;
        // "audio" is the value of Context.AUDIO_SERVICE, which is why the cast to AudioManager
        // holds.
        audioManager = (AudioManager) context.getSystemService("audio");
        UsbCameraHelper.initialize();
        // Both helpers receive this router while it is still being built, so they must not call
        // back into it from their constructors before the remaining fields are set.
        bluetoothManager = new BluetoothDeviceManager(context, this);
        headsetReceiver = new HeadsetPlugReceiver(this);
        audioMode = 1;
        autoSwitch = "true";
        // updateDevices falls back to this when there is neither an SCO link nor a wired headset.
        defaultDevice = AudioDevice.SPEAKER_PHONE;
        wiredDetector = new ThreadGuard(context, new AudioTask(this, 0));

        String[] buildInfo = new String[]{Build.VERSION.RELEASE, Build.BRAND, Build.DEVICE, Build.ID, Build.HARDWARE, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT};

        Objects.toString(defaultDevice);
    }

    /**
     * Applies a device only if it is in availableDevices, then records it as selectedDevice. An
     * unavailable device leaves selectedDevice unchanged; the refusal is logged and, when the
     * activity has an rtcManager with a live session, also sent there through sendDeviceLog.
     */
    public final void selectDevice(AudioDevice device) {
        Objects.toString(device);
        if (this.availableDevices.contains(device)) {
            // The cases rely on AudioDevice declaration order (0 SPEAKER_PHONE, 1 WIRED_HEADSET, 2
            // EARPIECE, 3 BLUETOOTH), so reordering that enum changes routing.
            switch (device.ordinal()) {
                case 0:
                    this.setSpeakerphone(true);

                    break;
                case 1:
                case 2:
                case 3:
                    this.setSpeakerphone(false);

                    break;
                default:
                    Log.e("AppRTCAudioManager", "Invalid audio device selection");
            }

            this.selectedDevice = device;
        } else {
            BelvodorOS activity = (BelvodorOS) this.context;
            String message = "Was trying to select device: " + device.toString() + "; Device was not available. Prevented crash!";
            Log.e("AppRTCAudioManager", message);

            if (activity != null) {
                SocketController rtc = activity.rtcManager;

                if (rtc != null) {
                    message = "AppRTCAudioManager: ".concat(message);
                    BelvodorSocket conference = rtc.session;

                    if (conference != null) {
                        conference.sendDeviceLog(message);
                    }
                }
            }
        }
    }

    /**
     * Calls setSpeakerphoneOn only when the current state differs, so reselecting the same device
     * leaves the AudioManager alone.
     */
    public final void setSpeakerphone(boolean on) {
        AudioManager manager = this.audioManager;
        if (manager.isSpeakerphoneOn() != on) {
            manager.setSpeakerphoneOn(on);
        }

    }

    public final void updateDevices() {
        ThreadUtils.checkIsOnMainThread();
        Objects.toString(this.bluetoothManager.getState());
        Objects.toString(this.availableDevices);
        BluetoothDeviceManager bluetoothManager = this.bluetoothManager;
        Objects.toString(this.selectedDevice);
        Objects.toString(this.userSelectedDevice);
        if (bluetoothManager.getState() == ScoState.HEADSET_AVAILABLE || bluetoothManager.getState() == ScoState.HEADSET_UNAVAILABLE || bluetoothManager.getState() == ScoState.SCO_DISCONNECTING) {
            bluetoothManager.updateDevice();
        }

        HashSet<AudioDevice> newDevices = new HashSet<>();
        // BLUETOOTH is offered while a headset is present or SCO is up or connecting; any other
        // state leaves it out.
        if (bluetoothManager.getState() == ScoState.SCO_CONNECTED || bluetoothManager.getState() == ScoState.SCO_CONNECTING || bluetoothManager.getState() == ScoState.HEADSET_AVAILABLE) {
            newDevices.add(AudioDevice.BLUETOOTH);
        }

        // A wired headset replaces both speaker and earpiece; without one, the earpiece is listed
        // only when the device reports telephony hardware.
        if (this.wiredHeadset) {
            newDevices.add(AudioDevice.WIRED_HEADSET);
        } else {
            newDevices.add(AudioDevice.SPEAKER_PHONE);
            if (this.context.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
                newDevices.add(AudioDevice.EARPIECE);
            }
        }

        // Compared before the swap so that a change in membership forces a reselection at the end
        // even if the chosen device stays the same.
        boolean devicesChanged = !this.availableDevices.equals(newDevices);
        this.availableDevices = newDevices;
        AudioDevice userSelected;
        // The next three rules keep the user's choice consistent with the hardware: a lost
        // Bluetooth headset resets it to NONE, and speaker and wired headset swap for each other
        // as the plug state changes.
        if (bluetoothManager.getState() == ScoState.HEADSET_UNAVAILABLE && this.userSelectedDevice == AudioDevice.BLUETOOTH) {
            this.userSelectedDevice = AudioDevice.NONE;
        }

        if (this.wiredHeadset && this.userSelectedDevice == AudioDevice.SPEAKER_PHONE) {
            this.userSelectedDevice = AudioDevice.WIRED_HEADSET;
        }

        if (!this.wiredHeadset && this.userSelectedDevice == AudioDevice.WIRED_HEADSET) {
            this.userSelectedDevice = AudioDevice.SPEAKER_PHONE;
        }

        // Example: state HEADSET_AVAILABLE with choice NONE gives start true; state SCO_CONNECTED
        // with choice EARPIECE gives stop true. Start needs HEADSET_AVAILABLE and stop needs an
        // SCO state, so the two cannot both be true.
        boolean needBluetoothStart = bluetoothManager.getState() == ScoState.HEADSET_AVAILABLE && (this.userSelectedDevice == AudioDevice.NONE || this.userSelectedDevice == AudioDevice.BLUETOOTH);
        boolean needBluetoothStop;
        if ((bluetoothManager.getState() == ScoState.SCO_CONNECTED || bluetoothManager.getState() == ScoState.SCO_CONNECTING) && (userSelected = this.userSelectedDevice) != AudioDevice.NONE && userSelected != AudioDevice.BLUETOOTH) {
            needBluetoothStop = true;
        } else {
            needBluetoothStop = false;
        }

        if (bluetoothManager.getState() == ScoState.HEADSET_AVAILABLE || bluetoothManager.getState() == ScoState.SCO_CONNECTING || bluetoothManager.getState() == ScoState.SCO_CONNECTED) {
            Objects.toString(bluetoothManager.getState());
        }

        if (needBluetoothStop) {
            bluetoothManager.stopScoAudio();
            bluetoothManager.updateDevice();
        }

        if (needBluetoothStart && !needBluetoothStop) {
            // Start the Bluetooth SCO audio connection, at most two attempts
            boolean scoStarted = false;
            ThreadUtils.checkIsOnMainThread();
            Objects.toString((ScoState) bluetoothManager.state);
            AudioManager scoAudioManager = (AudioManager) bluetoothManager.audioManager;
            scoAudioManager.isBluetoothScoOn();
            // After two counted attempts every later call gives up here, and BLUETOOTH is then
            // dropped from the available set.
            if (bluetoothManager.scoConnectionAttempts >= 2) {
                Log.e("AppRTCBluetoothManager", "BT SCO connection fails - no more attempts");
            } else if ((ScoState) bluetoothManager.state == ScoState.HEADSET_AVAILABLE) {
                // Marks the link as connecting before starting SCO, counts the attempt and posts
                // timeoutRunnable to run on the manager's handler 4000 ms later.
                bluetoothManager.state = ScoState.SCO_CONNECTING;
                scoAudioManager.startBluetoothSco();
                scoAudioManager.setBluetoothScoOn(true);
                bluetoothManager.scoConnectionAttempts++;
                ThreadUtils.checkIsOnMainThread();
                ((Handler) bluetoothManager.handler).postDelayed(bluetoothManager.timeoutRunnable, 4000L);
                Objects.toString((ScoState) bluetoothManager.state);
                scoAudioManager.isBluetoothScoOn();
                scoStarted = true;
            } else {
                Log.e("AppRTCBluetoothManager", "BT SCO connection fails - no headset available");
            }

            // When no start was made, BLUETOOTH is removed from the set just built and
            // devicesChanged is forced, so selectDevice re-runs against the reduced set.
            if (!scoStarted) {
                this.availableDevices.remove(AudioDevice.BLUETOOTH);
                devicesChanged = true;
            }
        }

        AudioDevice newDevice;
        // Priority is an established SCO link, then a wired headset, then defaultDevice;
        // SCO_CONNECTING does not yet route to Bluetooth, and userSelectedDevice influences this
        // only through the SCO start or stop above.
        if (bluetoothManager.getState() == ScoState.SCO_CONNECTED) {
            newDevice = AudioDevice.BLUETOOTH;
        } else if (this.wiredHeadset) {
            newDevice = AudioDevice.WIRED_HEADSET;
        } else {
            newDevice = this.defaultDevice;
        }

        if (newDevice != this.selectedDevice || devicesChanged) {
            this.selectDevice(newDevice);
            Objects.toString(this.availableDevices);
            newDevice.toString();
            if (this.callback != null) {
                AudioDevice selected = this.selectedDevice;
                HashSet<AudioDevice> devices = this.availableDevices;
                ExecutorService executor = CaptureController.executor;
                Objects.toString(selected);
                devices.size();
            }
        }

    }
}
