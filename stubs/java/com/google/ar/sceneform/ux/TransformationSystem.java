// Stand-in for Sceneform's TransformationSystem (sceneform-ux; not served): which transformable node is
// selected, and the visualizer that marks it (a FootprintSelectionVisualizer until another is set).
// Selecting a node deselects the previous one. No gestures are recognised here.
package com.google.ar.sceneform.ux;

public class TransformationSystem {
  private TransformableNode selectedNode;
  private SelectionVisualizer selectionVisualizer = new FootprintSelectionVisualizer();

  public SelectionVisualizer getSelectionVisualizer() {
    return selectionVisualizer;
  }

  /** Moves the selected node's visual from the old visualizer to the new one. */
  public void setSelectionVisualizer(SelectionVisualizer selectionVisualizer) {
    if (selectedNode != null) {
      this.selectionVisualizer.removeSelectionVisual(selectedNode);
    }
    this.selectionVisualizer = selectionVisualizer;
    if (selectedNode != null) {
      selectionVisualizer.applySelectionVisual(selectedNode);
    }
  }

  public TransformableNode getSelectedNode() {
    return selectedNode;
  }

  /** Selects the node (null clears the selection); false when the node cannot be selected. */
  public boolean selectNode(TransformableNode node) {
    if (node != null && node.getTransformationSystem() != this) {
      return false;
    }
    if (selectedNode != null) {
      selectionVisualizer.removeSelectionVisual(selectedNode);
    }
    selectedNode = node;
    if (node != null) {
      selectionVisualizer.applySelectionVisual(node);
    }
    return true;
  }
}
