// Stand-in for Sceneform's PlaneVisualizer (not served): the drawing of one detected plane; here only its
// enabled flag.
package com.google.ar.sceneform.rendering;

public class PlaneVisualizer {
  private boolean enabled = true;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
