package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.PageAdapter;

import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.PresentationActivity;

/**
 * The call screens' side pager callback (the app's own class under an R8 name): back on the options
 * page, the side page closes (page mode 1, d_2 22 and 23), so the next option opens its own page.
 * Kind 2 is the AR screen's pager, kind 3 the video call's.
 */
public final class SidePageCloseCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object owner;

    public SidePageCloseCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int position) {
        if (position != 0) {
            return;
        }
        PageAdapter adapter = this.kind == 2 ? ((ArActivity) this.owner).pageAdapter : ((PresentationActivity) this.owner).pagerAdapter;
        // Only an open side page is removed; the first selection at start finds none.
        if (adapter != null && adapter.itemCount > 1) {
            new androidx.activity.d_2(this.kind == 2 ? 22 : 23, this).run();
        }
    }
}
