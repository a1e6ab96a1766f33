/*
 * Feeds a RecyclerView with rows whose data type, layout and click wiring are all chosen by the
 * mode passed to the constructor. Mode 1 shows AgreementItem rows in PriceViewHolder, mode 2 shows
 * LinkInfo rows in TitleSubtitleViewHolder, and other modes show LabelValue rows in
 * InfoViewHolder. RecyclerView calls onCreateViewHolder to inflate a row and then onBindViewHolder
 * to fill it. Binding first calls updateBackground, which reads getItemCount, so a row's shape
 * depends on the list size at bind time.
 */
package app.dispatch;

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
import android.view.LayoutInflater;

import com.belvodor.android.R;

import java.util.List;

public final class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed at construction, and every switch in the class branches on it, so the list must hold
     * the type that mode expects or the casts in binding throw ClassCastException.
     */
    public final int mode;
    /**
     * Starts at -1, which matches no row position.
     */
    public int selectedIndex;
    /**
     * Stored as Object and cast per mode wherever it is read.
     */
    public final Object items;
    public final Object extras;
    public View host;

    /**
     * The third argument becomes mode, not a per-row view type.
     */
    public OptionsAdapter(List<?> items, Object extras, int itemViewType) {
        this.mode = itemViewType;
        this.selectedIndex = -1;
        this.items = items;
        this.extras = extras;
    }

    @Override
    public final int getItemCount() {
        Object items = this.items;
        // Every mode except 0 counts the size of a List.
        switch (mode) {
            case 0:
                return ((String[]) items).length;

            case 2:
                return ((List) items).size();

            case 1:
                return ((List) items).size();


            default:
                return ((List) items).size();
        }

    }

    @Override
    public final int getItemViewType(int position) {
        // Every mode yields view type 0: modes 1 to 3 return it directly and the base adapter's
        // default is also 0, so onCreateViewHolder picks the layout from mode rather than from
        // this value.
        switch (mode) {
            case 2:
                return 0;
            case 1:
                return 0;
            case 3:
                return 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        Object items = this.items;
        // Each branch resets the row background before filling it, because RecyclerView reuses
        // holders and a recycled row could otherwise keep the shape of its previous position.
        switch (mode) {
            case 2:
                updateBackground(viewHolder.itemView, index, false);
                // These casts assume items holds LinkInfo and the holder came from the mode 2
                // layout.
                LinkInfo model = (LinkInfo) ((List) items).get(index);
                String link = model.title;
                TitleSubtitleViewHolder titleHolder = (TitleSubtitleViewHolder) viewHolder;
                titleHolder.title.setText(link);
                titleHolder.subtitle.setText(model.url);
                titleHolder.itemView.setOnClickListener(new ViewActionListener
                    (this, titleHolder, model, 8));
                return;
            case 1:
                updateBackground(viewHolder.itemView, index, false);
                AgreementItem item = (AgreementItem) ((List) items).get(index);
                PriceViewHolder holder = (PriceViewHolder) viewHolder;
                String title = item.title;
                holder.titleTextView.setText(title);
                // 8 is View.GONE and 0 is View.VISIBLE, so the price text shows only for priced
                // items; visibility is set in both cases because a reused holder may have been
                // hidden.
                int visibility = 8;
                if (item.priced) {
                    visibility = 0;
                }
                holder.priceTextView.setVisibility(visibility);
                holder.itemView.setOnClickListener(new ViewActionListener
                    (this, holder, item, 5));
                return;
            default:
                updateBackground(viewHolder.itemView, index, false);
                LabelValue pollPair = (LabelValue) ((List) items).get(index);
                InfoViewHolder pollHolder = (InfoViewHolder) viewHolder;
                // The row title shows the pair's value field.
                String label = pollPair.value;
                pollHolder.title.setText(label);
                // The row and its info button get separate listeners, told apart by the codes 0
                // and 1.
                PollClickListener listener = new PollClickListener(this, pollHolder, pollPair, 0);
                pollHolder.itemView.setOnClickListener(listener);
                PollClickListener infoClickListener = new PollClickListener(this, pollHolder, pollPair, 1);
                pollHolder.infoButton.setOnClickListener(infoClickListener);
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        // The second argument is the view type, always 0 here, so the layout follows mode;
        // inflating with attachToRoot false leaves attaching the row to RecyclerView.
        switch (mode) {
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_agreement, parent, false);
                return new PriceViewHolder(itemView);
            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_links, parent, false);
                return new TitleSubtitleViewHolder(itemView);
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_poll, parent, false);
                return new InfoViewHolder(itemView);

        }
    }

    // Picks a rounded or square background depending on the item's place in the list.
    public final void updateBackground(View itemView, int position, boolean isVisible) {
        int itemCount = getItemCount();
        int background;

        // All three branches apply the same rule, in which only position and isVisible decide the
        // result.
        switch (mode) {
            case 1:
                // A single row is checked first because it is both first and last and needs every
                // corner rounded; with 3 rows, position 0 gets the rounded top, 1 the square
                // middle and 2 the rounded bottom.
                if (itemCount == 1) {
                    // isVisible picks the selected variant of each shape; onBindViewHolder always
                    // passes false.
                    if (isVisible) {
                        background = R.drawable.y_button_round_selected;
                    } else {
                        background = R.drawable.y_button_round;
                    }
                } else if (position == 0) {
                    if (isVisible) {
                        background = R.drawable.y_button_round_selected_top;
                    } else {
                        background = R.drawable.y_button_round_top;
                    }
                } else if (position == getItemCount() - 1) {
                    background = isVisible ? R.drawable.y_button_round_selected_bottom : R.drawable.y_button_round_bottom;
                } else {
                    if (isVisible) {
                        background = R.drawable.y_button_selected;
                    } else {
                        background = R.drawable.y_button;
                    }
                }
                // Set on every call so a recycled view never keeps an older drawable.
                itemView.setBackgroundResource(background);
                break;
            case 2:
                if (itemCount == 1) {
                    if (isVisible) {
                        background = R.drawable.y_button_round_selected;
                    } else {
                        background = R.drawable.y_button_round;
                    }
                } else if (position == 0) {
                    if (isVisible) {
                        background = R.drawable.y_button_round_selected_top;
                    } else {
                        background = R.drawable.y_button_round_top;
                    }
                } else if (position == getItemCount() - 1) {
                    background = isVisible ? R.drawable.y_button_round_selected_bottom : R.drawable.y_button_round_bottom;
                } else {
                    if (isVisible) {
                        background = R.drawable.y_button_selected;
                    } else {
                        background = R.drawable.y_button;
                    }
                }
                itemView.setBackgroundResource(background);
                break;
            default:
                // For any other mode, a negative or out-of-range position, such as -1 with 3 rows,
                // falls through to the square middle background.
                if (itemCount == 1) {
                    if (isVisible) {
                        background = R.drawable.y_button_round_selected;
                    } else {
                        background = R.drawable.y_button_round;
                    }
                } else if (position == 0) {
                    if (isVisible) {
                        background = R.drawable.y_button_round_selected_top;
                    } else {
                        background = R.drawable.y_button_round_top;
                    }
                } else if (position == getItemCount() - 1) {
                    background = isVisible ? R.drawable.y_button_round_selected_bottom : R.drawable.y_button_round_bottom;
                } else {
                    if (isVisible) {
                        background = R.drawable.y_button_selected;
                    } else {
                        background = R.drawable.y_button;
                    }
                }
                itemView.setBackgroundResource(background);
                break;
        }
    }
}
