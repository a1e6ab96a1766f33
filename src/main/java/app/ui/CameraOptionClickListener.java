package app.ui;

import android.view.View;

/**
 * A camera button of the camera chooser sheet: closes the sheet and reports the camera (0 main,
 * 1 front, 2 glasses) to the sheet's SheetState.
 */
public final class CameraOptionClickListener implements View.OnClickListener {
    public final CameraSheet sheet;
    public final int cameraIndex;

    public CameraOptionClickListener(CameraSheet sheet, int cameraIndex) {
        this.sheet = sheet;
        this.cameraIndex = cameraIndex;
    }

    @Override
    public final void onClick(View view) {
        this.sheet.dismissAllowingStateLoss();
        this.sheet.extraBinding.onCameraSelected(this.cameraIndex);
    }
}
