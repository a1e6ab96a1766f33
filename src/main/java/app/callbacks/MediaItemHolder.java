package app.callbacks;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;

import com.belvodor.android.R;

import app.media.OverlayDialogs;

/**
 * Carries an owning activity and an item. DialogClickListener reads activity as
 * RecordMediaActivity or ShareMediaActivity, depending on its kind.
 * A sideways swipe of a row asks whether to delete it: yes runs DialogClickListener of this kind
 * (0 a local recording, 1 a shared one on the server); no redraws the list, which brings the row
 * back.
 */
public final class MediaItemHolder extends ItemTouchHelper.Callback {
    public final int kind;
    public final AppCompatActivity activity;
    public final Object item;

    public MediaItemHolder(AppCompatActivity activity, Object item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        OverlayDialogs.showTwoButtonDialogById(R.string.delete_media_question, R.string.yes,
                new DialogClickListener(this, viewHolder, this.item, this.kind), R.string.no,
                new app.ar.DialogClickListener(this.kind == 0 ? 7 : 8, this), this.activity);
    }
}
