package app.callbacks;

import androidx.appcompat.app.p_2;
import androidx.recyclerview.widget.m0_2;

/**
 * Carries an owning activity and an item. DialogClickListener reads activity as
 * RecordMediaActivity or ShareMediaActivity, depending on its kind.
 */
public final class MediaItemHolder extends m0_2 {
    public final int kind;
    public final p_2 activity;
    public final Object item;

    public MediaItemHolder(p_2 activity, Object item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }
}
