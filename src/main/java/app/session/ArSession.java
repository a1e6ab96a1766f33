package app.session;

import android.os.Handler;

import java.util.List;

import androidx.activity.d_2;

import app.ads.ArRegistry;
import app.ads.TitledText;
import app.callbacks.SecondaryPresentation;

/**
 * The overlay carousel of the secondary display (SecondaryPresentation.presentationObserver): the
 * overlay titles of the presentation (registry.overlayItems) in a ring of labels, the chosen one in
 * the middle between the one before and the one after. The overlay list moves it one item per
 * step (step, stepBack: OverlayAdapter, ActivityRunnable); refresh puts it back on the overlay the
 * registry has chosen (ArRegistry.trackIndex). Each move redraws the labels on the display's
 * handler (d_2 kind 24).
 */
public final class ArSession {
    public final SecondaryPresentation presentation;
    /** Index in registry.overlayItems of the overlay in the middle; -1 before the first. */
    public int position;

    public ArSession(SecondaryPresentation presentation) {
        this.presentation = presentation;
        this.position = ArRegistry.trackIndex;
    }

    public final TitledText getPrevious() {
        return itemAt(position - 1);
    }

    public final TitledText getCurrent() {
        return itemAt(position);
    }

    public final TitledText getNext() {
        return itemAt(position + 1);
    }

    private TitledText itemAt(int index) {
        List items = presentation.registry.overlayItems;
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return (TitledText) items.get(index);
    }

    /** One overlay on: the label after the middle one becomes the middle one. */
    public final void step() {
        move(1);
    }

    /** One overlay back: the label before the middle one becomes the middle one. */
    public final void stepBack() {
        move(-1);
    }

    /** Back on the overlay the registry has chosen, after the steps of an animation. */
    public final void refresh() {
        position = ArRegistry.trackIndex;
        redraw();
    }

    private void move(int delta) {
        position += delta;
        // The ring of labels turns with the list: wrapIndex(i, -1) is the label after i.
        presentation.selectedIndex = presentation.wrapIndex(presentation.selectedIndex, -delta);
        redraw();
    }

    private void redraw() {
        Handler handler = presentation.mainHandler;
        // Without a handler (no presentation running) nothing is drawn.
        if (handler != null && presentation.markerViews != null) {
            handler.post(new d_2(24, presentation));
        }
    }
}
