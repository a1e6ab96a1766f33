// Stand-in for Sceneform's Node (not served): a scene-graph node with a parent, children, a name, an enabled
// flag and a renderable. No renderer draws it here.
package com.google.ar.sceneform;

import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.RenderableInstance;

public class Node extends NodeParent {
  private NodeParent parent;
  private String name = "Node";
  private boolean enabled = true;
  private RenderableInstance renderableInstance;

  public NodeParent getParent() {
    return parent;
  }

  public void setParent(NodeParent newParent) {
    if (newParent == parent) {
      return;
    }
    if (parent != null) {
      parent.detachChild(this);
    }
    parent = newParent;
    if (newParent != null) {
      newParent.attachChild(this);
    }
  }

  public Scene getScene() {
    NodeParent current = parent;
    while (current instanceof Node) {
      current = ((Node) current).getParent();
    }
    return current instanceof Scene ? (Scene) current : null;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isActive() {
    return enabled && getScene() != null;
  }

  public RenderableInstance setRenderable(Renderable renderable) {
    renderableInstance = renderable != null ? renderable.createInstance(this) : null;
    return renderableInstance;
  }

  public Renderable getRenderable() {
    return renderableInstance != null ? renderableInstance.getRenderable() : null;
  }

  public RenderableInstance getRenderableInstance() {
    return renderableInstance;
  }
}
