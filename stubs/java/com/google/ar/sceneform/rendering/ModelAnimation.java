// Stand-in for Sceneform's model animation (not served): one of a model's animations, by index and name,
// and how far it has played (0 to 1; ModelAnimator animates it). Nothing is drawn.
package com.google.ar.sceneform.rendering;

public class ModelAnimation {
  private final RenderableInstance instance;
  private final int index;
  private final String name;
  private float fraction;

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

  public float getFraction() {
    return fraction;
  }

  public void setFraction(float fraction) {
    this.fraction = fraction;
  }
}
