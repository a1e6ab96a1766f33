package app.media;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the items of a grid: kind 1 keeps 8 dp between columns (left and right), kind
 * 0 keeps 8 dp between rows (top and bottom).
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int kind;
    public final int spacing;

    public ItemSpacingDecoration(Context context, int kind) {
        this.kind = kind;
        this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = spacing / 2;
        if (kind == 1) {
            outRect.left = half;
            outRect.right = half;
        } else {
            outRect.top = half;
            outRect.bottom = half;
        }
    }
}
