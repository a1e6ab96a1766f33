package app.callbacks;

import com.belvodor.vypiios.activities.ArActivity;

/**
 * Runs a deferred action on an {@link ArActivity}.
 */
public final class ArDeferredTask implements Runnable {
    public final int kind;
    public final ArActivity activity;

    public ArDeferredTask(ArActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                activity.showAssetsPopup();
                break;
            }
            case 1: {
                // refreshUi: back to the pager's first page mode, as PresentationActivity.refreshLayout.
                activity.pageAdapter.setPageMode(1);
                break;
            }
            default:
                // Removes the last child and expects at least one.
                activity.messagesLayout.removeViewAt(activity.messagesLayout.getChildCount() - 1);
                break;
        }
    }
}
