// Stand-in for Sceneform's RenderableInstance (not served): a renderable set on a node, with the model's
// animations (from its glTF). Nothing is drawn.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.Node;

import java.util.ArrayList;
import java.util.List;

public class RenderableInstance {
  private final Node node;
  private final Renderable renderable;
  private final List<ModelAnimation> animations = new ArrayList<>();

  public RenderableInstance(Node node, Renderable renderable) {
    this.node = node;
    this.renderable = renderable;
    List<String> names = renderable.getAnimationNames();
    for (int i = 0; i < names.size(); i++) {
      animations.add(new ModelAnimation(this, i, names.get(i)));
    }
  }

  public Node getNode() {
    return node;
  }

  public Renderable getRenderable() {
    return renderable;
  }

  public int getAnimationCount() {
    return animations.size();
  }

  public ModelAnimation getAnimation(int index) {
    return animations.get(index);
  }

  public List<String> getAnimationNames() {
    return renderable.getAnimationNames();
  }
}
