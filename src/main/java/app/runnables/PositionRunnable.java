package app.runnables;

import android.view.View;

import app.callbacks.ListChangeListener;

import com.belvodor.vypiios.activities.MainActivity;

/**
 * Runs on the UI thread after a row was inserted at position. kind 7: the home screen's status
 * bar list (target is its ListChangeListener of kind 1) is shown and scrolled to the new row.
 */
public final class PositionRunnable implements Runnable {
    public final int position;
    public final int kind;
    public final Object target;

    public PositionRunnable(int position, int kind, Object target) {
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = (MainActivity) ((ListChangeListener) this.target).target;
        mainActivity.binding.statusBarRecyclerView.setVisibility(View.VISIBLE);
        mainActivity.binding.statusBarRecyclerView.scrollToPosition(this.position);
    }
}
