/*
 * Handles clicks on the AR screen, with the branch chosen by kind: 0 toggles the chat panel and
 * its button colors, 2 starts a presentation with the customer, 1 closes the activity and any
 * other value opens the assets popup. All branches read and write state on the shared ArActivity
 * and on the application's preferences. Kinds 1 and 2 do nothing while the activity's popupBlocked
 * flag is set.
 */
package app.callbacks;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.ArActivity;

import app.ads.ArRegistry;
import app.ads.TimedSlot;
import app.call.VideoQuality;
import app.camera.capture.CaptureSession;
import com.google.android.material.color.MaterialColors;
import app.media.ArAssetsPopup;
import app.util.ToastUtil;
import androidx.viewbinding.ViewBindings;

/**
 * Listen for various view clicks.
 */
public final class ArButtonClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each instance always runs the same branch of onClick.
     */
    public final int kind;
    public final ArActivity activity;

    public ArButtonClickListener(ArActivity activity, int respId) {
        this.kind = respId;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // markingEnabled doubles as the chat panel's visibility flag. When it is true the
                // list is shown and the button has a primary-colored background with a white icon;
                // when it is false the colors are reversed and the list is hidden.
                if (activity.belvodorApp.preferences.markingEnabled) {
                    activity.chatFab.setBackgroundTintList(activity.getResources()
                            .getColorStateList(R.color.white, activity.belvodorApp.getTheme()));
                    activity.chatFab.setColorFilter(MaterialColors.getColor(activity.chatFab, R.attr.colorPrimary));
                    activity.belvodorApp.preferences.markingEnabled = false;
                    activity.chatRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    // Opening the chat clears both the badge on the button and the activity's
                    // unread counter, so later messages are counted from zero again.
                    activity.chatFab.setCount(0);
                    activity.unreadCount = 0;
                    activity.chatFab.setBackgroundTintList(ColorStateList.valueOf(MaterialColors.getColor(activity.startStreamButton, R.attr.colorPrimary)));
                    activity.chatFab.setColorFilter(activity.getResources()
                            .getColor(R.color.white, activity.belvodorApp.getTheme()));
                    activity.belvodorApp.preferences.markingEnabled = true;
                    activity.chatRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // While popupBlocked is set, the click is dropped before any popup is built; the
                // same check guards closing the screen in kind 1.
                if (activity.popupBlocked) {
                    return;
                }
                if (activity.appointment.isLive()) {
                    // Inflate the layout for popup.
                    View view = activity.getLayoutInflater().inflate(R.layout.popup_establishing_connection, null, false);
                    // missingId always names the view about to be looked up. When a lookup returns
                    // null, the exception below reports the first missing child: with
                    // customerTextView present and dotTextView absent, it reports dotTextView.
                    int missingId = R.id.customerTextView;
                    TextView customerView = (TextView) ViewBindings.findChildViewById(view, R.id.customerTextView);
                    if (customerView != null) {
                        missingId = R.id.dotTextView;
                        TextView dotView = (TextView) ViewBindings.findChildViewById(view, R.id.dotTextView);
                        if (dotView != null) {
                            missingId = R.id.hostTextView;
                            TextView hostView = (TextView) ViewBindings.findChildViewById(view, R.id.hostTextView);
                            if (hostView != null) {
                                missingId = R.id.infoTextView;
                                TextView infoView = (TextView) ViewBindings.findChildViewById(view, R.id.infoTextView);
                                if (infoView != null) {
                                    CaptureSession viewHolder = new CaptureSession((ConstraintLayout) view,
                                            customerView, dotView, hostView, infoView, 17);
                                    activity.secondaryPopup = new ArAssetsPopup(activity, viewHolder,
                                            activity.presentationViews.root, activity.appointment);

                                    // Prepare popup window.
                                    activity.secondaryPopup
                                            .setOnDismissListener(new DismissAction(1, activity));

                                    // Show popup window.
                                    activity.secondaryPopup.showAtLocation(activity.presentationViews.root, Gravity.CENTER, 0, 0);

                                    // Update the state.
                                    ((FloatingActionButton) activity.presentationViews.menuButton).setClickable(false);
                                    ((FloatingActionButton) activity.presentationViews.cancelButton).setClickable(false);
                                    ((FloatingActionButton) activity.presentationViews.chooseAssetButton).setClickable(false);

                                    // Stores the live appointment in the shared preferences before
                                    // the connection starts, so code that reads
                                    // preferences.appointment, such as the status lines on the
                                    // connection screen, sees this appointment.
                                    activity.belvodorApp.preferences.setAppointment(activity.appointment);

                                    // Initialize connection procedure.
                                    BelvodorOS app = activity.belvodorApp;
                                    final VideoQuality videoQuality;
                                    // The device resolution setting maps 0 to HD, 1 to FULL_HD and
                                    // 2 to U_HD_LOW_1; any other value, negatives included, maps
                                    // to U_HD.
                                    final int sLogoRes = app.appointments.settings.maxDeviceResolution;
                                    final ArRegistry registry = app.preferences;
                                    if (sLogoRes == 0) {
                                        videoQuality = VideoQuality.HD;
                                    } else {
                                        if (sLogoRes == 1) {
                                            videoQuality = VideoQuality.FULL_HD;
                                        } else {
                                            if (sLogoRes == 2) {
                                                videoQuality = VideoQuality.U_HD_LOW_1;
                                            } else {
                                                videoQuality = VideoQuality.U_HD;
                                            }
                                        }
                                    }
                                    // The requested and the current quality are written together,
                                    // so both start the session equal and neither keeps a value
                                    // from an earlier session.
                                    registry.requestedQuality = videoQuality;
                                    registry.quality = videoQuality;

                                    activity.belvodorApp.rtcManager.sendPresentationStart(activity.appointment, new ArAppointmentCallback(activity));
                                    // Returning here skips both the missing-view exception and the
                                    // toast below.
                                    return;
                                }
                            }
                        }
                    }
                    // Reached only when one of the four lookups returned null. The layout cannot
                    // be used, so the click throws instead of showing a partial popup.
                    final String missingName = view.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
                }
                // Could not establish a connection. (Customer not available.)
                int res = R.string.no_customers_online;
                // Timed appointments get the not-yet-ready message and all other appointments get
                // the no-customers message; both are shown as a long toast.
                if (activity.appointment instanceof TimedSlot) {
                    res = R.string.appointment_not_yet_ready;
                }
                ToastUtil.show(res, activity, Toast.LENGTH_LONG);
                break;
            case 1:
                if (activity.popupBlocked) {
                    return;
                }
                activity.finish();
                break;
            default:
                // Any kind other than 0, 1 and 2 opens the assets popup without checking
                // popupBlocked.
                activity.showAssetsPopup();
                break;
        }
    }
}
