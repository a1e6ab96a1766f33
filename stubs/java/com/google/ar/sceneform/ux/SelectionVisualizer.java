// Stand-in for Sceneform's SelectionVisualizer (sceneform-ux; not served): what shows that a node is
// selected. The real one takes a BaseTransformableNode; the stand-in has only TransformableNode.
package com.google.ar.sceneform.ux;

public interface SelectionVisualizer {
  void applySelectionVisual(TransformableNode node);

  void removeSelectionVisual(TransformableNode node);
}
