package app.media;

/**
 * Press state of the glasses' button, updated by UsbGlassSensor.parsePacket.
 */
public final class SensorState {

    /**
     * Uses the same units as the packet timestamp. It is set when phase 1 is entered.
     */
    public long pressTime = 0;
    public byte phase = 0; // 0 idle, 1 pressed, 2 short press, 3 long press, 4/5 from bits of byte 10, 6 waiting for release

}
