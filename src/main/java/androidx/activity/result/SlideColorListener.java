package androidx.activity.result;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.core.graphics.ColorUtils;

import app.binding.CameraSheetBinding;
import app.media.SlideCompleteListener;

import com.belvodor.vypiios.activities.QAlarmActivity;

/**
 * The queue alarm's slide listener (an app class that only sits in this package): activity is the
 * alarm screen, whose slider reads it on accept and decline. showSlideColor tints the screen while
 * the slider moves: red towards the decline end (0), green towards the accept end (1), nothing in
 * the middle.
 */
public final class SlideColorListener implements SlideCompleteListener {
    public final QAlarmActivity activity;
    public final int redColor;
    public final int greenColor;
    public final CameraSheetBinding binding;

    public SlideColorListener(QAlarmActivity activity, int redColor, int greenColor, CameraSheetBinding binding) {
        this.activity = activity;
        this.redColor = redColor;
        this.greenColor = greenColor;
        this.binding = binding;
    }

    public final void showSlideColor(float ratio) {
        int color;
        if (ratio < 0.5f) {
            // 0 gives the full red, 0.5 a transparent one.
            color = ColorUtils.setAlphaComponent(this.redColor, (int) (Color.alpha(this.redColor) * (1f - ratio * 2f)));
        } else {
            color = ColorUtils.setAlphaComponent(this.greenColor, (int) (Color.alpha(this.greenColor) * (ratio * 2f - 1f)));
        }
        this.binding.container.setForeground(new ColorDrawable(color));
    }
}
