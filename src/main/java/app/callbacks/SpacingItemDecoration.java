/*
 * Adds fixed spacing around every item of a RecyclerView: both kinds set 16 pixels left and right
 * and 8 pixels top and bottom, so two stacked items end up 16 pixels apart.
 */
package app.callbacks;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int kind;

    public SpacingItemDecoration(int kind) {
        this.kind = kind;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The kind value changes nothing, since each branch writes the same offsets.
        switch ( this.kind ) {
            case 0:
                rect.left = 16;
                rect.bottom = 8;
                rect.right = 16;
                rect.top = 8;
                break;

            default:
                rect.left = 16;
                rect.bottom = 8;
                rect.right = 16;
                rect.top = 8;
        }
    }

}
