// Stand-in for Sceneform's model animation (not served): one of a model's animations, by index and name.
package com.google.ar.sceneform.rendering;

public class ModelAnimation {
  private final RenderableInstance instance;
  private final int index;
  private final String name;

  ModelAnimation(RenderableInstance instance, int index, String name) {
    this.instance = instance;
    this.index = index;
    this.name = name;
  }

  public RenderableInstance getRenderableInstance() {
    return instance;
  }

  public int getIndex() {
    return index;
  }

  public String getName() {
    return name;
  }
}
