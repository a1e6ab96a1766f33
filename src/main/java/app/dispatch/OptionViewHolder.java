/*
 * Holds the text and icon views of one option row, looked up once by id when the holder is built,
 * along with the ControlsView it was created for.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

import util.BuildInfo;

public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public final TextView mainText;
    public final TextView subText;
    public final ImageView icon;
    public final ControlsView host;

    public static final int viewType = 0;

    public OptionViewHolder(ControlsView host, View itemView) {
        super(itemView);
        this.host = host;
        // Focusability is set by hand only on older SDK levels, so newer ones keep the item's own
        // setting.
        if (BuildInfo.SDK_INT < 26) {
            // Below API 26 the item is made focusable explicitly.
            itemView.setFocusable(true);
        }
        mainText = itemView.findViewById(R.id.exo_main_text);
        subText = itemView.findViewById(R.id.exo_sub_text);
        icon = itemView.findViewById(R.id.exo_icon);
        // One ClickAction, built with code 1 and this holder, handles every click on the row.
        itemView.setOnClickListener(new ClickAction(1, this));
    }
}
