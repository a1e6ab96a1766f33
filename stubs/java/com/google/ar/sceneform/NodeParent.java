// Stand-in for Sceneform's NodeParent (Sceneform is not served; it renders with Filament's native engine,
// which cannot run here): a node's children.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class NodeParent {
  private final List<Node> children = new ArrayList<>();

  public final List<Node> getChildren() {
    return Collections.unmodifiableList(children);
  }

  public final void addChild(Node child) {
    if (child == null) {
      throw new NullPointerException("Parameter \"child\" was null.");
    }
    if (child.getParent() == this) {
      return;
    }
    child.setParent(this);
  }

  public final void removeChild(Node child) {
    if (child != null && children.contains(child)) {
      child.setParent(null);
    }
  }

  void attachChild(Node child) {
    children.add(child);
  }

  void detachChild(Node child) {
    children.remove(child);
  }
}
