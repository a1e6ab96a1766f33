package app.callbacks;

import android.widget.PopupWindow;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.ar.sceneform.rendering.PlaneRenderer;
import com.google.ar.sceneform.ux.FootprintSelectionVisualizer;
import com.google.ar.sceneform.ux.TransformationSystem;
import com.belvodor.vypiios.activities.ArActivity;

import app.ads.ArListener;
import app.ads.ArRegistry;
import app.media.ArAssetsPopup;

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
                // Plane hiding and the selection-visual swap happen only once the call is live
                // (the connection popup closes either way). The buttons are re-enabled either way.
                if (activity.belvodorApp.preferences.active) {
                    activity.planesHidden = true;
                    PlaneRenderer planeRenderer = activity.sceneView.getPlaneRenderer();
                    // Turn plane rendering off and push the new state to every visualizer
                    planeRenderer.setEnabled(false);
                    // The selected node's footprint is removed and a visualizer without a footprint
                    // renderable takes over, so the customer sees no selection marks.
                    TransformationSystem touchHandler = activity.sceneFragment.selectionSystem;
                    touchHandler.setSelectionVisualizer(new FootprintSelectionVisualizer());
                }
                ((FloatingActionButton) activity.presentationViews.menuButton).setClickable(true);
                ((FloatingActionButton) activity.presentationViews.cancelButton).setClickable(true);
                ((FloatingActionButton) activity.presentationViews.chooseAssetButton).setClickable(true);
                return;
            default:
                ArListener arListener = (ArListener) obj;
                int defaultMode = ArAssetsPopup.DEFAULT_MODE;
                ArRegistry.unregister(arListener);
                return;
        }
    }
}
