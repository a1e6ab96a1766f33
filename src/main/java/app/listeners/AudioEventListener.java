package app.listeners;

/**
 * What the audio router reports its device changes to (AudioRouter.callback). The router keeps it
 * only while a call's audio is set up: CaptureController.start sets it, ConferenceCleanupTask
 * kind 0 clears it.
 */
public interface AudioEventListener {
}
