/*
 * Builds a horizontal accept/decline control: a layout with two labels around a Slider, a
 * red-to-green gradient background and a white thumb. The view listens to the slider's progress
 * and fades the labels as the thumb nears either end. Release handling and the completion callback
 * live in Slider and are only wired through setOnSlideCompleteListener. The slider's thumb must be
 * a LayerDrawable with sliderBackground and sliderImage layers, because the constructor recolours
 * the first and replaces the second.
 */
package com.belvodor.vypiios.customs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvodor.android.R;

import androidx.appcompat.content.res.AppCompatResources;

import app.media.SlideCompleteListener;

/**
 * Compound view - Text, slider, Text.
 */
public class SlideView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    public TextView   leftText, rightText;
    public Slider slider;
    public Drawable background, thumbBackground;
    public LayerDrawable thumbLayer;

    public SlideView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflates slide_view with this view as the parent, so the ids looked up next exist only
        // after this call.
        inflate(getContext(), R.layout.slide_view, this);
        setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.slide_background));

        leftText  = findViewById(R.id.sv_text_left);
        rightText = findViewById(R.id.sv_text_right);
        slider    = findViewById(R.id.sv_slider);

        slider.setOnSeekBarChangeListener(this);
        // Starts the thumb at the center, the same neutral position that Slider snaps back to
        // after an incomplete slide.
        slider.setProgress(50);

        background     = getBackground();
        // Throws ClassCastException if the thumb from the layout is not a LayerDrawable.
        thumbLayer     = ((LayerDrawable) slider.getThumb());
        thumbBackground = this.thumbLayer.findDrawableByLayerId(R.id.sliderBackground);

        // 14sp is converted to pixels once and then applied in pixel units, which gives the same
        // size as setting 14 in sp.
        float textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14, getContext().getResources().getDisplayMetrics());

        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        leftText.setText(getContext().getString(R.string.decline));
        leftText.setTextColor(getContext().getColor(R.color.WHITE));
        rightText.setText(getContext().getString(R.string.accept2));
        rightText.setTextColor(getContext().getColor(R.color.WHITE));

        setSliderDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.arrow_bidirect_svg));

        // A single color makes applyGradient take the solid-fill path.
        applyGradient(thumbBackground, new int[]{getContext().getColor(R.color.WHITE)}, new float[] { 0.f });

        int[] colors = new int[] { getContext().getColor(R.color.RED_600_A070), getContext().getColor(R.color.GREEN_A030) };
        // On Android 10 and later the fill blends from red to green between 25% and 75% of the
        // width; earlier versions get solid red only.
        applyGradient(background, colors, new float[] { 0.25f, 0.75f });

        int stroke = getContext().getColor(R.color.WHITE);

        // do not apply to layer drawables
        if (background instanceof GradientDrawable)
        {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.mutate();

            // A 2-pixel white outline.
            gradientDrawable.setStroke(2, stroke);
        }
    }

    public static void applyGradient(Drawable drawable, int[] colors, float[] stop)
    {
        // Drawables that are not a GradientDrawable are left unchanged.
        if (drawable instanceof GradientDrawable)
        {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            // mutate gives this drawable its own state, so the color change does not reach other
            // views that share the same resource.
            gradientDrawable.mutate();

            // setColors with offsets exists only from Android 10, so older versions and
            // single-color arrays use the first color as a solid fill.
            if (colors.length == 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                gradientDrawable.setColor(colors[0]);
            else
            {
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setColors(colors, stop);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Passes the state to the labels and the slider, so the whole control is enabled or
        // disabled together.
        for (int child = 0; child < getChildCount(); ++child)
            getChildAt(child).setEnabled(enabled);
    }

    public void setSliderDrawable(Drawable image) {
        thumbLayer.setDrawableByLayerId(R.id.sliderImage, image);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Set text alpha according to progress
        float pos = progress / 100.0f;
        // Alpha peaks at 0.5 in the center and drops to 0 at either end; for example, progress 80
        // gives min(0.8, 0.2) = 0.2.
        float textAlpha = Math.min(pos, 1.f - pos);

        rightText.setAlpha(textAlpha);
        leftText.setAlpha(textAlpha);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setOnSlideCompleteListener(SlideCompleteListener listener) {
        // The listener is kept on the Slider, which casts it to SlideColorListener on every move
        // and release.
        slider.setOnSlideCompleteListenerInternal(listener);
    }
}
