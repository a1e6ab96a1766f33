// Stand-in for Sceneform's Scene (not served): the root of a SceneView's node graph.
package com.google.ar.sceneform;

public class Scene extends NodeParent {
  private final SceneView view;

  public Scene(SceneView view) {
    this.view = view;
  }

  public SceneView getView() {
    return view;
  }
}
