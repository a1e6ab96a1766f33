package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import app.ui.LoginSheetFragment;

import com.belvodor.vypiios.activities.BatteryOnePlusTutorialActivity;
import com.belvodor.vypiios.activities.LoginActivity;

/**
 * Click listeners by kind. Login and start: 6 the battery tutorial's "go to settings" button,
 * 8 the login screen's battery warning, 19 the login sheet's cancel button. The other kinds the
 * tree builds belong to other screens and are added with them.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 6: {
                // The battery optimisation list, where the app can be exempted; the tutorial
                // ends with it.
                BatteryOnePlusTutorialActivity activity = (BatteryOnePlusTutorialActivity) this.owner;
                activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                activity.finish();
                return;
            }
            case 8: {
                Activity activity = (Activity) this.owner;
                activity.startActivity(new Intent(activity, BatteryOnePlusTutorialActivity.class));
                return;
            }
            case 19: {
                // Back from the login sheet to the list of stored accounts.
                LoginSheetFragment sheet = (LoginSheetFragment) this.owner;
                sheet.dismissAllowingStateLoss();
                LoginActivity activity = (LoginActivity) sheet.getActivity();
                if (activity != null) {
                    activity.dialog = null;
                    activity.showLoginErrorDialog();
                }
                return;
            }
            default:
                Log.e("ClickAction", "No action written for kind " + this.kind);
        }
    }
}
