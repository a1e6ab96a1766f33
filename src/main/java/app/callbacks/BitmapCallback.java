/*
 * Hands a loaded bitmap to one of two UI targets chosen by kind, posting the work instead of
 * touching views directly.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.os.Handler;

import com.belvodor.vypiios.activities.QAlarmActivity;

import app.appointment.ui.UserViewHolder;
import app.binding.CameraSheetBinding;
import app.listeners.ItemActionListener;
import app.dispatch.HomeListAdapter;

public final class BitmapCallback extends ItemActionListener {
    public final int kind;
    public final Object activity,payload;

    public BitmapCallback(int kind,Object activity,Object payload) {
        this.kind=kind;
        this.activity=activity;
        this.payload=payload;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        switch(kind) {
        // Kind 0 expects a QAlarmActivity target and a CameraSheetBinding payload.
        case 0:
            ((QAlarmActivity)activity).runOnUiThread(new UiActionRunnable(6,bitmap,(CameraSheetBinding)payload));
            break;
        // Any other kind expects a HomeListAdapter whose extras field is a Handler, plus a
        // UserViewHolder payload. Other types throw ClassCastException.
        default:
            ((Handler)((HomeListAdapter)activity).extras).post(new UiActionRunnable(12,bitmap,(UserViewHolder)payload));
            break;
        }
    }
}
