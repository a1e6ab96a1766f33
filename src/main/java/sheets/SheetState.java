package sheets;

/**
 * What the camera chooser sheet (CameraSheet) reports: the camera the presenter picked, 0 the main
 * camera, 1 the front camera, 2 the glasses.
 */
public abstract class SheetState {
    public abstract void onCameraSelected(int cameraIndex);
}
