/*
 * Reacts to a camera choice by starting EstablishingConnectionActivity from MainActivity, passing
 * the appointment hash and the chosen camera index as intent extras. The appointment is fixed at
 * construction, so each instance serves one appointment.
 */
package app.callbacks;

import android.content.Intent;

import com.belvodor.vypiios.activities.EstablishingConnectionActivity;
import com.belvodor.vypiios.activities.MainActivity;

import app.ads.Appointment;
import sheets.SheetState;

public final class EstablishingConnectionCallback extends SheetState {
  public final MainActivity activity;
  public final Appointment appointment;

  public EstablishingConnectionCallback(MainActivity activity, Appointment appointment) {
    this.activity = activity;
    this.appointment = appointment;
  }

  @Override
  public final void onCameraSelected(int cameraIndex) {
    Intent intent = new Intent(this.activity, EstablishingConnectionActivity.class);
    intent.putExtra("appointmentHash", this.appointment.hash);
    intent.putExtra("cameraIndex", cameraIndex);
    this.activity.startActivity(intent);
  }
}
