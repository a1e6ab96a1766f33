package com.belvodor.vypiios.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import app.media.CameraController;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UsbGlassesTest {

    /** A plugged-in USB device as the host's UsbManager lists it (a camera has video interfaces, class 14). */
    private static UsbDevice device(String name, String product, int interfaceClass, int interfaces) {
        UsbInterface[] all = new UsbInterface[interfaces];
        for (int i = 0; i < interfaces; i++) {
            all[i] = new UsbInterface(i, 0, null, interfaceClass, 0, 0);
            all[i].setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, 2, 64, 0)});
        }
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(all);
        return new UsbDevice.Builder(name, 0x2BC5, 0x0001, 0xEF, 2, 1, "Rokid", product, "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    /** Plugged glasses: ROKIDCAM becomes the camera, Kenobi the button sensor; unplugging lets both go. */
    @Test
    public void glassesCameraAndSensorAreTakenAndReleasedOnUnplug() {
        StartApp.prepareMedia();
        BelvodorOS app = (BelvodorOS) RuntimeEnvironment.getApplication();
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice camera = device("/dev/bus/usb/001/002", "ROKIDCAM Max", 14, 1);
        shadowOf(usb).addOrUpdateUsbDevice(camera, true);
        UsbDevice sensor = device("/dev/bus/usb/001/003", "Kenobi", 0xFF, 4);
        shadowOf(usb).addOrUpdateUsbDevice(sensor, true);

        CameraController controller = new CameraController(app, 2560, 1440, null);
        ShadowLooper.idleMainLooper();

        assertEquals(1920, controller.getWidth());
        assertNotNull(controller.camera);
        assertNotNull(controller.uvcDevice);
        for (UsbDevice unplugged : new UsbDevice[]{camera, sensor}) {
            shadowOf(usb).removeUsbDevice(unplugged);
            app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, unplugged));
        }
        ShadowLooper.idleMainLooper();
        assertNull(controller.camera);
        assertNull(controller.uvcDevice);
        assertFalse(controller.rokidAttached || controller.kenobiAttached);
    }
}
