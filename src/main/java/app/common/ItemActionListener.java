package app.common;

import android.graphics.Bitmap;

/**
 * Receiver of an account's avatar (Account2.loadAvatar): the bitmap once it is loaded, or null
 * when the account has none.
 */
public abstract class ItemActionListener {
    public abstract void onBitmapLoaded(Bitmap bitmap);
}
