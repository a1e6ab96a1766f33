package app.observers;

import android.text.TextUtils;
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
            // Setting the text lays the tab out again, so it is set only when the day changes.
            CharSequence label = this.fragment.appointmentsAdapter.getSectionLabel(position, true);
            if (!TextUtils.equals(label, this.fragment.dateView.getText())) {
                this.fragment.dateView.setText(label);
            }
        }
    }
}
