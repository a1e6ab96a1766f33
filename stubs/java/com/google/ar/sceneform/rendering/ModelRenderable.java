// Stand-in for Sceneform's ModelRenderable (not served): a glTF model loaded by its Builder (see Renderable).
package com.google.ar.sceneform.rendering;

import android.net.Uri;

import java.util.List;

public class ModelRenderable extends Renderable {
  private ModelRenderable(Uri source, byte[] data, List<String> animationNames) {
    super(source, data, animationNames);
  }

  private ModelRenderable(ModelRenderable other) {
    super(other);
  }

  @Override
  public ModelRenderable makeCopy() {
    return new ModelRenderable(this);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder extends Renderable.Builder<ModelRenderable, Builder> {
    @Override
    protected ModelRenderable makeRenderable(Uri source, byte[] data, List<String> animationNames) {
      return new ModelRenderable(source, data, animationNames);
    }

    @Override
    protected Builder getSelf() {
      return this;
    }
  }
}
