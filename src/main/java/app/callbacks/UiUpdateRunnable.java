/*
 * Performs one of four small UI updates chosen by mode. Modes 0 and 1 set the spectator tag and
 * count on the ArActivity or a SessionRecord. Mode 2 recreates a screen capturer's virtual
 * display, and mode 3 shows a toast.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;

import com.belvodor.vypiios.activities.ArActivity;

import app.util.ToastUtil;
import app.media.ScreenCapturer;
import session.SessionRecord;

public final class UiUpdateRunnable implements Runnable {
    /**
     * value and max change meaning with mode. In mode 3, max carries the toast duration.
     */
    public final int mode, value, max;
    public final Object target;

    public UiUpdateRunnable(int value,int max,int mode,Object target) {
        this.mode=mode;
        this.target=target;
        this.value=value;
        this.max=max;
    }

    public UiUpdateRunnable(int value, Context context, int duration) {
        this.mode=3;
        this.value=value;
        this.max=duration;
        target=context;
    }

    @Override
    public final void run() {
        switch(mode) {
        case 0:
            ArActivity ar=((ArCallback)target).activity;
            // The tag hides when value does not exceed max. For example, value 1 with max 1 hides
            // it, and value 2 shows it.
            ar.presentationViews.spectatorInfoTag.setVisibility(value<=max?View.GONE:View.VISIBLE);
            ar.presentationViews.spectatorCountTextView.setText(""+value);
            break;
        case 1:
            SessionRecord session=(SessionRecord)target;
            session.spectatorInfoTag.setVisibility(value<=max?View.GONE:View.VISIBLE);
            String present=""+value;
            session.spectatorCountTextView.setText(present);
            break;
        case 2:
            // The current virtual display is released before a new one is created from value and
            // max. Modes outside 0 to 3 do nothing.
            ScreenCapturer capture_1=((ScreenCapturer)target);
            capture_1.virtualDisplay.release();
            capture_1.createVirtualDisplay(value,max);
            break;
        case 3:
            ToastUtil.show(value,(Context)target,max);
            break;
        }
    }
}
