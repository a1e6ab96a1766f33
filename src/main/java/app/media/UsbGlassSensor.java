/*
 * Opens the glasses' USB device, claims interface 3 and starts a ReceiveThread on its first
 * endpoint. That thread calls parsePacket for each packet. Type 2 packets update the timestamp and
 * report position changes, button gestures and glasses-state changes to the listener. The gestures
 * come from a SensorState machine that lasts across packets. Type 3 packets trigger onReady.
 */
package app.media;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.belvodor.vypiios.BelvodorOS;

import java.util.Arrays;

import app.sensors.SensorListener;

/**
 * Reads packets from the glasses' USB interface and passes decoded events to the listener.
 */
public final class UsbGlassSensor {

    public final SensorState state;
    public SensorListener listener;
    public final ReceiveThread receiver;
    public long timestamp;
    public byte lastEvent;
    public final UsbDeviceConnection connection;
    public final UsbEndpoint endpoint;
    public final int packetSize;
    public int buttonState;
    public int flags;

    public UsbGlassSensor(BelvodorOS context, UsbDevice rokidDevice, UvcCameraListener listener) {
        this.listener = listener;
        this.state = new SensorState();
        UsbInterface usbInterface = rokidDevice.getInterface(3);
        this.endpoint = usbInterface.getEndpoint(0);
        // 128 is USB_DIR_IN; a wrong direction is only logged and setup continues.
        if (this.endpoint.getDirection() != 128) {
            Log.e("BelvodorGlassSensorListener", "Endpoint direction error~");
        }
        this.packetSize = this.endpoint.getMaxPacketSize();
        this.connection = ((UsbManager) context.getSystemService("usb")).openDevice(rokidDevice);
        // Passing true forces the kernel driver to detach before the interface is claimed.
        this.connection.claimInterface(usbInterface, true);
        // The thread starts last because it reads connection, endpoint and packetSize.
        this.receiver = new ReceiveThread(this);
        this.receiver.start();
    }

    /**
     * Decodes one packet. Type 2 carries the timestamp and button bytes that drive the
     * press state machine; type 3 carries four little-endian floats.
     */
    public static void parsePacket(UsbGlassSensor glassEventListener, byte[] bArr) {
        // Each phase branch overwrites this default except release from phase 4, which therefore
        // reports 4.
        int change = 4;
        if (bArr[0] == 2) {
            byte[] copyOfRange = Arrays.copyOfRange(bArr, 1, 9);
            // Bytes 1 to 8 form a little-endian 64-bit value; 0x10, 0x27 followed by zeros gives
            // 10000.
            glassEventListener.timestamp = (copyOfRange[0] & 255L)
                                        + ((copyOfRange[1] & 255L) << 8)
                                        + ((copyOfRange[2] & 255L) << 16)
                                        + ((copyOfRange[3] & 255L) << 24)
                                        + ((copyOfRange[4] & 255L) << 32)
                                        + ((copyOfRange[5] & 255L) << 40)
                                        + ((copyOfRange[6] & 255L) << 48)
                                        + ((copyOfRange[7] & 255L) << 56);
            // Type 2 parsing reads up to index 51, so these packets must be at least 52 bytes
            // long.
            byte position = bArr[47];
            byte lastEvent = glassEventListener.lastEvent;
            if (position != lastEvent) {
                SensorListener listener = glassEventListener.listener;
                if (listener != null) {
                    // The XOR passes the bits that changed, and the flag tells whether the new
                    // value is nonzero.
                    listener.onPositionChanged(lastEvent ^ position, position != 0);
                }
                glassEventListener.lastEvent = position;
            }
            long j = glassEventListener.timestamp;
            byte b2 = bArr[9];
            byte b3 = bArr[10];
            SensorState state = glassEventListener.state;
            // A gesture is reported on the packet after its phase is set; for example, a press at
            // time 1000 released at 1500 sets phase 2, and the next packet reports 2 and returns
            // to idle.
            switch (state.phase) {
                case 0:
                    if (b2 != 0) {
                        state.pressTime = j;
                        state.phase = 1;
                    }
                    change = 0;
                    break;
                case 1:
                    if (b3 != 0) {
                        // When both bits are set, bit 0 wins and selects phase 5 over phase 4.
                        int gesture = (b3 & 1) == 1 ? 5 : ((b3 & 2) == 2 ? 4 : 0);
                        if (gesture == 4) {
                            state.phase = 4;
                        } else if (gesture == 5) {
                            state.phase = 5;
                        }
                        change = 0;
                        break;
                    }
                    if (b2 != 0) {
                        // Still held: becomes a long press once 750 has passed
                        if (j - state.pressTime <= 750L) {
                            change = 0;
                            break;
                        }
                    } else if (j - state.pressTime < 750L) {
                        state.phase = 2;
                        change = 0;
                        break;
                    }
                    state.phase = 3;
                    change = 0;
                    break;
                case 2:
                    state.phase = 0;
                    change = 2;
                    break;
                case 3:
                    // Phase 6 absorbs the rest of a long hold, so one hold reports 3 only once.
                    state.phase = 6;
                    change = 3;
                    break;
                case 4:
                    // On release the phase resets and the default change of 4 is reported; while
                    // held, nothing is reported.
                    if (b2 == 0) {
                        state.phase = 0;
                    } else {
                        change = 0;
                    }
                    break;
                case 5:
                    if (b2 == 0) {
                        state.phase = 0;
                        change = 5;
                    } else {
                        change = 0;
                    }
                    break;
                case 6:
                    if (b2 == 0) {
                        state.phase = 0;
                    }
                    change = 0;
                    break;
                default:
                    change = 0;
                    break;
            }
            // Zero means nothing to report.
            if (change != 0) {
                SensorListener listener = glassEventListener.listener;
                if (listener != null) {
                    listener.handleButtonPress(change);
                }
            }
            SensorListener listener2 = glassEventListener.listener;
            byte buttonState = bArr[51];
            // The field starts at 0, so the first packet with a nonzero byte 51 triggers a change.
            if (buttonState != glassEventListener.buttonState) {
                glassEventListener.buttonState = buttonState;
                if (listener2 != null) {
                    // The argument is true when byte 51 is 0.
                    listener2.onGlassesChanged(buttonState == 0);
                }
            }
            // Bytes 49 and 50 form a little-endian 16-bit value; 0x34 then 0x12 gives 4660. It is
            // stored but not passed to the listener.
            int flags = (bArr[50] & 255) * 256 + (bArr[49] & 255);
            if (glassEventListener.flags != flags) {
                glassEventListener.flags = flags;
            }
        } else if (bArr[0] == 3) {
            // Bytes 21 to 36 hold four little-endian floats, while the listener receives only an
            // argument-free onReady.
            byte[] copyOfRange2 = Arrays.copyOfRange(bArr, 21, 37);
            float[] fArr = new float[4];
            int i = 0;
            while (i < 4) {
                byte[] copyOfRange3 = Arrays.copyOfRange(copyOfRange2, i * 4, (i * 4) + 4);
                fArr[i] = Float.intBitsToFloat(
                        (copyOfRange3[0] & 255) + ((copyOfRange3[1] & 255) << 8) + ((copyOfRange3[2] & 255) << 16) + ((copyOfRange3[3] & 255) << 24));
                i++;
            }
            SensorListener listener = glassEventListener.listener;
            if (listener != null) {
                listener.onReady();
            }
        }
    }

}
