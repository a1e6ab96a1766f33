// Stand-in for Sceneform's TransformableNode (sceneform-ux; not served): a node that its
// TransformationSystem can select. Drag, pinch and twist need Sceneform's gesture recognisers and
// are not here.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;

public class TransformableNode extends Node {
  private final TransformationSystem transformationSystem;

  public TransformableNode(TransformationSystem transformationSystem) {
    if (transformationSystem == null) {
      throw new NullPointerException("Parameter \"transformationSystem\" was null.");
    }
    this.transformationSystem = transformationSystem;
  }

  public TransformationSystem getTransformationSystem() {
    return transformationSystem;
  }

  public boolean isSelected() {
    return transformationSystem.getSelectedNode() == this;
  }

  public boolean select() {
    return transformationSystem.selectNode(this);
  }
}
