/*
 * Handles orientation radio changes for both orientation sheets. Mode 0 casts the owner to
 * CameraSheet and any other mode casts it to OrientationSheet, so the mode must match the sheet's
 * type or the cast throws. Each branch compares the checked ID with its landscape button, stores
 * the result through appointments.setLastOrientationLandscape, and animates the camera icons to 90
 * or 0 degrees.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.media.ViewportSheetFragment;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener
{
    public final int mode;
    public final ViewportSheetFragment owner;

    public RadioCheckListener(ViewportSheetFragment sheet, int what)
    {
        mode = what;
        owner = sheet;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        boolean isLandscape;
        switch (mode)
        {
            case 0:
                CameraSheet cameraSheet = (CameraSheet) owner;
                // A checkedId of -1, which RadioGroup reports when the selection is cleared, never
                // matches here, so it counts as portrait.
                isLandscape = ((RadioButton) cameraSheet.binding.landscapeRadioButton).getId() == checkedId;
                cameraSheet.app.appointments.setLastOrientationLandscape(isLandscape);
                ((ImageView)cameraSheet.binding.mainCameraImageView).animate().rotation(isLandscape ? 90.0f : 0.0f);
                ((ImageView)cameraSheet.binding.frontCameraImageView).animate().rotation(isLandscape ? 90.0f : 0.0f);
                break;
            default:
                OrientationSheet that = (OrientationSheet) owner;
                // f is the view compared against here; any other checked ID stores portrait.
                isLandscape = ((RadioButton) that.binding.f).getId() == checkedId;
                that.app.appointments.setLastOrientationLandscape(isLandscape);
                ((ImageView)that.binding.h).animate().rotation(isLandscape ? 90.0f : 0.0f);
        }
    }
}
