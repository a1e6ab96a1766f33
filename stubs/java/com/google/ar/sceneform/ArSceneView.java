// Stand-in for Sceneform's ArSceneView (not served; its renderer cannot run here): a SceneView holding the
// ARCore Session it is given, the latest ARCore Frame (none until the host hands one in with setArFrame, as no
// camera feed runs here) and its PlaneRenderer. resume() and pause() resume and pause the session; destroy()
// pauses and closes it.
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.sceneform.rendering.PlaneRenderer;

public class ArSceneView extends SceneView {
  private Session session;
  private Frame currentFrame;
  private final PlaneRenderer planeRenderer = new PlaneRenderer();
  private LightEstimationConfig lightEstimationConfig = LightEstimationConfig.ENVIRONMENTAL_HDR;

  public ArSceneView(Context context) {
    super(context);
  }

  public ArSceneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setupSession(Session session) {
    this.session = session;
  }

  public Session getSession() {
    return session;
  }

  public Frame getArFrame() {
    return currentFrame;
  }

  /** Hands in the latest ARCore frame (what the camera feed would give). */
  public void setArFrame(Frame frame) {
    this.currentFrame = frame;
  }

  public LightEstimationConfig getLightEstimationConfig() {
    return lightEstimationConfig;
  }

  public void setLightEstimationConfig(LightEstimationConfig lightEstimationConfig) {
    this.lightEstimationConfig = lightEstimationConfig;
  }

  public PlaneRenderer getPlaneRenderer() {
    return planeRenderer;
  }

  @Override
  public void resume() throws Exception {
    super.resume();
    if (session != null) {
      session.resume();
    }
  }

  @Override
  public void pause() {
    super.pause();
    if (session != null) {
      session.pause();
    }
  }

  /** Stops the view and pauses and closes its session, as Sceneform's ArSceneView does. */
  @Override
  public void destroy() {
    super.destroy();
    currentFrame = null;
    if (session != null) {
      session.pause();
      session.close();
    }
    session = null;
  }
}
