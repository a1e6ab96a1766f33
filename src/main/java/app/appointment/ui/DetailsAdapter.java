/*
 * RecyclerView adapter that draws one of six row kinds from a single untyped list, chosen by the
 * mode fixed at construction: 0 agreement reviews, 1 viewers, 2 asset groups, 3 companies, 4 poll
 * answers, anything else products. onCreateViewHolder inflates the layout for the mode.
 * onBindViewHolder casts both the holder and the list element to the matching types, so the list
 * contents must agree with the mode or binding throws ClassCastException. Several modes give rows
 * a rounded background by their position so the list looks like one block. Clicks are forwarded
 * through ViewActionListener with a per-mode action code.
 */
package app.appointment.ui;

import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.ads.Account2;
import app.ads.Agreement;
import app.ads.AnimationGroup;
import app.ads.Customer;
import app.ads.ProductDetails;
import app.ads.RemoteMedia;
import app.ads.TimestampedRecord;
import app.audio.ItemFilter;
import app.callbacks.ViewActionListener;
import app.camera.StringFormat;

public final class DetailsAdapter extends RecyclerView.Adapter
{
    /**
     * A Context when the two-argument constructor is used, otherwise whatever object the caller
     * passes. Mode 1 casts it to Context to read a string resource, and the company long-press
     * path casts it to u_2, so its type must fit the mode.
     */
    public final Object context;
    /**
     * The caller's list is stored, not copied, so its changes appear only after the adapter is
     * notified.
     */
    public List items;

    /**
     * Every switch below reads this value; values outside 0 to 4 all select the product rows.
     */
    public final int mode;

    /**
     * Creates a viewer list (mode 1); context must be a real Context because anonymous viewers
     * read a string resource from it.
     */
    public DetailsAdapter(Context context, List items)
    {
        mode = 1;
        this.context = context;
        this.items = items;
    }

    /**
     * The argument order differs from the other constructor: list first, then the context object,
     * then the mode.
     */
    public DetailsAdapter(List items, Object object, int mode)
    {
        this.mode = mode;
        this.items = items;
        this.context = object;
    }

    /**
     * Chooses a background so stacked rows form one rounded block: a single row is fully rounded,
     * the first row has a rounded top, the last a rounded bottom, and middle rows are square. With
     * 3 rows, positions 0, 1 and 2 get top, plain and bottom. Both branches choose the same
     * drawables.
     */
    public final void setItemBackground(View view, int position, boolean flag)
    {// flag is not used
        switch (mode)
        {
            case 0:
                int resId;
                // The single-row case is tested first; otherwise a one-row list would match
                // position 0 and get only a rounded top.
                if (getItemCount() == 1)
                {
                    resId = R.drawable.y_button_round;
                }
                else if (position == 0)
                {
                    resId = R.drawable.y_button_round_top;
                }
                else if (position == getItemCount() - 1)
                {
                    resId = R.drawable.y_button_round_bottom;
                }
                else
                {
                    resId = R.drawable.y_button;
                }
                view.setBackgroundResource(resId);
                break;
            default:
                int resId2;
                if (getItemCount() == 1)
                {
                    resId2 = R.drawable.y_button_round;
                }
                else if (position == 0)
                {
                    resId2 = R.drawable.y_button_round_top;
                }
                else if (position == getItemCount() - 1)
                {
                    resId2 = R.drawable.y_button_round_bottom;
                }
                else
                {
                    resId2 = R.drawable.y_button;
                }
                view.setBackgroundResource(resId2);
                break;
        }
    }

