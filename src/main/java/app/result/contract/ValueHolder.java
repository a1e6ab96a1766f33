package app.result.contract;

/**
 * Holds one value for a listener that only needs to reach it later: the call screen gives itself to
 * the UVC camera this way (CameraController.statusListener), whose buttons then take a snapshot or
 * stop the recording on it.
 */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
