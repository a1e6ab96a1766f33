package app.callbacks;

import android.widget.PopupWindow;

import androidx.appcompat.widget.c4_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.ar.sceneform.rendering.PlaneRenderer;
import com.belvodor.vypiios.activities.ArActivity;

import app.ads.ArListener;
import app.ads.ArRegistry;
import app.ar.Holder;
import app.ar.Releasable;
import app.media.ArAssetsPopup;
import app.values.ValueHolder;

/**
 * Popup dismiss handler. The mode decides what target holds: an ArActivity for modes 0 and 1, and
 * an ArListener for any other mode.
 */
public final class DismissAction implements PopupWindow.OnDismissListener {
    public final int mode;
    public final Object target;

    public DismissAction(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss() {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                ArActivity arActivity = (ArActivity) obj;
                ((FloatingActionButton) arActivity.presentationViews.menuButton).setClickable(true);
                ((FloatingActionButton) arActivity.presentationViews.cancelButton).setClickable(true);
                ((FloatingActionButton) arActivity.presentationViews.chooseAssetButton).setClickable(true);
                return;
            case 1:
                ArActivity activity = (ArActivity) obj;
                // Plane hiding and the touch-handler swap happen only while placement is active.
                // The buttons are re-enabled either way.
                if (activity.arController.placement.active) {
                    activity.planesHidden = true;
                    PlaneRenderer planeRenderer = activity.sceneView.getPlaneRenderer();
                    // Turn plane rendering off and push the new state to every visualizer
                    planeRenderer.setEnabled(false);
                    // The previous f is released only when g is non-null. f is replaced by a new
                    // ValueHolder(20) in every case.
                    c4_2 touchHandler = activity.sceneController.touchHandler;
                    ValueHolder valueHolder = new ValueHolder(20);
                    Holder holder = (Holder) touchHandler.g;
                    if (holder != null) {
                        ((Releasable) touchHandler.f).release();
                    }
                    touchHandler.f = valueHolder;
                }
                ((FloatingActionButton) activity.presentationViews.menuButton).setClickable(true);
                ((FloatingActionButton) activity.presentationViews.cancelButton).setClickable(true);
                ((FloatingActionButton) activity.presentationViews.chooseAssetButton).setClickable(true);
                return;
            default:
                ArListener arListener = (ArListener) obj;
                int defaultMode = ArAssetsPopup.DEFAULT_MODE;
                ArRegistry.handleDismiss(arListener);
                return;
        }
    }
}
