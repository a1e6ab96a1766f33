/*
 * Serves RecyclerView rows for four different lists from one adapter class. The constructor that
 * is called fixes viewType and what each of the four untyped fields holds. Every override switches
 * on viewType, casts the fields back to the types that constructor stored, then counts, types,
 * creates or binds rows. The appointment list is the most involved: rebuildSections turns the
 * scheduler's pending entries into day labels in extras and a per-row index list in support.
 * getItemCount, getItemViewType, getSectionLabel and the bind step all read those two lists, so
 * they must be rebuilt whenever pending entries change, as reloadData does before notifying.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import listeners.AccountListBinding;
import app.listeners.ItemActionListener;
import app.ads.Account2;
import app.ads.AppCodeTask;
import app.ads.Appointment;
import app.ads.BaseTask;
import app.ads.Customer;
import app.ads.GroupedEntry;
import app.ads.ProductDetails;
import app.ads.RemoteMedia;
import app.ads.TaskScheduler;
import app.ads.TaskType;
import app.ads.TimedSlot;
import app.appointment.ui.ActionClickListener;
import app.appointment.ui.ActionLongClickListener;
import app.appointment.ui.DateViewHolder;
import app.appointment.ui.EventViewHolder;
import app.appointment.ui.GestureTouchListener;
import app.appointment.ui.InvitationViewHolder;
import app.appointment.ui.MediaClickListener;
import app.appointment.ui.ResultCallback;
import app.appointment.ui.UserViewHolder;
import app.appointment.ui.VideoViewHolder;
import app.audio.ItemFilter;
import app.callbacks.BitmapCallback;
import app.callbacks.ViewActionListener;
import adapters.CompanyAdapter;
import androidx.media3.exoplayer.ExoPlayer;
import com.google.android.material.color.MaterialColors;
import app.listeners.ListItemClickListener;
import app.media.CollectionUploadTask;
import app.media.UpdateDownloader;
import app.sheets.CompanySheetBinding;
import vision.frame.MultiTypeHolder;
import app.support.TaggedWrapper;
import app.ui.AccountSelectCallback;
import android.view.LayoutInflater;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.MainActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Adapter shared by several lists; {@code viewType} selects the list:
 * 0 player settings, 1 accounts, 2 appointments, 3 remote media, 4 status bar items.
 */
public final class HomeListAdapter extends RecyclerView.Adapter {
    /**
     * These fields are reused per list. data is the row source, or BelvodorOS for status items.
     * extras, host and support hold labels, handlers, callbacks or contexts, depending on which
     * constructor ran, and every access casts back to that constructor's type.
     */
    public Object data;
    public final Object extras;
    public final Object host;
    public final Object support;
    /**
     * Fixed per constructor and used to pick the branch in every switch below; the constructors
     * here set 1 to 4.
     */
    public final int viewType;

    public HomeListAdapter(TaskScheduler storage, TaggedWrapper dispatcher) {
        this.viewType = 2;
        this.host = dispatcher;
        this.data = storage;
        // support gets one entry per row, either a header count or null for a header row, and
        // extras gets the day labels. Both are filled here so getItemCount has them before the
        // first layout.
        ArrayList arrayList = new ArrayList();
        this.support = arrayList;
        ArrayList arrayList2 = new ArrayList();
        this.extras = arrayList2;
        rebuildSections();
    }

    public HomeListAdapter(FragmentActivity activity, ArrayList arrayList, AccountSelectCallback accountSelectCallback) {
        this.viewType = 1;
        this.host = activity;
        this.data = arrayList;
        this.support = accountSelectCallback;
        // In the account list, the callback in support supplies the enabled state that picks row
        // colours and backgrounds during binding.
        this.extras = new Handler(Looper.getMainLooper());
    }

    /**
     * Remote media list: extras is the BelvodorOS instance, which doubles as the Context for loading
     * media.
     */
    public HomeListAdapter(BelvodorOS belvodorOS, List list, AccountListBinding accountListBinding) {
        this.viewType = 3;
        this.host = accountListBinding;
        this.extras = belvodorOS;
        this.data = list;
        this.support = new Handler(Looper.getMainLooper());
    }

