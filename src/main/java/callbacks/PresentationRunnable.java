package callbacks;

import android.view.View;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.PresentationActivity;

/**
 * Deferred actions of the call screen, chosen by kind:
 * 0 (startTask) the glasses' display stays locked: the "display locked" note goes away too;
 * 1 tablets open the side menu once the layout is attached;
 * 2 (hideTopicsTask) hides the most discussed topics block;
 * 3 closes the side page (the pager shows only the options page);
 * 4 removes the oldest chat row (the raise hand note, 6 s after it was added).
 */
public final class PresentationRunnable implements Runnable {
    public final PresentationActivity activity;
    public final int kind;

    public PresentationRunnable(PresentationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PresentationActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                View lockedNote = activity.findViewById(R.id.displayLockedTextView);
                if (lockedNote != null) {
                    lockedNote.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 1:
                activity.menuButton.performClick();
                return;
            case 2:
                activity.topicsLayout.setVisibility(View.GONE);
                return;
            case 3:
                activity.pagerAdapter.setPageMode(1);
                return;
            default: {
                int count = activity.messagesLayout.getChildCount();
                if (count > 0) {
                    activity.messagesLayout.removeViewAt(count - 1);
                }
                return;
            }
        }
    }
}
