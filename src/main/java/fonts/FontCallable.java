/*
 * Wraps one font fetch as a Callable: call() runs getFontResult, which passes the stored filename,
 * context, request and style to FontRequestManager.fetchTypeface. An int mode chosen at
 * construction decides whether failures propagate or become a result.
 */
package fonts;

import android.content.Context;

import java.util.concurrent.Callable;

import requests.FontRequest;

public final class FontCallable implements Callable {
    public final int resultNotificationHelper;
    public final String mFilename;
    public final Context mContext;
    public final FontRequest mRequestCallback;
    public final int mStyle;


    /**
     * The final int becomes resultNotificationHelper, the error mode read by getFontResult and
     * call.
     */
    public FontCallable(String filename, Context context, FontRequest requestCallback, int style, int i) {
        this.resultNotificationHelper = i;
        this.mFilename = filename;
        this.mContext = context;
        this.mRequestCallback = requestCallback;
        this.mStyle = style;
    }

    /**
     * Mode 0 lets any Throwable from fetchTypeface reach the caller; any other mode catches it and
     * returns FontResult(-3).
     */
    public final FontResult getFontResult() {
        switch (this.resultNotificationHelper) {
            case 0:
                return FontRequestManager.fetchTypeface(this.mFilename, this.mContext, this.mRequestCallback, this.mStyle);
            default:
                try {
                    return FontRequestManager.fetchTypeface(this.mFilename, this.mContext, this.mRequestCallback, this.mStyle);
                } catch (Throwable th) {
                    return new FontResult(-3);
                }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.resultNotificationHelper) {
            case 0:
                return getFontResult();
            default:
                return getFontResult();
        }
    }
}
