package listeners;

import androidx.appcompat.widget.AppCompatButton;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ShareMediaActivity;

import app.ads.RemoteMedia;

import lists.CompanyListBinding;

/**
 * Hears selection changes in the recorded media list and shows the number of selected items on
 * the share button.
 */
public final class AccountListBinding {
    public final ShareMediaActivity activity;
    public final CompanyListBinding binding;

    public AccountListBinding(ShareMediaActivity activity, CompanyListBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    /** Counts the selected items of the whole list, e.g. 3 of 5 gives "Share (3)". */
    public final void onSelectionChanged() {
        int selected = 0;
        for (Object item : activity.mediaList) {
            if (((RemoteMedia) item).loaded) {
                selected++;
            }
        }
        ((AppCompatButton) binding.shareButton).setText(activity.getString(R.string.share_amount_media, selected));
    }
}
