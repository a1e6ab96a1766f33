package app.callbacks;

import android.view.View;

import com.belvodor.vypiios.activities.ArActivity;

import app.ads.TimedSlot;
import app.camera.ActivityRunnable;
import app.ui.ArAssetsBottomSheet;
import app.ui.ShareLinkFragment;
import app.widget.PopupMenu;

/**
 * OnClickListener to trigger an action on click.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * An ArActivity for kind 0 and a ShareLinkFragment for any other kind.
     */
    public final Object target;
    public final boolean flag;
    public final int kind;

    public ActionClickListener(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                final ArActivity activity = (ArActivity) target;
                final boolean enabled = this.flag;
                boolean videoEnabled = activity.cameraEnabled;
                // Clicks the marker button so its own listener runs before visibility is decided
                // below.
                if (videoEnabled && activity.belvodorApp.preferences.markingEnabled) {
                    activity.chatFab.callOnClick();
                }

                // The cast needs a TimedSlot appointment, but it is evaluated only when enabled is
                // false.
                boolean hidden = enabled
                        || ((TimedSlot) activity.belvodorApp.preferences.appointment).counter == 0
                        || videoEnabled;
                activity.chatFab.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                activity.runOnUiThread(new ActivityRunnable(4, activity, videoEnabled));
                break;
            }
            default: {
                ShareLinkFragment fragContext = (ShareLinkFragment) target;
                final boolean onClickUp = this.flag;

                // Without a presentation state the click is ignored.
                if (fragContext.presentationState == null) {
                    return;
                }

                PopupMenu popupMenu = new PopupMenu(fragContext, v);
                // flag true opens the menu directly. Otherwise a bottom sheet is shown that holds
                // the menu as its share controller.
                if (onClickUp) {
                    popupMenu.open();
                } else {
                    ArAssetsBottomSheet fragment = new ArAssetsBottomSheet();
                    fragment.shareController = popupMenu;
                    fragment.show(fragContext.getChildFragmentManager(), null);
                }
                break;
            }
        }
    }
}
