package app.observers;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppointmentsFragment;

/**
 * Kind 2: after each layout of the appointments tab, the sticky date label shows the day of the
 * first visible row.
 */
public final class LayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final AppointmentsFragment fragment;

    public LayoutObserver(int kind, AppointmentsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        int position = this.fragment.layoutManager.findFirstVisibleItemPosition();
        if (position != RecyclerView.NO_POSITION && this.fragment.appointmentsAdapter.getItemCount() > 0) {
            this.fragment.dateView.setText(this.fragment.appointmentsAdapter.getSectionLabel(position, true));
        }
    }
}