    @Override
    public final int getItemCount()
    {
        switch (mode)
        {
            case 0:
                return items.size();
            case 1:
                // Counts the items ItemFilter(10) accepts and adds one extra row, not one per
                // item, when any item is rejected. For example, 5 items with 3 accepted give 4
                // rows, and 3 items all accepted give 3 rows.
                int filtered = (int) items.stream().filter(new ItemFilter(10)).count();
                if(items.size() - filtered > 0)
                {
                    return filtered + 1;
                }
                return filtered;
            case 2:
                return items.size();
            case 3:
                return items.size();
            case 4:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final int getItemViewType(int position)
    {
        // With a single view type any holder can be recycled into any position; the holder class
        // comes from mode alone.
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        switch (mode)
        {
            case 0:
            {
                // Review row: shows first and last name joined by a space and the agreement title,
                // and a click is forwarded as action 4 with the agreement.
                ReviewViewHolder reviewViewHolder = (ReviewViewHolder) viewHolder;
                setItemBackground(viewHolder.itemView, position, false);
                Agreement agreement = (Agreement) items.get(position);
                String customer = agreement.firstName + " " + agreement.lastName;
                reviewViewHolder.customerTextView.setText(customer);
                reviewViewHolder.reviewTextView.setText(agreement.title);
                reviewViewHolder.itemView.setOnClickListener(new ViewActionListener(this, reviewViewHolder, agreement, 4));
                break;
            }

            case 1:
            {
                ViewerViewHolder viewerViewHolder = ((ViewerViewHolder) viewHolder);
                Customer customer = (Customer) items.get(position);
                if (customer.isAnonymous())
                {
                    // The label's count is the number of items that ItemFilter(9) does not accept.
                    // The suffix built by StringFormat.concat from "(x", the count and ")" appears
                    // only when that count is above one. A count of 3 adds the suffix, while 1
                    // shows the bare label.
                    int anonymous = (int) items.stream().filter(new ItemFilter(9)).count();
                    int showX1 = items.size() - anonymous;
                    viewerViewHolder.viewerNameTextView.setText(((Context) context).getString(R.string.anonymous) + (showX1 > 1 ? StringFormat.concat("(x", showX1, ")") : ""));
                    // Anonymous viewers always get the green dot; named viewers get green when
                    // active and red otherwise, so exactly one dot is visible.
                    viewerViewHolder.dotGreen.setVisibility(View.VISIBLE);
                    viewerViewHolder.dotRed.setVisibility(View.GONE);
                }
                else
                {
                    viewerViewHolder.viewerNameTextView.setText(customer.getDisplayName());
                    if (customer.active)
                    {
                        viewerViewHolder.dotGreen.setVisibility(View.VISIBLE);
                        viewerViewHolder.dotRed.setVisibility(View.GONE);
                    }
                    else
                    {
                        viewerViewHolder.dotGreen.setVisibility(View.GONE);
                        viewerViewHolder.dotRed.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }

            case 2:
            {
                AssetViewHolder assetViewHolder = (AssetViewHolder) viewHolder;
                // Same position-based rounding as setItemBackground, written inline.
                if (getItemCount() == 1)
                {
                    assetViewHolder.itemView.setBackgroundResource(R.drawable.y_button_round);
                }
                else if (position == 0)
                {
                    assetViewHolder.itemView.setBackgroundResource(R.drawable.y_button_round_top);
                }
                else if (position == getItemCount() - 1)
                {
                    assetViewHolder.itemView.setBackgroundResource(R.drawable.y_button_round_bottom);
                }
                else
                {
                    assetViewHolder.itemView.setBackgroundResource(R.drawable.y_button);
                }
                AnimationGroup animationGroup = (AnimationGroup) items.get(position);
                assetViewHolder.titleTextView.setText(animationGroup.title);
                String str = animationGroup.imageUrl;
                if (str != null && str.length() > 0)
                {
                    // Fetched only for a non-empty URL; ResultCallback kind 0 later posts the
                    // image to the main thread for this holder.
                    RemoteMedia.downloadBitmapAsync(str, new ResultCallback(0, this ,assetViewHolder));
                }
                assetViewHolder.itemView.setOnClickListener(new ViewActionListener(this, assetViewHolder, animationGroup, 6));
                break;
            }

            case 3:
            {
                CompanyViewHolder companyViewHolder = (CompanyViewHolder) viewHolder;
                Account2 account = (Account2) items.get(position);
                companyViewHolder.companyName.setText(account.companyName);
                companyViewHolder.itemView.setOnClickListener(new ViewActionListener(this, companyViewHolder, account, 7));
                // A click is forwarded as action 7, and a long press goes through
                // ActionLongClickListener type 1, which takes its DetailsAdapter path.
                companyViewHolder.itemView.setOnLongClickListener(new ActionLongClickListener(this, companyViewHolder, account, 1));
                break;
            }

            case 4:
            {
                setItemBackground(viewHolder.itemView, position, false);
                PollViewHolder pollViewHolder = (PollViewHolder) viewHolder;
                TimestampedRecord timestampedRecord = (TimestampedRecord) items.get(position);
                String pollTitle = timestampedRecord.subtitle;
                pollViewHolder.pollTitle.setText(pollTitle);
                // Formats the creation time as 24-hour HH:mm with a fixed locale, so the output
                // does not follow the device settings; a new formatter is built on each bind.
                String timeText = new SimpleDateFormat("HH:mm", Locale.GERMAN).format(timestampedRecord.createdAt);
                pollViewHolder.timeText.setText(timeText);
                pollViewHolder.itemView.setOnClickListener(new ViewActionListener(this, pollViewHolder, timestampedRecord, 10));
                break;
            }

            default:
            {
                ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
                if (getItemCount() == 1)
                {
                    productViewHolder.itemView.setBackgroundResource(R.drawable.y_button_round);
                }
                else if (position == 0)
                {
                    productViewHolder.itemView.setBackgroundResource(R.drawable.y_button_round_top);
                }
                else if (position == getItemCount() - 1)
                {
                    productViewHolder.itemView.setBackgroundResource(R.drawable.y_button_round_bottom);
                }
                else
                {
                    productViewHolder.itemView.setBackgroundResource(R.drawable.y_button);
                }
                ProductDetails productDetails = (ProductDetails) items.get(position);
                productViewHolder.title.setText(productDetails.title);
                // Categories show a folder icon and no price; other products show a box icon and a
                // price only when it is above zero.
                boolean isCategory = productDetails.category;
                if (isCategory)
                {
                    productViewHolder.image.setImageResource(R.drawable.y_folder_svg);
                    productViewHolder.price.setVisibility(View.GONE);
                }
                else
                {
                    productViewHolder.price.setVisibility(View.VISIBLE);
                    productViewHolder.image.setImageResource(R.drawable.y_box_svg);
                    float price = productDetails.price;
                    float price2 = -1.0F;
                    // This branch runs only when isCategory is false, so the test reduces to price
                    // <= 0 and price2 is never chosen; zero or negative prices hide the price
                    // view.
                    if ((isCategory ? -1.0F : price) <= 0.0F)
                    {
                        productViewHolder.price.setVisibility(View.GONE);
                    }
                    else
                    {
                        TextView priceText3 = productViewHolder.price;
                        Context context = productViewHolder.itemView.getContext();
                        // Uses the device configuration locale for grouping and decimal marks:
                        // 1234.5 with symbol € shows as "1,234.50 €" in English and "1.234,50 €"
                        // in German.
                        Locale locale3 = context.getResources().getConfiguration().locale;
                        priceText3.setText(String.format(locale3, "%,.2f %s", Float.valueOf(!isCategory ? price : price2), productDetails.currencySymbol));
                    }
                }
                productViewHolder.itemView.setOnClickListener(new ViewActionListener(this, productViewHolder, productDetails, 11));
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Ignores viewType, matching getItemViewType. Inflating with attachToRoot false lets
        // RecyclerView attach the view itself.
        switch (mode)
        {
            case 0:
                return new ReviewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_agreement_review, viewGroup, false));

            case 1:
                return new ViewerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_appointment_details_viewers, viewGroup, false));

            case 2:
                return new AssetViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_ar_asset, viewGroup, false));

            case 3:
                return new CompanyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_company, viewGroup, false));

            case 4:
                return new PollViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_poll_answers_collection, viewGroup, false));

            default:
                return new ProductViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_product, viewGroup, false));
        }
    }
}
