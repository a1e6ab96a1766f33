package app.sensors;

/**
 * Events of the USB glasses' sensor (UsbGlassSensor): its first motion packet, a change of the
 * head position bits, taking the glasses on or off, and a button press (its gesture code).
 */
public abstract class SensorListener {
    public abstract void onReady();

    public abstract void onPositionChanged(int position, boolean active);

    public abstract void onGlassesChanged(boolean isWearing);

    public abstract void handleButtonPress(int gesture);
}
