/*
 * A media3 PlayerView that fulfils SceneSurface but ignores the invalidate listener, so unlike the
 * web and image surfaces it never reports redraws to a caller.
 */
package com.belvodor.vypiios.customs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.media3.ui.PlayerView;

import app.media.SceneSurface;

public class InvalidaterPlayerView extends PlayerView implements SceneSurface {
    public static final int NO_INVALIDATE_MODE = 0;

    @Override
    public void setInvalidateListener(Runnable listener) {
        // Nothing to do
    }

    public InvalidaterPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

}
