// Stand-in for Sceneform's SceneView (not served; its Filament renderer cannot run here): a real android
// SurfaceView holding a Scene, its frame-rate factor and whether it is paused or destroyed. Nothing is
// rendered into it.
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SceneView extends SurfaceView {
  public enum FrameRate {
    FULL(1), HALF(2), THIRD(3);

    private final int factor;

    FrameRate(int factor) {
      this.factor = factor;
    }

    public int factor() {
      return factor;
    }
  }

  private final Scene scene = new Scene(this);
  private FrameRate frameRate = FrameRate.FULL;
  private boolean paused = true;
  private boolean destroyed;

  public SceneView(Context context) {
    super(context);
  }

  public SceneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Scene getScene() {
    return scene;
  }

  public void setFrameRateFactor(FrameRate frameRate) {
    this.frameRate = frameRate;
  }

  public FrameRate getFrameRateFactor() {
    return frameRate;
  }

  public void resume() throws Exception {
    if (destroyed) {
      throw new IllegalStateException("SceneView was destroyed");
    }
    paused = false;
  }

  public void pause() {
    paused = true;
  }

  public boolean isPaused() {
    return paused;
  }

  public void destroy() {
    paused = true;
    destroyed = true;
  }

  public boolean isDestroyed() {
    return destroyed;
  }
}
