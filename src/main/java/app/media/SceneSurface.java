/*
 * A drawing-target contract that ArSceneFragment implements by delegating to its ArSceneView.
 */
package app.media;

import android.graphics.Canvas;

public interface SceneSurface {
    void draw(Canvas canvas);
    void setInvalidateListener(Runnable invalidateRunnable);
    int getHeight();
    int getWidth();
    boolean post(Runnable action);
}
