package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.belvodor.android.R;
import com.belvodor.vypiios.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BatteryOnePlusTutorialActivityTest {

    /** Four steps with Continue and Back; the last step's button opens the battery settings. */
    @Test
    public void fourStepsEndInTheBatterySettings() {
        StartApp.prepareMedia();
        Activity tutorial = Robolectric.buildActivity(BatteryOnePlusTutorialActivity.class).setup().get();
        TextView info = tutorial.findViewById(R.id.infoTextView);
        for (int i = 0; i < 3; i++) tutorial.findViewById(R.id.continueButton).performClick();
        assertEquals(tutorial.getString(R.string.oneplus_battery_tut_4), info.getText().toString());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.goToSettingsButton).getVisibility());
        tutorial.findViewById(R.id.backButton).performClick();
        assertEquals(tutorial.getString(R.string.oneplus_battery_tut_3), info.getText().toString());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.continueButton).getVisibility());
        tutorial.findViewById(R.id.continueButton).performClick();
        tutorial.findViewById(R.id.goToSettingsButton).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, Shadows.shadowOf(tutorial).getNextStartedActivity().getAction());
        assertTrue(tutorial.isFinishing());
    }
}
