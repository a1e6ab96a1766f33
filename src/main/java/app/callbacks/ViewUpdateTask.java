/*
 * Runs one of three UI updates chosen by kind: the spectator count on the secondary presentation,
 * camera button events, or the visibility of the attachments option. For camera events, the
 * controller's pending and stopping flags and tasks delayed 750 ms on its main handler tell
 * whether a false event follows a true one before the delay runs out. Depending on the outcome,
 * the task takes a snapshot or stops recording, or it steps the overlay state and publishes the
 * current overlay track.
 */
package app.callbacks;

import android.view.View;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.PresentationActivity;

import app.ads.ArListener;
import app.ads.ArRegistry;
import app.ads.TimedSlot;
import app.ads.TitledText;
import app.media.UvcCameraListener;
import app.result.contract.ValueHolder;
import app.ui.PresentationOptionsFragment;

import java.util.List;

/**
 * Task to update the view.
 * <p>
 * {@code kind} 0 shows the spectator count, 1 handles a camera button event
 * and any other value toggles the indicator of the options fragment.
 */
public final class ViewUpdateTask implements Runnable {
    /**
     * Holds a SecondaryPresentation, a UvcCameraListener or a UiCallback depending on kind; the
     * cast in run throws ClassCastException if the type does not match the kind.
     */
    public final Object target;
    public final int value;
    public final boolean flag;
    public final int kind;

    public ViewUpdateTask(int value, Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.flag = flag;
    }

    /**
     * Always builds kind 0. Its argument order puts flag before value, unlike the other
     * constructor.
     */
    public ViewUpdateTask(SecondaryPresentation target, boolean flag, int value) {
        this.target = target;
        this.kind = 0;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                final SecondaryPresentation target = (SecondaryPresentation) this.target;
                // The tag is shown when flag is set or more than one spectator is counted: value 1
                // with flag false hides it, and value 2 shows it.
                target.spectatorInfoTag.setVisibility(flag || value > 1 ? View.VISIBLE : View.INVISIBLE);
                target.spectatorCountView.setText(value + "");
                break;
            }
            case 1: {
                final UvcCameraListener ucl = (UvcCameraListener) this.target;
                int eventCode = value;
                boolean isTrack = flag;
                switch (eventCode) {
                    // Event 16: a true event while not pending arms restartTask for 750 ms. A
                    // false event while pending cancels it and takes a snapshot, and a false event
                    // while not pending stops recording. A repeated true event while pending
                    // returns with no effect.
                    case 16: {
                        if ((isTrack == false) || (ucl.connectListener.controller.pending == true)) {
                            if (isTrack == false) {
                                if (ucl.connectListener.controller.pending == true) {
                                    ucl.connectListener.controller.pending = false;
                                    ucl.connectListener.controller.mainHandler.removeCallbacks(ucl.connectListener.controller.restartTask);
                                    if (ucl.connectListener.controller.statusListener != null) {
                                        ((PresentationActivity) ucl.connectListener.controller.statusListener.value).takeSnapshot();
                                    }
                                    break;
                                }
                            }
                            if (isTrack == true) {
                                return;
                            }
                            if (ucl.connectListener.controller.statusListener != null) {
                                ((PresentationActivity) ucl.connectListener.controller.statusListener.value).stopRecording();
                            }
                            break;
                        }
                        // The pending flag marks the armed delay, so the matching false event can
                        // cancel it.
                        ucl.connectListener.controller.pending = true;
                        ucl.connectListener.controller.mainHandler.postDelayed(ucl.connectListener.controller.restartTask, 750);
                        break;
                    }
                    // Event 4 follows the same pattern with the stopping flag and pendingStop.
                    // Only a false event arriving while stopping is still set changes the overlay;
                    // a true event while stopping, or a false event without it, does nothing.
                    case 4:
                        if ((isTrack == false) || (ucl.connectListener.controller.stopping == true)) {
                            if (isTrack == false) {
                                if (ucl.connectListener.controller.stopping == true) {
                                    ucl.connectListener.controller.stopping = false;
                                    ucl.connectListener.controller.mainHandler.removeCallbacks(ucl.connectListener.controller.pendingStop);
                                    final ValueHolder statusListener = ucl.connectListener.controller.statusListener;
                                    if (statusListener != null) {
                                        final PresentationActivity presentation = (PresentationActivity) statusListener.value;
                                        final SecondaryPresentation secondaryPresentation =
                                                presentation.belvodorApp.sessionStore.getViewportPresentation();
                                        // Moves the shared overlay state back one step when it is
                                        // past its first value, and forward otherwise. It then
                                        // notifies every registered listener, holding the list's
                                        // lock while iterating, and the secondary presentation's
                                        // observer.
                                        if (ArRegistry.state.ordinal() > 0) {
                                            ArRegistry.state.previous();
                                            synchronized (ArRegistry.listeners) {
                                                for (ArListener listener : (List<ArListener>) ArRegistry.listeners) {
                                                    int index = ArRegistry.trackIndex;
                                                    listener.onTrackChanged(index, ArRegistry.trackIndex);
                                                }
                                            }
                                            if (secondaryPresentation != null) {
                                                secondaryPresentation.presentationObserver.stepBack();
                                            }
                                        } else {
                                            ArRegistry.state.next();
                                            synchronized (ArRegistry.listeners) {
                                                for (ArListener listener : (List<ArListener>) ArRegistry.listeners) {
                                                    int index = ArRegistry.trackIndex;
                                                    listener.onTrackChanged(index, ArRegistry.trackIndex);
                                                }
                                            }
                                            if (secondaryPresentation != null) {
                                                secondaryPresentation.presentationObserver.step();
                                            }
                                        }

                                        // running is read after the move, so a track is published
                                        // only when the new state is past its first value;
                                        // otherwise null is sent. The track is taken from
                                        // overlayItems at the current trackIndex.
                                        boolean running = ArRegistry.state.ordinal() > 0;
                                        ArRegistry sessionState = presentation.sessionState;
                                        TitledText track = (TitledText) sessionState.overlayItems.get(ArRegistry.trackIndex);
                                        BelvodorOS app = presentation.belvodorApp;
                                        // Timed appointments also pass the time since the stream began. The
                                        // break skips the untimed publish.
                                        if (app.preferences.appointment instanceof TimedSlot) {
                                            app.rtcManager.sendOverlayWithTime(running ? track : null, presentation.sessionState.elapsedMillis());
                                            break;
                                        }
                                        app.rtcManager.sendOverlayChange(running ? track : null);
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        // Sets stopping, so a false event that arrives before pendingStop runs is
                        // recognized.
                        ucl.connectListener.controller.stopping = true;
                        ucl.connectListener.controller.mainHandler.postDelayed(ucl.connectListener.controller.pendingStop, 750);

                        break;
                }
                break;
            }
            // Any other kind: the attachments option is hidden for a count of zero or less, or
            // when flag (an ArActivity in front) is set.
            default:
                ((PresentationOptionsFragment) ((UiCallback) this.target).target).binding
                        .optionShowAttachmentButton.setVisibility(value <= 0 || flag ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
