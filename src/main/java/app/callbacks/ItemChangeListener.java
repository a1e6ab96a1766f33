/*
 * Turns selection events into queue refreshes. Neither callback uses the index or range it
 * receives. Each one asks the stored owner to refresh its queue display from the stored item. type
 * decides which owner and item classes the two untyped fields are cast to, and so which refresh
 * method runs.
 */
package app.callbacks;

import app.media.SelectionListener;
import app.views.PresentationViews;
import session.SessionRecord;

import com.belvodor.vypiios.activities.PresentationActivity;

/**
 * Type 0 expects a PresentationActivity owner with a SessionRecord item. Any other type expects
 * a SecondaryPresentation owner with its PresentationViews.
 */
public final class ItemChangeListener implements SelectionListener {
    /**
     * Checked by both callbacks. 0 takes the activity branch; any other value takes the secondary
     * branch.
     */
    public final int type;
    /**
     * owner and item are only cast when an event arrives. A pairing that does not match type fails
     * with a ClassCastException at that moment, not at construction.
     */
    public final Object owner;
    public final Object item;

    public ItemChangeListener(int i, Object holder, Object item) {
        this.type = i;
        this.owner = holder;
        this.item = item;
    }

    /**
     * The selected index i is ignored, so every selection produces the same refresh from the
     * stored item.
     */
    @Override
    public final void onItemSelected(int i) {
        int i2 = this.type;
        Object item = this.item;
        Object owner = this.owner;
        switch (i2) {
            case 0:
                PresentationActivity activity = (PresentationActivity) owner;
                SessionRecord queue = (SessionRecord) item;
                int i3 = PresentationActivity.NO_VALUE;
                activity.updateQueueCount(queue);
                return;
            default:
                SecondaryPresentation views = (SecondaryPresentation) owner;
                PresentationViews local = (PresentationViews) item;
                int i4 = SecondaryPresentation.INITIAL_STATE;
                views.updateQueueInfo(local);
                return;
        }
    }

    /**
     * Dispatches exactly like onItemSelected; the range bounds i and i2 are ignored.
     */
    @Override
    public final void onRangeSelected(int i, int i2) {
        int i3 = this.type;
        Object item = this.item;
        Object owner = this.owner;
        switch (i3) {
            case 0:
                PresentationActivity activity = (PresentationActivity) owner;
                SessionRecord queue = (SessionRecord) item;
                int i4 = PresentationActivity.NO_VALUE;
                activity.updateQueueCount(queue);
                return;
            default:
                SecondaryPresentation views = (SecondaryPresentation) owner;
                PresentationViews local = (PresentationViews) item;
                int i5 = SecondaryPresentation.INITIAL_STATE;
                views.updateQueueInfo(local);
                return;
        }
    }
}
