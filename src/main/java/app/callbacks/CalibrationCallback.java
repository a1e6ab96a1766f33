package app.callbacks;

import android.content.SharedPreferences;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.Account2;
import app.media.PresentationManager;
import app.viewport.CalibrationListener;
import app.views.CalibrationViews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The viewport calibration of the external display, by kind.
 * Kind 1 (PresentationManager, the viewport as [left, top, right, bottom] fractions of the screen,
 * the account) is the phone dialog's listener: the arrows move the viewport, then resize it from its
 * top-left corner, one step a press; completing stores it under the account. Each step is passed to
 * callback, once the external display shows its frame.
 * Kind 0 (PrimaryPresentation, the frame's CalibrationViews, the kind 1 listener) is that callback:
 * it puts the frame's guidelines on the listener's viewport and removes the frame on completion.
 */
public final class CalibrationCallback extends CalibrationListener {
    /** One press moves an edge by 1% of the screen. */
    public static final float STEP = 0.01f;
    /** The viewport keeps at least 10% of the screen each way. */
    public static final float MIN_SIZE = 0.1f;

    public final int kind;
    public final Object owner;
    public final Object state;
    public final Object source;

    public CalibrationCallback(Object owner, Object state, Object source, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.source = source;
    }

    /** Kind 1's viewport: left, top, right, bottom. */
    public final List<Float> viewport() {
        return (List<Float>) this.state;
    }

    @Override
    public final void onMove(Direction direction) {
        switch (this.kind) {
            case 0:
                showViewport();
                return;
            default:
                if (direction != null) {
                    List<Float> edges = new ArrayList<>(viewport());
                    float dx = direction == Direction.LEFT ? -STEP : direction == Direction.RIGHT ? STEP : 0f;
                    float dy = direction == Direction.UP ? -STEP : direction == Direction.DOWN ? STEP : 0f;
                    // The whole viewport moves, and it stays on the screen.
                    dx = Math.max(-edges.get(0), Math.min(1f - edges.get(2), dx));
                    dy = Math.max(-edges.get(1), Math.min(1f - edges.get(3), dy));
                    setViewport(edges.get(0) + dx, edges.get(1) + dy, edges.get(2) + dx, edges.get(3) + dy);
                }
                if (this.callback != null)
                    this.callback.onMove(direction);
                return;
        }
    }

    @Override
    public final void onResize(Direction direction) {
        switch (this.kind) {
            case 0:
                showViewport();
                return;
            default:
                if (direction != null) {
                    List<Float> edges = viewport();
                    float right = edges.get(2);
                    float bottom = edges.get(3);
                    // Right and down grow the viewport, left and up shrink it; the top-left corner stays.
                    if (direction == Direction.RIGHT)
                        right = Math.min(1f, right + STEP);
                    else if (direction == Direction.LEFT)
                        right = Math.max(edges.get(0) + MIN_SIZE, right - STEP);
                    else if (direction == Direction.DOWN)
                        bottom = Math.min(1f, bottom + STEP);
                    else
                        bottom = Math.max(edges.get(1) + MIN_SIZE, bottom - STEP);
                    setViewport(edges.get(0), edges.get(1), right, bottom);
                }
                if (this.callback != null)
                    this.callback.onResize(direction);
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0: {
                PrimaryPresentation presentation = (PrimaryPresentation) this.owner;
                ConstraintLayout frame = presentation.calibrationLayout;
                if (frame != null) {
                    presentation.rootLayout.removeView(frame);
                    presentation.calibrationLayout = null;
                }
                return;
            }
            default: {
                PresentationManager manager = (PresentationManager) this.owner;
                Account2 account = (Account2) this.source;
                // Same key and format AppPreferences.getViewport reads.
                JSONArray stored = new JSONArray();
                for (Float edge : viewport())
                    stored.put(Double.valueOf(edge.doubleValue()));
                SharedPreferences.Editor editor = manager.app.appointments.prefs.edit();
                editor.putString("viewport_" + account.id, stored.toString());
                editor.apply();
                if (this.callback != null)
                    this.callback.onComplete();
                return;
            }
        }
    }

    /** Kind 1: replaces the four edges (the list given may be fixed-size). */
    public final void setViewport(float left, float top, float right, float bottom) {
        List<Float> edges = viewport();
        edges.set(0, left);
        edges.set(1, top);
        edges.set(2, right);
        edges.set(3, bottom);
    }

    /** Kind 0: the frame's guidelines follow the listener's viewport. */
    public final void showViewport() {
        CalibrationViews views = (CalibrationViews) this.state;
        List<Float> edges = ((CalibrationCallback) this.source).viewport();
        views.guidelineLeft.setGuidelinePercent(edges.get(0));
        views.guidelineTop.setGuidelinePercent(edges.get(1));
        views.guidelineRight.setGuidelinePercent(edges.get(2));
        views.guidelineBottom.setGuidelinePercent(edges.get(3));
    }
}
