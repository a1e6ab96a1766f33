package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.audio.AudioRouter;

/**
 * The call's wired headset receiver (the app's own class under an R8 name): AudioRouter registers
 * it for ACTION_HEADSET_PLUG when the call starts and unregisters it at the end. Each plug or
 * unplug (and the sticky state at registration) updates the router's wired headset flag and its
 * devices.
 */
public final class HeadsetPlugReceiver extends BroadcastReceiver {
    public final AudioRouter router;

    public HeadsetPlugReceiver(AudioRouter router) {
        this.router = router;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // "state" is 1 while a headset is plugged in, 0 when unplugged.
        this.router.wiredHeadset = intent.getIntExtra("state", 0) == 1;
        this.router.updateDevices();
    }
}
