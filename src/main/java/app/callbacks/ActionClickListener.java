package app.callbacks;

import android.view.View;

import com.belvodor.vypiios.activities.ArActivity;

import app.ads.TimedSlot;
import app.camera.ActivityRunnable;
import app.holder.ShareLinkHandler;
import app.ui.ShareLinkFragment;
import app.ui.ShareLinkSheet;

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

                // Without a selected link the click is ignored.
                if (fragContext.selectedLink == null) {
                    return;
                }

                ShareLinkHandler popupMenu = new ShareLinkHandler(fragContext, v);
                // flag true (a video stream event, which has no customers to send the link to)
                // streams the link's page directly. Otherwise a bottom sheet is shown that holds
                // the handler as its share controller and offers both.
                if (onClickUp) {
                    popupMenu.streamVideo();
                } else {
                    ShareLinkSheet fragment = new ShareLinkSheet();
                    fragment.shareController = popupMenu;
                    fragment.show(fragContext.getChildFragmentManager(), null);
                }
                break;
            }
        }
    }
}
