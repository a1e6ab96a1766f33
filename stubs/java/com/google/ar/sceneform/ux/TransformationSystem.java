// Stand-in for Sceneform's TransformationSystem (sceneform-ux; not served): which transformable node is
// selected. Selecting a node deselects the previous one. No gestures are recognised here.
package com.google.ar.sceneform.ux;

public class TransformationSystem {
  private TransformableNode selectedNode;

  public TransformableNode getSelectedNode() {
    return selectedNode;
  }

  /** Selects the node (null clears the selection); false when the node cannot be selected. */
  public boolean selectNode(TransformableNode node) {
    if (node != null && node.getTransformationSystem() != this) {
      return false;
    }
    selectedNode = node;
    return true;
  }
}
