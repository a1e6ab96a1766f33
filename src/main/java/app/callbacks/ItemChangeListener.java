package app.callbacks;

import app.media.SelectionListener;
import app.presentation.QueueStatus;
import app.presentation.SessionRecord;

import com.belvodor.vypiios.activities.PresentationActivity;

/**
 * Type 0 expects a PresentationActivity owner with a SessionRecord item. Any other type expects
 * PresentationViews with a QueueStatus.
 */
public final class ItemChangeListener implements SelectionListener {
    public final int type;
    public final Object owner;
    public final Object item;

    public ItemChangeListener(int i, Object holder, Object item) {
        this.type = i;
        this.owner = holder;
        this.item = item;
    }

    /**
     * The inserted position is ignored, and the whole queue count is refreshed.
     */
    @Override
    public final void onItemInserted(int i) {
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
                PresentationViews views = (PresentationViews) owner;
                QueueStatus local = (QueueStatus) item;
                int i4 = PresentationViews.INITIAL_STATE;
                views.updateQueueInfo(local);
                return;
        }
    }

    /**
     * The range is ignored, and the update matches insertion.
     */
    @Override
    public final void onItemRangeChanged(int i, int i2) {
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
                PresentationViews views = (PresentationViews) owner;
                QueueStatus local = (QueueStatus) item;
                int i5 = PresentationViews.INITIAL_STATE;
                views.updateQueueInfo(local);
                return;
        }
    }
}
