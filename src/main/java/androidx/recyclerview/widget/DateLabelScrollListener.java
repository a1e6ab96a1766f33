package androidx.recyclerview.widget;

import app.ui.AppointmentsFragment;

/**
 * The appointments list's scroll listener (an app class that only sits in this package). Kind 1:
 * while the list scrolls, the sticky date label follows the first visible row; a day header row
 * gives its own day when scrolling down and the day above when scrolling up.
 */
public final class DateLabelScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final AppointmentsFragment fragment;

    public DateLabelScrollListener(int kind, AppointmentsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int position = this.fragment.layoutManager.findFirstVisibleItemPosition();
        if (position != RecyclerView.NO_POSITION && this.fragment.appointmentsAdapter.getItemCount() > 0) {
            this.fragment.dateView.setText(this.fragment.appointmentsAdapter.getSectionLabel(position, dy >= 0));
        }
    }
}
