// Stand-in for Sceneform's LightEstimationConfig (not served): how an ArSceneView estimates the
// scene's light from the camera image (ARCore's light estimation mode). Nothing is lit here.
package com.google.ar.sceneform;

import com.google.ar.core.Config;

public class LightEstimationConfig {
  public static final LightEstimationConfig DISABLED =
      new LightEstimationConfig(Config.LightEstimationMode.DISABLED);
  public static final LightEstimationConfig AMBIENT_INTENSITY =
      new LightEstimationConfig(Config.LightEstimationMode.AMBIENT_INTENSITY);
  public static final LightEstimationConfig ENVIRONMENTAL_HDR =
      new LightEstimationConfig(Config.LightEstimationMode.ENVIRONMENTAL_HDR);

  private final Config.LightEstimationMode mode;

  public LightEstimationConfig(Config.LightEstimationMode mode) {
    this.mode = mode;
  }

  public Config.LightEstimationMode getMode() {
    return mode;
  }
}
