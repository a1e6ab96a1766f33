/*
 * Bluetooth headset and SCO link states read by AudioRouter.updateDevices.
 */
package app.audio;

public enum ScoState {
    UNINITIALIZED,
    ERROR,
    HEADSET_UNAVAILABLE,
    HEADSET_AVAILABLE,
    SCO_DISCONNECTING,
    SCO_CONNECTING,
    SCO_CONNECTED
}
