package app.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.AgreementFragment;
import app.ui.AnimationsFragment;
import app.ui.AttachmentsFragment;
import app.ui.ChangeCameraFragment;
import app.ui.ChangeChatFragment;
import app.ui.MostDiscussedTopicsFragment;
import app.ui.OverlayFragment;
import app.ui.PollsFragment;
import app.ui.PresentationOptionsFragment;
import app.ui.ProductsFragment;
import app.ui.ShareLinkFragment;

public final class PageAdapter extends FragmentStateAdapter {
    public int mode;
    public int itemCount = 1;

    public PageAdapter(FragmentActivity host) {
        super(host);
    }

    /**
     * Page 0 is the options panel. Page 1 is the side page of the current mode, as the hosts'
     * option methods (ArActivityHost) open it: 2 chat mode, 3 share link, 4 polls, 5 most discussed
     * topics, 6 animations, 7 change camera, 9 overlays, 10 attachments, 11 products, 12 agreements
     * (ArActivity's last option).
     */
    @Override
    public final Fragment createFragment(int position) {
        if (position == 0) {
            return new PresentationOptionsFragment();
        }
        switch (this.mode) {
            case 2:
                return new ChangeChatFragment();
            case 3:
                return new ShareLinkFragment();
            case 4:
                return new PollsFragment();
            case 5:
                return new MostDiscussedTopicsFragment();
            case 6:
                return new AnimationsFragment();
            case 7:
                return new ChangeCameraFragment();
            case 9:
                return new OverlayFragment();
            case 10:
                return new AttachmentsFragment();
            case 11:
                return new ProductsFragment();
            case 12:
                return new AgreementFragment();
            default:
                // No host opens mode 8; any other mode shows the options again.
                return new PresentationOptionsFragment();
        }
    }

    /** Page 1's id is its mode, so a new mode gets a new fragment instead of the last one. */
    @Override
    public final long getItemId(int position) {
        return position == 0 ? 0L : this.mode;
    }

    @Override
    public final boolean containsItem(long itemId) {
        return itemId == 0L || (this.itemCount > 1 && itemId == this.mode);
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    public final void setPageMode(int mode) {
        this.mode = mode;
        // Mode 0 throws NullPointerException. Values above 12 only store the mode.
        if (mode == 0) {
            throw new NullPointerException();
        }
        switch (this.mode) {
            case 1: {
                this.itemCount = 1;
                // Mode 1 shows only the first page, so index 1 is reported removed.
                notifyItemRemoved(1);
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12: {
                // Modes 2 to 12 add a second page at index 1, or replace the one already there.
                if (this.itemCount == 2) {
                    notifyItemChanged(1);
                    break;
                }
                this.itemCount = 2;
                notifyItemInserted(1);
                break;
            }
            default:
                break;
        }
    }
}
