/*
 * Opens a bottom sheet from the appointment details screen depending on the action code: 0 shows a
 * CameraSheet whose extraBinding is an AddressSheetListener for the activity, and any other value
 * shows an OrientationSheet with an OrientationSheetListener. Both sheets are shown through the
 * activity's support fragment manager with no tag.
 */
package app.callbacks;

import android.view.View;

import com.belvodor.vypiios.activities.AppointmentDetailsActivity;

import app.ui.CameraSheet;
import app.ui.OrientationSheet;
import orientation.OrientationSheetListener;

public final class AppointmentMenuClickListener implements View.OnClickListener {
  public final int action;
  public final AppointmentDetailsActivity activity;

  public AppointmentMenuClickListener(AppointmentDetailsActivity activity, int m) {
    this.action = m;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.action) {
      case 0:
        int defaultValue = AppointmentDetailsActivity.defaultValue;
        AppointmentDetailsActivity activity = this.activity;
        activity.getClass();
        CameraSheet addressSheet = new CameraSheet();
        // The listener is assigned before show, so it is already set when the sheet is created.
        addressSheet.extraBinding = new AddressSheetListener(activity);
        addressSheet.show(activity.getSupportFragmentManager(), (String)null);
        return;
      default:
        defaultValue = AppointmentDetailsActivity.defaultValue;
        activity = this.activity;
        activity.getClass();
        OrientationSheet orientationSheet = new OrientationSheet();
        orientationSheet.listener = new OrientationSheetListener(activity);
        ((OrientationSheet)orientationSheet).show(activity.getSupportFragmentManager(), (String)null);
    }
  }
}
