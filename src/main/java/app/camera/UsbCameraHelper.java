package app.camera;

import android.util.Log;

/**
 * The audio router's first step when it is built (AudioRouter's constructor): it records, in the
 * log, the thread that sets up the call's audio (the router must be built on the main thread).
 */
public final class UsbCameraHelper {
    private UsbCameraHelper() {
    }

    public static void initialize() {
        Thread thread = Thread.currentThread();
        Log.d("AppRTCBluetoothManager", "create@[name=" + thread.getName() + ", id=" + thread.getId() + "]");
    }
}
