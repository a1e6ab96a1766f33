/*
 * Runnable that undoes a temporary button lock or refreshes AR state on the appointment details
 * screen: action 0 re-enables the resend-email button and action 1 the inform-delay button, both
 * back at full alpha, while 2 or any other value calls updateArState on the activity.
 */
package app.callbacks;

import com.belvodor.vypiios.activities.AppointmentDetailsActivity;

public final class AppointmentDetailsTask implements Runnable {
  public final int action;
  public final AppointmentDetailsActivity activity;

  public AppointmentDetailsTask(AppointmentDetailsActivity activity, int m) {
    this.action = m;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 0:
        this.activity.binding.resendEmailButton.setEnabled(true);
        this.activity.binding.resendEmailButton.setAlpha(1.0F);
        return;
      case 1:
        this.activity.binding.informDelayButton.setEnabled(true);
        this.activity.binding.informDelayButton.setAlpha(1.0F);
        return;
      case 2:
        int res_ = AppointmentDetailsActivity.defaultValue;
        this.activity.updateArState();
        return;
      default:
        res_ = AppointmentDetailsActivity.defaultValue;
        this.activity.updateArState();
    }
  }
}
