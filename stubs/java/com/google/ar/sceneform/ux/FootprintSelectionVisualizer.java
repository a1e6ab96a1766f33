// Stand-in for Sceneform's FootprintSelectionVisualizer (sceneform-ux; not served): a footprint node
// that follows the selected node. It shows the footprint renderable when one is set; with none it
// shows nothing, as the real one. No renderer runs here: the footprint node is only parented.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.rendering.ModelRenderable;

public class FootprintSelectionVisualizer implements SelectionVisualizer {
  private final Node footprintNode = new Node();
  private ModelRenderable footprintRenderable;

  public void setFootprintRenderable(ModelRenderable renderable) {
    this.footprintRenderable = renderable;
    footprintNode.setRenderable(renderable);
  }

  public ModelRenderable getFootprintRenderable() {
    return footprintRenderable;
  }

  /** The node the footprint is on, or null. */
  public Node getFootprintParent() {
    return footprintNode.getParent() instanceof Node ? (Node) footprintNode.getParent() : null;
  }

  @Override
  public void applySelectionVisual(TransformableNode node) {
    footprintNode.setParent(node);
  }

  @Override
  public void removeSelectionVisual(TransformableNode node) {
    if (footprintNode.getParent() == node) {
      footprintNode.setParent(null);
    }
  }
}
