/*
 * Touch listener with two modes chosen by kind. Kind 0 gives press feedback on a QAlarmActivity
 * camera sheet: a press fades its container from a fixed dark color to black over the long-press
 * timeout, and lifting or cancelling restores the gradient. Any other kind stops an AR recording
 * when the finger lifts while a shared recording flag is set.
 */
package app.callbacks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.QAlarmActivity;

import app.binding.CameraSheetBinding;
import app.media.ArActivityHost;
import app.ui.PresentationOptionsFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    /**
     * Cast per kind: QAlarmActivity and CameraSheetBinding for 0, PresentationOptionsFragment and
     * AtomicBoolean otherwise.
     */
    public final Object target, extra;

    public TouchHandler(int kind, Object target,Object extra) {
        this.kind=kind;
        this.target=target;
        this.extra=extra;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent me) {
        switch(kind) {
        case 0:
            QAlarmActivity activity=(QAlarmActivity)target;
            CameraSheetBinding binding=(CameraSheetBinding)extra;

            switch(me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View container=(ConstraintLayout)binding.container;
                if(container!=null) {
                    TransitionDrawable transition=
                        new TransitionDrawable(new Drawable[]{
                            new ColorDrawable(0xFF15192C),new ColorDrawable(Color.BLACK)
                        });
                    container.setBackground(transition);
                    // With cross-fade off, the first color stays fully drawn while black fades in
                    // over it.
                    transition.setCrossFadeEnabled(false);
                    // The fade lasts exactly the system long-press timeout, so it completes when a
                    // press becomes a long press.
                    transition.startTransition(ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ((ConstraintLayout)binding.container).setBackground(activity.getDrawable(R.drawable.gradient_1));
                break;
            }
            break;
        default:
            PresentationOptionsFragment settingsFragment=(PresentationOptionsFragment)target;
            AtomicBoolean recording=(AtomicBoolean)extra;
            // getActivity() is null when the fragment is detached, and then nothing is stopped.
            ArActivityHost arHost=(ArActivityHost)settingsFragment.getActivity();
            if(arHost!=null&&recording.get()&&(me.getAction()==MotionEvent.ACTION_UP||me.getAction()==MotionEvent.ACTION_CANCEL)) {
                arHost.stopRecording();
                // Clearing the shared flag keeps a later UP or CANCEL from stopping the recording
                // a second time.
                recording.set(false);
            }
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
