/*
 * Outputs AudioRouter can route to; its selectDevice switches on this declaration order.
 */
package app.audio;

public enum AudioDevice {
    SPEAKER_PHONE,
    WIRED_HEADSET,
    EARPIECE,
    BLUETOOTH,
    NONE
}
