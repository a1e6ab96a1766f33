package navigation;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.MainActivity;

/**
 * A bottom-bar button of the home screen: shows its fragment in fragmentContainer and marks its
 * button as the selected one. kind 2 is the right button (profile), kind 3 the left one
 * (appointments).
 */
public final class FragmentSwitchListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Fragment fragment;

    public FragmentSwitchListener(int kind, MainActivity activity, Fragment fragment) {
        this.kind = kind;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the button whose fragment is already shown changes nothing.
        if (this.fragment.isAdded()) {
            return;
        }
        boolean right = this.kind == 2;
        this.activity.binding.rightButtonLayout.setSelected(right);
        this.activity.binding.rightButtonTextView.setSelected(right);
        this.activity.binding.rightButtonImageView.setSelected(right);
        this.activity.binding.leftButtonLayout.setSelected(!right);
        this.activity.binding.leftButtonTextView.setSelected(!right);
        this.activity.binding.leftButtonImageView.setSelected(!right);
        this.activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, this.fragment)
                .commit();
    }
}