    /**
     * Status bar list: extras holds the task rows, data is BelvodorOS (used for strings), and host is
     * a main-thread Handler for delayed posts.
     */
    public HomeListAdapter(BelvodorOS belvodorOS, List list, MultiTypeHolder multiTypeHolder) {
        this.viewType = 4;
        this.data = belvodorOS;
        this.extras = list;
        this.support = multiTypeHolder;
        this.host = new Handler(Looper.getMainLooper());
    }

    /** Rebuilds the day headers and, per row, the number of headers above it (null marks a header row). */
    public final void rebuildSections() {
        ((List) this.support).clear();
        ((List) this.extras).clear();
        // The time is captured once so every label in one rebuild is relative to the same moment;
        // the day-length resolution makes labels read in whole days.
        long time = new Date().getTime();
        // With nothing pending, support gets a single 0 and extras gets today's label.
        // getSectionLabel(0, …) still returns a label even though getItemCount then reports 0
        // rows.
        if (((TaskScheduler) this.data).countPending() <= 0) {
            ((List) this.support).add(0);
            ((List) this.extras).add(DateUtils.getRelativeTimeSpanString(time, time, 86400000L).toString());
            return;
        }
        // Rows follow the filtered list's order, and a header is added only when the day key
        // changes, so a day appearing in two separate runs gets two headers.
        List list = (List) ((TaskScheduler) this.data).pendingEntries.stream().filter(new ItemFilter(11)).collect(Collectors.toList());
        int sectionCount = 0;
        // The first day's label goes into extras[0] with no null row in support, so that header
        // has no row of its own; getItemCount subtracts one for it.
        Appointment appointment = (Appointment) list.get(0);
        ((List) this.extras).add(DateUtils.getRelativeTimeSpanString(appointment.startTime.getTime(), time, 86400000L).toString());
        // Day key: month (0 to 11) and day of month (1 to 31) each fit under 100, so two keys
        // match only on the same calendar day. For example, month 2 day 5 and month 2 day 6 give
        // keys that differ by 1.
        int date = appointment.startTime.getYear() * 10000 + appointment.startTime.getMonth() * 100 + appointment.startTime.getDate();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Trace: entries A and B on one day and C on the next give extras [day1, day2] and
            // support [0, 0, null, 1]. getItemCount is then 3+2-1 = 4, and rows 0, 1 and 3 map to
            // entries 0, 1 and 3-1 = 2.
            appointment = (Appointment) it.next();
            // A new header is added whenever the calendar day differs from the previous
            // appointment's.
            if (date < 0 || appointment.startTime.getYear() * 10000 + appointment.startTime.getMonth() * 100 + appointment.startTime.getDate() != date) {
                ((List) this.extras).add(DateUtils.getRelativeTimeSpanString(appointment.startTime.getTime(), time, 86400000L).toString());
                ((List) this.support).add(null);
                // sectionCount counts headers inserted as rows. Each later row stores it, and it
                // serves both as that row's label index in extras and as the amount subtracted
                // from the position to reach the entry index.
                sectionCount++;
            }
            ((List) this.support).add(Integer.valueOf(sectionCount));
            date = appointment.startTime.getYear() * 10000 + appointment.startTime.getMonth() * 100 + appointment.startTime.getDate();
        }
    }

    /**
     * An entry row reads extras at its own section index. A header row stores null, so forward
     * takes the section of the row after it (the day it opens) and backward takes the row before
     * it (the day just ended). A position past support triggers a rebuild first.
     */
    public final String getSectionLabel(int position, boolean forward) {
        if (position >= ((List) this.support).size()) {
            rebuildSections();
        }
        if (((List) this.support).get(position) == null && forward) {
            return (String) ((List) this.extras).get(((Integer) ((List) this.support).get(position + 1)).intValue());
        }
        if (((List) this.support).get(position) == null && !forward) {
            return (String) ((List) this.extras).get(((Integer) ((List) this.support).get(position - 1)).intValue());
        }
        return (String) ((List) this.extras).get(((Integer) ((List) this.support).get(position)).intValue());
    }

    /**
     * Resets pending entries to the full task list, then rebuilds sections before notifying, so
     * the counts and view types the RecyclerView asks for next are read from fresh lists.
     */
    public final void reloadData() {
        ((TaskScheduler) this.data).pendingEntries.clear();
        ((TaskScheduler) this.data).pendingEntries.addAll(((TaskScheduler) this.data).tasks);
        rebuildSections();
        super.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        int type = this.viewType;
        Object obj = this.extras;
        switch (type) {
            case 0:
                return ((String[]) this.data).length;
            case 1:
                // The +1 is the trailing add-account or logout row, which is bound when the
                // position reaches the list size.
                return ((List) this.data).size() + 1;
            case 2:
                // The count is pending entries plus header labels, minus the first label, which
                // has no row. It is zero when nothing is pending, even though extras then holds
                // today's label.
                return ((TaskScheduler) this.data).countPending() == 0 ? 0 : (((TaskScheduler) this.data).countPending() + ((List) obj).size()) - 1;
            case 3:
                return ((List) this.data).size();
            default:
                // Status bar rows are counted from the task list held in extras.
                return ((List) obj).size();
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.viewType) {
            case 0:
                // Player settings rows use their position as the item id; the other lists take the
                // superclass result.
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        int itemType;
        switch (this.viewType) {
            case 1:
                itemType = 0;
                break;
            case 2:
                if (position >= ((List) this.support).size()) {
                    rebuildSections();
                }
                // Null in support marks a day-header row (type 0), and any index marks an
                // appointment row (type 1); onCreateViewHolder maps these types to DateViewHolder
                // and EventViewHolder.
                itemType = ((List) this.support).get(position) == null ? 0 : 1;
                break;
            case 3:
            case 4:
                return 0;
            default:
                return super.getItemViewType(position);
        }
        return itemType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // -1 is opaque white; -7829368 equals Color.GRAY and replaces it when the callback reports
        // not enabled.
        int textColor = -1;
        Object obj = this.extras;
        switch (this.viewType) {
            case 1:
                UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
                // Positions past the accounts form the extra row, which shows sign-out icon and
                // text inside MainActivity and add-account elsewhere.
                if (position >= ((List) this.data).size()) {
                    boolean isMain = ((Activity) this.host) instanceof MainActivity;
                    userViewHolder.avatarImageView.setImageResource(isMain ? R.drawable.y_sign_out_svg : R.drawable.add_svg);
                    userViewHolder.avatarImageView.setPaddingRelative(64, 64, 64, 64);
                    ImageView avatarImageView = userViewHolder.avatarImageView;
                    View view3 = userViewHolder.itemView;
                    avatarImageView.setColorFilter(MaterialColors.getColor(view3, R.attr.colorPrimary));
                    userViewHolder.usernameTextView.setText(isMain ? R.string.logout : R.string.add_account);
                    TextView textView = userViewHolder.usernameTextView;
                    if (!((ItemActionListener) this.support).isEnabled()) {
                        textColor = -7829368;
                    }
                    textView.setTextColor(textColor);
                    userViewHolder.itemView.setBackgroundResource(((ItemActionListener) this.support).isEnabled() ? R.drawable.y_button_round_primary : R.drawable.y_button_round);
                    userViewHolder.itemView.setOnClickListener(new ListItemClickListener(6, this, userViewHolder));
                    return;
                }
                // Holders are recycled, so the padding set for the extra row is reset before the
                // avatar is loaded through the bitmap callback.
                userViewHolder.avatarImageView.setPaddingRelative(0, 0, 0, 0);
                Account2 account2 = (Account2) ((List) this.data).get(position);
                account2.loadAvatar(new BitmapCallback(1, this, userViewHolder));
                userViewHolder.usernameTextView.setText(account2.displayName);
                TextView textView2 = userViewHolder.usernameTextView;
                if (!((ItemActionListener) this.support).isEnabled()) {
                    textColor = -7829368;
                }
                textView2.setTextColor(textColor);
                userViewHolder.itemView.setBackgroundResource(((ItemActionListener) this.support).isEnabled() ? R.drawable.y_button_round_primary : R.drawable.y_button_round);
                userViewHolder.itemView.setOnClickListener(new ViewActionListener(this, userViewHolder, account2, 3));
                userViewHolder.itemView.setOnLongClickListener(new ActionLongClickListener(this, userViewHolder, account2, 0));
                return;
            case 2:
                Context context = viewHolder.itemView.getContext();
                if (viewHolder instanceof DateViewHolder) {
                    ((DateViewHolder) viewHolder).dateTextView.setText(getSectionLabel(position, true));
                } else {
                    EventViewHolder eventViewHolder = (EventViewHolder) viewHolder;
                    // position minus the day headers above it
                    int entryIndex = position - ((Integer) ((List) this.support).get(position)).intValue();
                    // Entries are filtered again on every bind, with a filter separate from the
                    // one rebuildSections uses.
                    List visibleEntries = (List) ((TaskScheduler) this.data).pendingEntries.stream().filter(new ItemFilter(16)).collect(Collectors.toList());
                    Appointment appointment = null;
                    if (entryIndex >= 0 && entryIndex < visibleEntries.size()) {
                        appointment = (Appointment) visibleEntries.get(entryIndex);
                    }
                    if (appointment instanceof TimedSlot) {
                        eventViewHolder.usernameTextView.setText(((TimedSlot) appointment).label);
                        eventViewHolder.largeEventLinearLayout.setVisibility(View.VISIBLE);
                        eventViewHolder.smallEventLinearLayout.setVisibility(View.GONE);
                        eventViewHolder.spectatorCountTextView.setVisibility(View.VISIBLE);
                        TextView textView3 = eventViewHolder.spectatorCountTextView;
                        // Once the deadline has passed, the count shows a dash instead of a
                        // number.
                        textView3.setText(appointment.deadline.before(new Date()) ? "–" : "(" + appointment.getSpectatorCount() + ")");
                        eventViewHolder.customerCountTextView.setVisibility(View.INVISIBLE);
                        eventViewHolder.productCountTextView.setVisibility(View.INVISIBLE);
                    } else {
                        eventViewHolder.largeEventLinearLayout.setVisibility(View.GONE);
                        eventViewHolder.smallEventLinearLayout.setVisibility(View.VISIBLE);
                        // Visibility 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE. The spectator
                        // count collapses unless it is above one, while the +n counts keep their
                        // space when hidden.
                        eventViewHolder.spectatorCountTextView.setVisibility(appointment.getSpectatorCount() > 1 ? 0 : 8);
                        eventViewHolder.spectatorCountTextView.setText("(" + appointment.getSpectatorCount() + ")");
                        GroupedEntry groupedEntry = (GroupedEntry) appointment;
                        List customers = groupedEntry.entries;
                        Optional firstCustomer = customers.stream().findFirst();
                        int fallbackName = groupedEntry.locked ? R.string.queue_appointment : R.string.anonymous;
                        // The name comes from the first customer unless there is none or it is
                        // anonymous; the fallback text depends on the locked flag.
                        eventViewHolder.usernameTextView.setText(firstCustomer.isPresent() && !((Customer) firstCustomer.get()).isAnonymous() ? ((Customer) firstCustomer.get()).getDisplayName() : context.getString(fallbackName));
                        // Counts customers beyond the first, so three customers show (+2).
                        eventViewHolder.customerCountTextView.setText("(+" + (customers.size() - 1) + ")");
                        eventViewHolder.customerCountTextView.setVisibility(customers.size() > 1 ? 0 : 4);
                    }
                    // The German locale uses a fixed HH:mm pattern; any other default locale gets
                    // the SHORT time style (3) of the UK locale.
                    eventViewHolder.timeTextView.setText((Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()) ? new SimpleDateFormat("HH:mm", Locale.GERMAN) : DateFormat.getTimeInstance(3, Locale.UK)).format(appointment.startTime));
                    List products = appointment.products;
                    Optional firstProduct = products.stream().findFirst();
                    // Only the first product's title is shown, with a dash when there are none;
                    // the remaining products are counted in the (+n) text below.
                    eventViewHolder.productTextView.setText(context.getString(R.string.product) + ": " + (firstProduct.isPresent() ? ((ProductDetails) firstProduct.get()).title : "–"));
                    eventViewHolder.productCountTextView.setText("(+" + (products.size() - 1) + ")");
                    eventViewHolder.productCountTextView.setVisibility(products.size() > 1 ? 0 : 4);
                    // The live badge and its gradient are both shown or both hidden, following
                    // isLive.
                    eventViewHolder.onlineBadge.setVisibility(appointment.isLive() ? 0 : 4);
                    View view4 = eventViewHolder.onlineGradient;
                    view4.setVisibility(appointment.isLive() ? 0 : 4);
                    eventViewHolder.itemView.setOnClickListener(new MediaClickListener(this, appointment, eventViewHolder, 1));
                }
                return;
            case 3:
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                RemoteMedia remoteMedia = (RemoteMedia) ((List) this.data).get(position);
                // The recycled holder is reset to the image-only state before the media type
                // decides what to show.
                videoViewHolder.imageView.setImageDrawable(null);
                videoViewHolder.imageView.setVisibility(View.VISIBLE);
                videoViewHolder.cardView.setVisibility(View.GONE);
                videoViewHolder.itemView.setBackgroundResource(remoteMedia.loaded ? R.drawable.y_shape_attachment_image_stroke : R.drawable.y_shape_attachment_image_no_stroke);
                int mediaType = remoteMedia.type;
                // A player from an earlier bind of this holder is released, whatever this row is.
                if (videoViewHolder.playerView.getPlayer() != null) {
                    videoViewHolder.playerView.getPlayer().release();
                }
                // Type 2 loads into the image view through the callback and clears any long-click
                // listener left from earlier binds.
                if (mediaType == 2) {
                    remoteMedia.loadInto((Context) obj, new ResultCallback(1, this, videoViewHolder));
                    videoViewHolder.itemView.setOnClickListener(new ViewActionListener(this, remoteMedia, videoViewHolder, 9));
                    videoViewHolder.itemView.setOnLongClickListener(null);
                } else if (mediaType == 1) {
                    GestureTouchListener gestureTouchListener = new GestureTouchListener(this, remoteMedia, videoViewHolder);
                    PlayerView playerView = videoViewHolder.playerView;
                    playerView.setOnTouchListener(gestureTouchListener);
                    videoViewHolder.itemView.setOnClickListener(null);
                    videoViewHolder.cardView.setVisibility(View.VISIBLE);
                    videoViewHolder.imageView.setVisibility(View.GONE);
                    Context mediaContext = (Context) obj;
                    ExoPlayer.Builder exoPlayerBuilder = new ExoPlayer.Builder(mediaContext);
                    ExoPlayer exoPlayerImpl = exoPlayerBuilder.build();
                    playerView.setPlayer(exoPlayerImpl);
                    remoteMedia.loadInto(mediaContext, new ResultCallback(2, this, exoPlayerImpl));
                }
                return;
            default:
                InvitationViewHolder invitationViewHolder = (InvitationViewHolder) viewHolder;
                // The task is looked up by the holder's adapter position rather than by the
                // position argument.
                BaseTask baseTask = (BaseTask) ((List) obj).get(invitationViewHolder.getAdapterPosition());
                // The button layout is hidden on every bind, including for queued app-code rows
                // whose buttons receive listeners below.
                invitationViewHolder.buttonLayout.setVisibility(View.GONE);
                if (baseTask.type == TaskType.UPLOAD) {
                    CollectionUploadTask collectionUploadTask = (CollectionUploadTask) baseTask;
                    if (collectionUploadTask.active) {
                        invitationViewHolder.statusTextView.setText(R.string.uploading_media);
                        // While active, the progress bar shows retryCount without animation;
                        // inactive rows reset it to 0.
                        invitationViewHolder.progressBar.setProgress(collectionUploadTask.retryCount, false);
                    } else {
                        TextView textView4 = invitationViewHolder.statusTextView;
                        Boolean bool = collectionUploadTask.succeeded;
                        // A null succeeded is treated like false.
                        textView4.setText(bool != null && bool.booleanValue() ? R.string.share_collection : R.string.share_presentation);
                        invitationViewHolder.progressBar.setProgress(0, false);
                    }
                    // The task's upload callback is replaced on each bind with one built for the
                    // current holder.
                    collectionUploadTask.uploadCallback = new CompanySheetBinding(this, invitationViewHolder);
                } else if (baseTask.type == TaskType.UPDATE) {
                    UpdateDownloader updateDownloader = (UpdateDownloader) baseTask;
                    // A downloadId other than -1 selects the downloading text with status as
                    // progress; -1 selects the update-available text.
                    if (updateDownloader.downloadId != -1L) {
                        invitationViewHolder.statusTextView.setText(R.string.downloading_update);
                        invitationViewHolder.progressBar.setProgress(updateDownloader.status, false);
                    } else {
                        invitationViewHolder.statusTextView.setText(R.string.update_available);
                        invitationViewHolder.progressBar.setProgress(0, false);
                    }
                    updateDownloader.listener = new CompanyAdapter(this, updateDownloader, invitationViewHolder, 4);
                } else if (baseTask.type == TaskType.FCM_CONNECTION_CHECK_ITEM) {
                    invitationViewHolder.statusTextView.setText(R.string.fcm_connection_check_failed);
                } else {
                    AppCodeTask appCodeTask = (AppCodeTask) baseTask;
                    SpannableString spannableString;
                    // Queued entries get accept and decline listeners, plus a task posted on
                    // host's main-thread handler one second later.
                    if (appCodeTask.isQueued) {
                        spannableString = new SpannableString(((BelvodorOS) this.data).getString(R.string.queue) + ": " + appCodeTask.appName);
                        invitationViewHolder.acceptButton.setOnClickListener(new ActionClickListener(this, invitationViewHolder, appCodeTask, 0));
                        invitationViewHolder.declineButton.setOnClickListener(new ActionClickListener(this, invitationViewHolder, appCodeTask, 1));
                        ((Handler) this.host).postDelayed(new DispatchTask(20, invitationViewHolder), 1000L);
                    } else {
                        // The span covers the last appCode.length() characters; for example, a
                        // 4-character code in 20 characters of text spans 16 to 20.
                        String str2 = appCodeTask.appCode;
                        spannableString = new SpannableString(((BelvodorOS) this.data).getString(R.string.quick_appointment) + ": " + str2);
                        // the code itself is shown in bold
                        spannableString.setSpan(new StyleSpan(1), spannableString.length() - str2.length(), spannableString.length(), 0);
                    }
                    invitationViewHolder.statusTextView.setText(spannableString);
                    invitationViewHolder.progressBar.setProgress(0, false);
                }
                // Every status row gets the same kind of click listener, built with its holder and
                // task.
                invitationViewHolder.itemView.setOnClickListener(new ViewActionListener(this, invitationViewHolder, baseTask, 12));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        int type = this.viewType;
        Object obj = this.host;
        switch (type) {
            case 1:
                return new UserViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_account, viewGroup, false));
            case 2:
                // Item type 0 gives a day header; any other type gives an appointment row.
                return itemType == 0 ? new DateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_appointment_date, viewGroup, false)) : new EventViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_appointment, viewGroup, false));
            case 3:
                return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_media_file_remote, viewGroup, false));
            // Status bar rows, plus any viewType not listed above.
            default:
                return new InvitationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_status_bar, viewGroup, false));
        }
    }
}
