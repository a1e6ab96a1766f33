/*
 * Runnable whose action is chosen by kind. Kind 0, held by AudioRouter's wiredDetector, moves the
 * router to the speaker when autoSwitch equals "auto" and the only outputs offered are the
 * earpiece and speaker. Any other kind picks the communication device on API 31 and later,
 * preferring HDMI over the built-in speaker.
 */
package app.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;


public final class AudioTask implements Runnable {
    public final int kind;
    public final AudioRouter router;

    public AudioTask(AudioRouter router, int kind) {
        this.kind = kind;
        this.router = router;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AudioRouter router = this.router;
        switch (kind) {
            case 0: {
                if (!router.autoSwitch.equals("auto")) {
                    return;
                }
                // Exactly these two entries means neither a wired headset nor Bluetooth is
                // offered.
                if (router.availableDevices.size() == 2 && router.availableDevices.contains(AudioDevice.EARPIECE) && router.availableDevices.contains(AudioDevice.SPEAKER_PHONE)) {
                    router.wiredDetector.threadChecker.checkIsOnValidThread();
                    router.selectDevice(AudioDevice.SPEAKER_PHONE);
                    return;
                }
                return;
            }
            default: {
                // getAvailableCommunicationDevices and setCommunicationDevice exist only from API
                // 31, so older releases return without changing anything.
                if (Build.VERSION.SDK_INT < 31) {
                    router.getClass();
                    return;
                }
                AudioManager audioManager = router.audioManager;
                AudioDeviceInfo hdmiDevice = null;
                AudioDeviceInfo speakerDevice = null;
                for (AudioDeviceInfo audioDeviceInfo : audioManager.getAvailableCommunicationDevices()) {
                    // Type 2 is TYPE_BUILTIN_SPEAKER and 9 is TYPE_HDMI; if several devices share
                    // a type, the last one listed wins.
                    if (audioDeviceInfo.getType() == 2) {
                        speakerDevice = audioDeviceInfo;
                    } else if (audioDeviceInfo.getType() == 9) {
                        hdmiDevice = audioDeviceInfo;
                    }
                }
                // Prefer an HDMI output, otherwise fall back to the built-in speaker
                if (hdmiDevice != null || speakerDevice != null) {
                    if (hdmiDevice == null) {
                        hdmiDevice = speakerDevice;
                    }
                    audioManager.setCommunicationDevice(hdmiDevice);
                    return;
                }
            }
        }
    }
}
