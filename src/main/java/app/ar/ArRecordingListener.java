package app.ar;

/**
 * The AR fragment's recording listener: snapshots and recording of the scene.
 */
public interface ArRecordingListener {
    void takeSnapshot();

    void startRecording();

    void stopRecording();
}
