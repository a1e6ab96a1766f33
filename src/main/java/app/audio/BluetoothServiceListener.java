/*
 * Passes Bluetooth headset-profile proxy events on to BluetoothDeviceManager, doing nothing while
 * the manager is UNINITIALIZED. On connect it stores the proxy as the manager's headset and calls
 * updateAudioDeviceState; on disconnect it stops SCO audio, clears headset and device, sets
 * HEADSET_UNAVAILABLE and then calls updateAudioDeviceState.
 */
package app.audio;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import java.util.Objects;

import app.bluetooth.BluetoothDeviceManager;

public final class BluetoothServiceListener implements BluetoothProfile.ServiceListener {
    public final BluetoothDeviceManager bluetoothManager;

    public BluetoothServiceListener(BluetoothDeviceManager bluetoothManager) {
        this.bluetoothManager = bluetoothManager;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Profile 1 is BluetoothProfile.HEADSET; events for other profiles are ignored.
        if (profile == 1) {
            BluetoothDeviceManager manager = this.bluetoothManager;
            if ((ScoState) manager.state != ScoState.UNINITIALIZED) {
                Objects.toString((ScoState) manager.state);
                manager.headset = (BluetoothHeadset) proxy;
                manager.updateAudioDeviceState();
                Objects.toString((ScoState) manager.state);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        if (profile == 1) {
            BluetoothDeviceManager manager = this.bluetoothManager;
            if ((ScoState) manager.state != ScoState.UNINITIALIZED) {
                Objects.toString((ScoState) manager.state);
                manager.stopScoAudio();
                manager.headset = null;
                manager.device = null;
                manager.state = ScoState.HEADSET_UNAVAILABLE;
                manager.updateAudioDeviceState();
                Objects.toString((ScoState) manager.state);
            }
        }
    }
}
