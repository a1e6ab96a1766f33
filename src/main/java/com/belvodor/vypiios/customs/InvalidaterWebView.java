/*
 * A WebView exposed as a SceneSurface that runs an optional listener each time it is invalidated,
 * so another component can react to redraw requests.
 */
package com.belvodor.vypiios.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.media.SceneSurface;

public class InvalidaterWebView extends WebView implements SceneSurface {
    public Runnable invalidateListener;

    public InvalidaterWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void invalidate() {
        // The listener runs before the normal invalidation, and a null listener is skipped.
        if (invalidateListener != null)
            invalidateListener.run();
        super.invalidate();
    }

    @Override
    public void setInvalidateListener(Runnable listener) {
        invalidateListener = listener;
    }
}
