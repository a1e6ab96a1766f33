package app.callbacks;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Carries an owning activity and an item. DialogClickListener reads activity as
 * RecordMediaActivity or ShareMediaActivity, depending on its kind.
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
}
