package camera;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.belvodor.vypiios.activities.PresentationActivity;

import session.SessionRecord;

/**
 * Insets of the call screen (kind 29): the screen runs immersive, so only a display cutout takes
 * room; the info tags and the side pager keep clear of it. The insets pass on unchanged.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final PresentationActivity activity;
    public final SessionRecord views;

    public WindowInsetsListener(int kind, PresentationActivity activity, SessionRecord views) {
        this.kind = kind;
        this.activity = activity;
        this.views = views;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
        this.views.infoTagLayout.setPadding(cutout.left, cutout.top, 0, 0);
        this.views.viewPager.setPadding(0, cutout.top, cutout.right, cutout.bottom);
        return insets;
    }
}
