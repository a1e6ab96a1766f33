/*
 * A RecyclerView decoration that reserves space after each item and paints the theme's listDivider
 * drawable into that space. getItemOffsets adds the divider's intrinsic height below each item for
 * VERTICAL, or its intrinsic width to the right for HORIZONTAL. onDraw then places the divider
 * against the bottom or right edge of each item's bounds, offset by the item's current
 * translation.
 */
package app.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView.ItemDecoration} implementation that can be used to draw
 * dividers between list items of a {@link RecyclerView}.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    public final Drawable divider;
    /**
     * Scratch rect reused for every child, so onDraw allocates nothing per item.
     */
    public final Rect bounds = new Rect();
    public int orientation;

    /**
     * Creates a new {@link DividerItemDecoration} instance.
     * @param context The {@link Context}.
     * @param orientation Divider orientation. Should be {@link LinearLayoutManager#HORIZONTAL}
     *                    or {@link LinearLayoutManager#VERTICAL}.
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // Resolved once from the context's theme, so a later theme change does not affect this
        // decoration.
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();

        // The orientation is validated only after the TypedArray has been recycled, so an invalid
        // value throws without leaving it open.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL)
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");

        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets this offset, including the last one, but onDraw paints only between
        // items. The last visible item therefore keeps an empty gap the size of the divider.
        if (orientation == LinearLayoutManager.VERTICAL)
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        else
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        // Both branches are skipped without a layout manager; the horizontal branch calls into it
        // directly.
        if (parent.getLayoutManager() == null)
            return;
        if (orientation == LinearLayoutManager.VERTICAL) {
            canvas.save();
            int left, right;
            // With clipToPadding, dividers span and are clipped to the padded area; otherwise they
            // span the full width.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }
            final int childCount = parent.getChildCount();
            // Stops one short of the last visible child, so nothing is drawn after it. With 0 or 1
            // children, no divider is drawn at all.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // The child's translation is added so the divider follows items while they move.
                // For example, bounds.bottom 200, translationY -10.4 and intrinsic height 2 give a
                // divider from 188 to 190.
                final int bottom = bounds.bottom
                        + Math.round(child.getTranslationY());
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            // Restores the clip set above, so drawing after this decoration is not limited to the
            // padded area.
            canvas.restore();
        } else { // HORIZONTAL
            canvas.save();
            final int top, bottom;
            if (parent.getClipToPadding()) {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                canvas.clipRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                top = 0;
                bottom = parent.getHeight();
            }
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                // The right edge comes from the rect that the layout manager's A call fills in,
                // not from getDecoratedBoundsWithMargins as in the vertical branch.
                parent.getLayoutManager().A(child, bounds);
                final int right = bounds.right + Math.round(child.getTranslationX());
                final int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            canvas.restore();
        }
    }
}
