package bindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The views of res/layout/activity_main.xml, the home screen. kind is the layout variant the
 * activity passes (1 for the home screen).
 */
public final class MainBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout bottomBar;
    public final ImageView bottomBarImageView;
    public final ConstraintLayout rootLayout;
    public final FloatingActionButton floatingActionButton;
    public final FrameLayout fragmentContainer;
    public final ImageView leftButtonImageView;
    public final LinearLayout leftButtonLayout;
    public final TextView leftButtonTextView;
    public final ImageView rightButtonImageView;
    public final LinearLayout rightButtonLayout;
    public final TextView rightButtonTextView;
    public final ImageView shadowGradientImageView;
    public final RecyclerView statusBarRecyclerView;
    public final int kind;

    public MainBinding(ConstraintLayout root, ConstraintLayout bottomBar, ImageView bottomBarImageView,
                       ConstraintLayout rootLayout, FloatingActionButton floatingActionButton,
                       FrameLayout fragmentContainer, ImageView leftButtonImageView,
                       LinearLayout leftButtonLayout, TextView leftButtonTextView,
                       ImageView rightButtonImageView, LinearLayout rightButtonLayout,
                       TextView rightButtonTextView, ImageView shadowGradientImageView,
                       RecyclerView statusBarRecyclerView, int kind) {
        this.root = root;
        this.bottomBar = bottomBar;
        this.bottomBarImageView = bottomBarImageView;
        this.rootLayout = rootLayout;
        this.floatingActionButton = floatingActionButton;
        this.fragmentContainer = fragmentContainer;
        this.leftButtonImageView = leftButtonImageView;
        this.leftButtonLayout = leftButtonLayout;
        this.leftButtonTextView = leftButtonTextView;
        this.rightButtonImageView = rightButtonImageView;
        this.rightButtonLayout = rightButtonLayout;
        this.rightButtonTextView = rightButtonTextView;
        this.shadowGradientImageView = shadowGradientImageView;
        this.statusBarRecyclerView = statusBarRecyclerView;
        this.kind = kind;
    }

    public final ConstraintLayout getRoot() {
        return root;
    }
}
