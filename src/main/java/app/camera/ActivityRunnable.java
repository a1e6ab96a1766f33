package app.camera;

import android.view.View;
import android.widget.ProgressBar;

import app.callbacks.SecondaryPresentation;

import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.activities.PresentationActivity;

/**
 * A screen action posted to the UI thread, chosen by kind; flag is the value the action applies.
 * Kinds the tree builds: 4 ArActivity (the chat button follows the video state: ActionClickListener
 * passes whether video is on, onCreate in portrait passes true), 5 LoginActivity (after the login
 * sheet is shown: the spinner stays hidden), 6 PresentationActivity (tablet layout: the chat button
 * is shown). The two-argument form moves the secondary display's content one step forward or back
 * (OverlayAdapter.animateSelection posts one per index of distance).
 */
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public ActivityRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /** The secondary display's step: forward true steps on, false steps back. */
    public ActivityRunnable(SecondaryPresentation presentation, boolean forward) {
        this.kind = 0;
        this.target = presentation;
        this.flag = forward;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                ((ArActivity) this.target).setChatHidden(this.flag);
                return;
            case 5:
                ((ProgressBar) ((LoginActivity) this.target).binding.progressBar).setVisibility(this.flag ? View.INVISIBLE : View.VISIBLE);
                return;
            case 6:
                ((PresentationActivity) this.target).setChatButtonVisible(this.flag);
                return;
            default:
                SecondaryPresentation presentation = (SecondaryPresentation) this.target;
                if (this.flag) {
                    presentation.presentationObserver.step();
                } else {
                    presentation.presentationObserver.stepBack();
                }
        }
    }
}
