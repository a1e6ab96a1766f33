package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import app.accounts.AccountListBinding;
import app.actions.ItemActionListener;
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
import app.common.Preconditions;
import app.common.Requirements;
import app.company.CompanyAdapter;
import app.exoplayer.ExoPlayerBuilder;
import app.exoplayer.ExoPlayerImpl;
import app.listeners.ListItemClickListener;
import app.media.CollectionUploadTask;
import app.media.UpdateDownloader;
import app.player.PlayerHost;
import app.sheets.CompanySheetBinding;
import vision.frame.MultiTypeHolder;
import app.support.TaggedWrapper;
import app.ui.AccountSelectCallback;
import app.views.ViewInflater;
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
 * Library copies cut unchanged from HomeListAdapter: view type 0, media3-ui PlayerControlView's
 * settings list (SettingsAdapter): its constructor, its cases of onBindViewHolder and
 * onCreateViewHolder, and hasCapability() (its cases of getItemCount and getItemId compile and
 * are back in HomeListAdapter).
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are HomeListAdapter's.
 */
public final class HomeListAdapterLibraryCases extends RecyclerView.Adapter {
    /**
     * The five fields change meaning with viewType; each constructor records which object it puts
     * where, and every cast elsewhere depends on that mapping.
     */
    public Object data;
    public final Object extras;
    public final Object host;
    public final Object support;
    public final int viewType;


    /**
     * Settings list: support starts with every element null, so every sub-text stays hidden until
     * a value is put in its slot.
     */
    public HomeListAdapterLibraryCases(SettingsListView settingsListView, String[] strArr, Drawable[] drawableArr) {
        this.viewType = 0;
        this.host = settingsListView;
        this.data = strArr;
        this.support = new String[strArr.length];
        this.extras = drawableArr;
    }


    public final boolean hasCapability(int position) {
        Object obj = this.host;
        // With no player, every option is hidden.
        if (((SettingsListView) obj).player == null) {
            return false;
        }
        // Position 0 needs feature 13, and position 1 needs both 30 and 29. All other positions
        // are shown whenever a player exists.
        if (position != 0) {
            return position != 1 || (((PlayerHost) ((SettingsListView) obj).player).hasFeature(30) && ((PlayerHost) ((SettingsListView) obj).player).hasFeature(29));
        }
        return ((PlayerHost) ((SettingsListView) obj).player).hasFeature(13);
    }

    @Override
    public final int getItemCount() {
        int type = this.viewType;
        Object obj = this.extras;
        switch (type) {
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.viewType) {
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // -1 is opaque white, the text colour for enabled rows. Disabled rows are switched to grey
        // (-7829368) below.
        int textColor = -1;
        Object obj = this.extras;
        switch (this.viewType) {
            case 0:
                OptionViewHolder optionViewHolder = (OptionViewHolder) viewHolder;
                // Unsupported options stay in the list but get a 0×0 size, so positions still line
                // up with the data arrays. Supported ones are restored to full width and wrap
                // height, because holders are recycled.
                if (hasCapability(position)) {
                    View view = optionViewHolder.itemView;
                    view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                } else {
                    View view2 = optionViewHolder.itemView;
                    view2.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
                optionViewHolder.mainText.setText(((String[]) this.data)[position]);
                String str = ((String[]) this.support)[position];
                if (str == null) {
                    optionViewHolder.subText.setVisibility(View.GONE);
                } else {
                    optionViewHolder.subText.setText(str);
                    optionViewHolder.subText.setVisibility(View.VISIBLE);
                }
                Drawable drawable = ((Drawable[]) obj)[position];
                if (drawable == null) {
                    optionViewHolder.icon.setVisibility(View.GONE);
                    return;
                } else {
                    optionViewHolder.icon.setImageDrawable(drawable);
                    optionViewHolder.icon.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        int type = this.viewType;
        Object obj = this.host;
        switch (type) {
            case 0:
                return new OptionViewHolder((SettingsListView) obj, LayoutInflater.from(((SettingsListView) obj).getContext()).inflate(R.layout.exo_styled_settings_list_item, viewGroup, false));
        }
    }
}
