package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.color.MaterialColors;

import app.media.ArActivityHost;
import app.media.ArAssetsPopup;
import app.ui.BottomSheetAddFragment;
import app.ui.LoginSheetFragment;
import app.ui.OrientationSheet;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.BatteryOnePlusTutorialActivity;
import com.belvodor.vypiios.activities.EstablishingConnectionActivity;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.activities.PresentationActivity;

/**
 * Click listeners by kind, one per button that the tree wires with it: 6 the battery tutorial's
 * "go to settings" button, 7 the establishing-connection cancel button, 8 the login screen's
 * battery warning, 9 the home screen's add button, 10 the presentation's chat button (landscape),
 * 12 the attachment viewer's close button, 16 the AR assets popup's button, 18 the orientation
 * sheet's main camera (opens the AR screen), 19 the login sheet's cancel button, 20 to 24 the back buttons of the
 * presentation's side pages (animations, attachments, most discussed topics, overlays, share link).
 * Kind 11 (the alarm screen's account button, whose long press does the work) does nothing on a
 * short tap.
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
            case 7: {
                // Cancel is the same as Back: the slot is blocked, the server told and the
                // connection torn down.
                ((EstablishingConnectionActivity) this.owner).onBackPressed();
                return;
            }
            case 8: {
                Activity activity = (Activity) this.owner;
                activity.startActivity(new Intent(activity, BatteryOnePlusTutorialActivity.class));
                return;
            }
            case 9: {
                MainActivity activity = (MainActivity) this.owner;
                new BottomSheetAddFragment().show(activity.getSupportFragmentManager(), null);
                return;
            }
            case 10: {
                // Landscape: the chat list is shown or hidden in place, the button's colours
                // follow the state as onCreate sets them.
                PresentationActivity activity = (PresentationActivity) this.owner;
                activity.sessionState.chatExpanded = !activity.sessionState.chatExpanded;
                activity.chatRecyclerView.setVisibility(activity.sessionState.chatExpanded ? View.VISIBLE : View.INVISIBLE);
                if (activity.sessionState.chatExpanded) {
                    activity.chatFab.setBackgroundTintList(ColorStateList.valueOf(MaterialColors.getColor(activity.menuButton, R.attr.colorPrimary)));
                    activity.chatFab.setColorFilter(activity.getResources().getColor(R.color.white, activity.belvodorApp.getTheme()));
                } else {
                    activity.chatFab.setBackgroundTintList(activity.getResources().getColorStateList(R.color.white, activity.belvodorApp.getTheme()));
                    activity.chatFab.setColorFilter(MaterialColors.getColor(activity.chatFab, R.attr.colorPrimary));
                }
                return;
            }
            case 11:
                // The account button acts on a long press (QAlarmLongClickListener).
                return;
            case 12:
                ((Activity) this.owner).finish();
                return;
            case 16:
                ((ArAssetsPopup) this.owner).dismiss();
                return;
            case 18: {
                // The orientation sheet offers the main camera only: it starts the AR screen in
                // the orientation the radios stored.
                OrientationSheet sheet = (OrientationSheet) this.owner;
                sheet.dismissAllowingStateLoss();
                sheet.listener.onOrientationChosen(sheet.app.appointments.settings.lastOrientationLandscape);
                return;
            }
            case 20:
            case 21:
            case 22:
            case 23:
            case 24: {
                // A side page's back button: the pager goes back to the options page.
                ((ArActivityHost) ((Fragment) this.owner).requireActivity()).closePage();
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
