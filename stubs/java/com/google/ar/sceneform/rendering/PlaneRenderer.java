// Stand-in for Sceneform's PlaneRenderer (not served): whether detected planes are drawn, with one
// visualizer per plane; setEnabled pushes the flag to every visualizer, as the real one does.
package com.google.ar.sceneform.rendering;

import com.google.ar.core.Plane;

import java.util.HashMap;
import java.util.Map;

public class PlaneRenderer {
  private final Map<Plane, PlaneVisualizer> visualizers = new HashMap<>();
  private boolean enabled = true;
  private boolean visible = true;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      for (PlaneVisualizer visualizer : visualizers.values()) {
        visualizer.setEnabled(enabled);
      }
    }
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /** The visualizer of a plane, made on first use with the renderer's enabled flag. */
  public PlaneVisualizer getVisualizer(Plane plane) {
    PlaneVisualizer visualizer = visualizers.get(plane);
    if (visualizer == null) {
      visualizer = new PlaneVisualizer();
      visualizer.setEnabled(enabled);
      visualizers.put(plane, visualizer);
    }
    return visualizer;
  }
}
