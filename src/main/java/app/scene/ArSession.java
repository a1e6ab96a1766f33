package app.scene;

import android.app.Activity;

/**
 * The AR screen a chosen asset is loaded into (the asset grid's click, ViewActionListener kind 6).
 */
public final class ArSession {
    public final Activity activity;

    public ArSession(Activity activity) {
        this.activity = activity;
    }
}
