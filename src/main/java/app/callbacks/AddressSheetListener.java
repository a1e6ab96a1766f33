package app.callbacks;

import android.content.Intent;

import com.belvodor.vypiios.activities.AppointmentDetailsActivity;
import com.belvodor.vypiios.activities.EstablishingConnectionActivity;

import sheets.SheetState;

/**
 * The camera chooser opened by the details screen's start button: once a camera is picked, the
 * connection screen opens for the screen's appointment, with the same extras that
 * EstablishingConnectionCallback gives it from the home screen.
 */
public final class AddressSheetListener extends SheetState {
  public final AppointmentDetailsActivity activity;

  public AddressSheetListener(AppointmentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCameraSelected(int cameraIndex) {
    Intent intent = new Intent(this.activity, EstablishingConnectionActivity.class);
    intent.putExtra("appointmentHash", this.activity.appointment.hash);
    intent.putExtra("cameraIndex", cameraIndex);
    this.activity.startActivity(intent);
  }
}
