package app.callbacks;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class PageAdapter extends FragmentStateAdapter {
    public int mode;
    public int itemCount = 1;

    public PageAdapter(FragmentActivity host) {
        super(host);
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
                // Modes 2 to 12 add a second page at index 1.
                this.itemCount = 2;
                notifyItemInserted(1);
                break;
            }
            default:
                break;
        }
    }
}
