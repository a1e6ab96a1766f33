package androidx.appcompat.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.appointment.ui.PdfPagesAdapter;

/**
 * Click on a row of a list by kind; 2: a page thumbnail of the PDF viewer, which shows that page
 * large.
 */
public final class PdfPageClickListener implements View.OnClickListener {
    public final int kind;
    public final Object adapter;
    public final RecyclerView.ViewHolder holder;

    public PdfPageClickListener(int kind, Object adapter, RecyclerView.ViewHolder holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PdfPagesAdapter pages = (PdfPagesAdapter) this.adapter;
        // The position at click time; a row no longer in the list (-1) selects nothing.
        int page = this.holder.getAdapterPosition();
        if (page == RecyclerView.NO_POSITION) {
            return;
        }
        pages.presenter.selectPage(page);
    }
}
