/*
 * A Runnable whose action is fixed by the constructor's type: types 0 and 1 do nothing, type 2
 * only reads a static field, and any other type calls CameraXSession.h().
 */
package app.camera;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import org.webrtc.CameraXSession;

public final class TaskRunnable implements Runnable {
    public final int type;

    public TaskRunnable(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
            case 1:
                return;

            case 2:
                // only the static field is read
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                return;

            default:
                CameraXSession.h();
        }
    }
}
