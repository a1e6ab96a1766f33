/*
 * Runs as the sensor's background reader, which UsbGlassSensor starts at the end of its
 * constructor. It reads the sensor's connection, endpoint and packetSize and reuses one buffer for
 * every transfer. Setting stopped ends the loop.
 */
package app.media;

import android.hardware.usb.UsbDeviceConnection;
import android.util.Log;

/**
 * Polls the sensor's bulk endpoint and hands every received packet to
 * UsbGlassSensor.parsePacket until stopped.
 */
public final class ReceiveThread extends Thread {

    public final UsbGlassSensor sensor;

    public volatile boolean stopped = false;

    public ReceiveThread(UsbGlassSensor sensor) {
        this.sensor = sensor;
    }

    @Override
    public final void run() {
        byte[] buffer;
        try {
            UsbDeviceConnection usbDeviceConnection = this.sensor.connection;
            // Without a connection or endpoint, the thread exits at once.
            if (usbDeviceConnection == null || this.sensor.endpoint == null) {
                return;
            }
            // parsePacket reads this shared buffer synchronously, so the next transfer overwrites
            // it only after parsing returns.
            buffer = new byte[this.sensor.packetSize];
            while (!this.stopped) {
                UsbDeviceConnection usbDeviceConnection2 = this.sensor.connection;
                // The 100 ms timeout makes the loop recheck stopped while idle, and only transfers
                // with a positive length are parsed.
                if (usbDeviceConnection2.bulkTransfer(this.sensor.endpoint, buffer, this.sensor.packetSize, 100) > 0) {
                    UsbGlassSensor.parsePacket(this.sensor, buffer);
                }
            }
        } catch (Exception e) {
            // Any exception ends the thread; it is not restarted.
            Log.e("GlassEvent", "Error in receive thread", e);
        }
    }
}
