package app.dispatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AgreementItem;
import app.ads.LabelValue;
import app.ads.LinkInfo;
import app.appointment.ui.InfoViewHolder;
import app.appointment.ui.PollClickListener;
import app.appointment.ui.PriceViewHolder;
import app.appointment.ui.TitleSubtitleViewHolder;
import app.callbacks.ViewActionListener;
import views.ViewInflater;
import com.belvodor.android.R;
import java.util.List;

/**
 * Library copies cut unchanged from OptionsAdapter: mode 0, media3-ui PlayerControlView's
 * sub-settings list (playback speed, SubSettingsAdapter): its constructor and its cases of
 * onBindViewHolder and onCreateViewHolder (its getItemCount case is back in OptionsAdapter).
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are OptionsAdapter's.
 */
public final class OptionsAdapterLibraryCases extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int mode;
    /**
     * The first constructor leaves this at the int default 0, so row 0 starts highlighted. The
     * second sets -1, which matches no row.
     */
    public int selectedIndex;
    /**
     * Typed as Object because the shape depends on mode: String[] for mode 0, otherwise a List.
     * The casts below rely on this pairing.
     */
    public final Object items;
    public final Object extras;
    /**
     * Only the mode 0 constructor sets this. It is null in other modes, so only mode 0 may read
     * it.
     */
    public View host;


    public OptionsAdapterLibraryCases(ControlsView player, String[] items, float[] extras) {
        this.mode = 0;
        this.host = player;
        this.items = items;
        this.extras = extras;
    }


    @Override
    public final int getItemCount() {
        Object items = this.items;
        switch (mode) {
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        Object items = this.items;
        switch (mode) {
            case 0:
                StatusUpdateTask update = (StatusUpdateTask) viewHolder;
                String[] itemList = (String[]) items;
                // Only the text is guarded by this bounds check. The highlight and click listener
                // are set for any index.
                if (index < itemList.length) {
                    update.textView.setText(itemList[index]);
                }
                if (index == selectedIndex) {
                    update.itemView.setSelected(true);
                    update.indicator.setVisibility(android.view.View.VISIBLE);
                } else {
                    update.itemView.setSelected(false);
                    // INVISIBLE rather than GONE keeps the indicator's space, so text lines up
                    // across selected and unselected rows.
                    update.indicator.setVisibility(android.view.View.INVISIBLE);
                }
                // The listener is replaced on every bind so it captures the current index of a
                // recycled holder.
                update.itemView.setOnClickListener(new ItemClickListener(this, index));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        switch (mode) {
            case 0:
                View itemView = LayoutInflater.from(host.getContext()).
                inflate(R.layout.exo_styled_sub_settings_list_item, parent, false);
                return new StatusUpdateTask(itemView);
        }
    }
}
