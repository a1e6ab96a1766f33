/*
 * Hides a view or schedules a follow-up action when a view animation ends, with the mode fixed at
 * construction choosing which. Modes 0 and 1 treat the target as a View and set it to GONE. Any
 * other mode treats the activity as the alarm screen and the target as a CameraSheetBinding, and
 * posts a UiActionRunnable to the screen's handler one second later. Start and repeat events are
 * ignored.
 */
package app.callbacks;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;

import app.binding.CameraSheetBinding;

import com.belvodor.vypiios.activities.QAlarmActivity;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final int mode;
    public final AppCompatActivity activity;
    public final Object target;

    public AnimationEndListener(AppCompatActivity activity, Object object, int i) {
        this.mode = i;
        this.activity = activity;
        this.target = object;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view;
        switch (mode) {
            case 0:
                view = (View) target;
                view.setVisibility(
                        View.GONE);
                break;
            case 1:
                view = (View) target;
                view.setVisibility(
                        View.GONE);
                break;
            default:
                QAlarmActivity activity = (QAlarmActivity) this.activity;
                // The finishing and destroyed checks stop a delayed action from being queued for a
                // screen that is closing; the ended animation is passed on to the runnable.
                if (!activity.isFinishing() &&
                        !activity.isDestroyed())
                    activity.mainHandler.postDelayed(new UiActionRunnable(7,
                            (CameraSheetBinding) this.target, animation), 1000L);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
