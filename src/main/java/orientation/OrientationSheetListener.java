package orientation;

import android.content.Intent;

import com.belvodor.vypiios.activities.AppointmentDetailsActivity;
import com.belvodor.vypiios.activities.ArActivityLandscape;
import com.belvodor.vypiios.activities.ArActivityPortrait;

/**
 * The orientation sheet of the appointment details screen: once the presenter has chosen an
 * orientation, the AR screen opens in it for the screen's appointment ("appointmentHash", which
 * ArActivity reads).
 */
public final class OrientationSheetListener {
    public final AppointmentDetailsActivity activity;

    public OrientationSheetListener(AppointmentDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onOrientationChosen(boolean landscape) {
        Intent intent = new Intent(activity,
                landscape ? ArActivityLandscape.class : ArActivityPortrait.class);
        intent.putExtra("appointmentHash", activity.appointment.hash);
        activity.startActivity(intent);
    }
}
