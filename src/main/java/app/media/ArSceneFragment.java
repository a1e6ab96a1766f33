/*
 * Adapts the inherited AR scene fragment to SceneSurface by forwarding drawing, size and post
 * calls to an ArSceneView. The fragment adopts the inherited arSceneView either in onViewCreated
 * or on its first post.
 */
package app.media;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.google.ar.sceneform.ArSceneView;

public class ArSceneFragment extends app.ar.ArSceneFragment
        implements SceneSurface {
    public static final int DEFAULT_VALUE = 0;

    public ArSceneView sceneView;

    @Override
    public void draw(Canvas canvas) {
        sceneView.draw(canvas);
    }

    /**
     * Intentionally empty, so invalidate callbacks are not forwarded for this surface.
     */
    @Override
    public void setInvalidateListener(Runnable invalidateRunnable) {}

    @Override
    public int getHeight() {
        return sceneView.getHeight();
    }

    @Override
    public int getWidth() {
        return sceneView.getWidth();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (sceneView == null)
            sceneView = arSceneView;
    }

    @Override
    public boolean post(Runnable action) {
        // post can arrive before onViewCreated, so the inherited view is adopted here as well.
        if (sceneView == null)
            sceneView = arSceneView;
        return sceneView.post(action);
    }
}
