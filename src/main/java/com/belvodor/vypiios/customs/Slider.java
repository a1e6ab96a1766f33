/*
 * A seek bar that works as a two-way call switch. A drag must start on the thumb; releasing above
 * 90 accepts, releasing below 10 declines, and any other release snaps back to 50. During drags
 * and on release it passes the position as a 0..1 ratio to the SlideColorListener. Accept and
 * decline both report to the server through SocketController.loginAsync, using the activity held
 * by that listener, and then stop the alarm.
 */
package com.belvodor.vypiios.customs;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.activity.result.SlideColorListener;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.activities.QAlarmActivity;

import app.callbacks.KeyguardDismissHandler;

import app.call.SocketController;
import app.media.SlideCompleteListener;

public class Slider extends AppCompatSeekBar {

    public Drawable thumbDrawable;
    public SlideCompleteListener slideCompleteListener;

    public Slider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Handler(Looper.getMainLooper());
    }

    @Override
    public Drawable getThumb() {
        return super.getThumb();
    }

    @Override
    public void setThumb(Drawable thumb) {
        // The thumb is kept so onTouchEvent can hit-test its bounds; AbsSeekBar's constructor
        // calls this setter, so the field is set before any touch arrives.
        thumbDrawable = thumb;
        super.setThumb(thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only react to touches that start on the thumb
            if (!thumbDrawable.getBounds().contains((int) event.getX(), (int) event.getY()))
                return false;

            // Stops a scrolling parent from taking over the drag until the finger is lifted.
            getParent().requestDisallowInterceptTouchEvent(true);

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Handle responding to user input
            int progr = 50;

            if (this.getProgress() > 90) {
                progr = 100;
                if (slideCompleteListener != null) {
                    // The listener must be a SlideColorListener, or this cast throws.
                    SlideColorListener listener = (SlideColorListener) slideCompleteListener;
                    QAlarmActivity activity = listener.activity;
                    BelvodorOS app = activity.app;

                    // Accept the call
                    SocketController.loginAsync(null,
                                                        app.getCurrentAppointment().serverUrl,
                                                        app.appointments.getAuthHash(),
                                                        app.getCurrentAppointment().id,
                                                        activity.name,
                                                        true);

                    // When a KeyguardManager is available, the LoginActivity intent is handed to
                    // KeyguardDismissHandler; otherwise the activity is started directly and the
                    // alarm activity finishes.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
                    if (keyguardManager != null) {
                        keyguardManager.requestDismissKeyguard(activity, new KeyguardDismissHandler(listener, intent, 1));
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }

                    // Runs on both keyguard branches, after the server call.
                    activity.stopAlarm();
                }
            } else if (this.getProgress() < 10) {
                progr = 0;
                if (this.slideCompleteListener != null) {
                    SlideColorListener listener = (SlideColorListener) slideCompleteListener;
                    QAlarmActivity activity = listener.activity;
                    BelvodorOS app = activity.app;

                    // Decline the call
                    SocketController.loginAsync(null,
                                                        app.getCurrentAppointment().serverUrl,
                                                        app.appointments.getAuthHash(),
                                                        app.getCurrentAppointment().id,
                                                        activity.name,
                                                        false);

                    activity.stopAlarm();
                    activity.finish();
                    // Moves on to the next pending alarm, if any, once this one has been closed.
                    activity.app.showNextPendingAlarm();
                }
            }

            // Reports the snapped position: 1.0 for accept, 0.0 for decline, 0.5 otherwise.
            if (this.slideCompleteListener != null)
                ((SlideColorListener) slideCompleteListener).showSlideColor(progr / 100.f);

            setProgress(progr);

            getParent().requestDisallowInterceptTouchEvent(false);

            // The up event is consumed here and is not passed to the base class.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.slideCompleteListener != null) {
                // For example, progress 73 gives a ratio of 0.73.
                float ratio = this.getProgress() / 100.f;
                ((SlideColorListener) this.slideCompleteListener).showSlideColor(ratio);
            }
        }

        // The base seek bar moves the thumb for down and move events.
        super.onTouchEvent(event);

        return true;
    }

    public void setOnSlideCompleteListenerInternal(SlideCompleteListener listener) {
        slideCompleteListener = listener;
    }
}
