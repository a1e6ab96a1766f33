/*
 * Forwards list-change events to one of four targets by kind: 0 is ArActivity, 1 is MainActivity,
 * 2 is AppointmentsFragment and any other kind is ProfileFragment, so the target must be of that
 * class. For kinds 0 and 2 and the rest, both callbacks do the same thing: refresh the chat badge,
 * refresh constraints, or set the profile margin. Only kind 1 differs. It treats a range event as
 * rows removed from the status bar and a single-item event as a row inserted.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.SelectionListener;
import app.runnables.PositionRunnable;
import app.ui.AppointmentsFragment;
import app.ui.ProfileFragment;

import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.MainActivity;

import java.util.List;

public final class ListChangeListener implements SelectionListener {
    public final int kind;
    public final Object target;

    public ListChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onRangeSelected(int position, int itemCount) {
        int type = this.kind;
        Object target = this.target;
        switch (type) {
            case 0:
                ArActivity activity3 = (ArActivity) target;
                activity3.updateChatBadge();
                break;

            case 1:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.statusBarAdapter.notifyItemRangeRemoved(position, itemCount);
                // Once the appointments holder's list is empty, the status bar list is hidden.
                if (((List)mainActivity.appointmentsHolder.second).size() == 0) {
                    ((RecyclerView)mainActivity.binding.statusBarRecyclerView).setVisibility(View.GONE);
                }
                break;

            case 2:
                AppointmentsFragment fragment = (AppointmentsFragment) target;
                fragment.refreshConstraints();
                break;

            default:
                ProfileFragment frag = (ProfileFragment) target;
                // The margin flag is true while the holder's list has at least one entry.
                frag.setUpperContainerMargin(((List)frag.mainActivity.appointmentsHolder.second).size() > 0);
        }
    }

    @Override
    public final void onItemSelected(int position) {
        int type = this.kind;
        Object target = this.target;
        switch (type) {
            case 0:
                ArActivity activity3 = (ArActivity) target;
                activity3.updateChatBadge();
                break;

            case 1:
                MainActivity mainActivity = (MainActivity) target;
                // A closing screen gets no insert notice and no posted runnable.
                if (!mainActivity.isFinishing()) {
                    mainActivity.statusBarAdapter.notifyItemInserted(position);
                    // After the insert notice, passes the position, with 7 and this listener, to a
                    // PositionRunnable run through runOnUiThread.
                    mainActivity.runOnUiThread(new PositionRunnable(position, 7, this));
                }
                break;

            case 2:
                AppointmentsFragment fragment = (AppointmentsFragment) target;
                fragment.refreshConstraints();
                break;

            default:
                ProfileFragment frag = (ProfileFragment) target;
                frag.setUpperContainerMargin(((List)frag.mainActivity.appointmentsHolder.second).size() > 0);
        }
    }
}
