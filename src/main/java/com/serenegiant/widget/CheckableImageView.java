/*
 * An AppCompatImageView with a checked flag that adds the checked state to its drawable state, so
 * state-list drawables can show it.
 */
package com.serenegiant.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Checkが付けられる(変えられる)ImageView
 */
public class CheckableImageView extends AppCompatImageView implements CheckableEx {
	private static final boolean DEBUG = false;
	private static final String TAG = "CheckableImageView";

	private boolean mIsChecked;

	public CheckableImageView(final Context context) {
		this(context, null, 0);
	}

	public CheckableImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckableImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return mIsChecked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested for the checked state; without it mergeDrawableStates would
		// have no room to add it.
		final int[] drawableState =
			super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState,
				CheckableEx.CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void setChecked(boolean checked) {
		// refreshDrawableState reruns onCreateDrawableState, so it is skipped when the value does
		// not change.
		if (mIsChecked != checked) {
			mIsChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!mIsChecked);	
	}
}
