// Stand-in for Sceneform's ModelAnimator (not served): an ObjectAnimator that moves one of a model's
// animations through the given fractions of its length. No glTF runs here, so the animator keeps
// ObjectAnimator's default duration.
package com.google.ar.sceneform.animation;

import android.animation.ObjectAnimator;

import com.google.ar.sceneform.rendering.ModelAnimation;
import com.google.ar.sceneform.rendering.RenderableInstance;

public final class ModelAnimator {
  private ModelAnimator() {}

  /** The animator of the model's animation with this name; IllegalArgumentException without one. */
  public static ObjectAnimator ofAnimationFraction(RenderableInstance model, String animationName, float... fractions) {
    for (int i = 0; i < model.getAnimationCount(); i++) {
      ModelAnimation animation = model.getAnimation(i);
      if (animation.getName().equals(animationName)) {
        return ObjectAnimator.ofFloat(animation, "fraction", fractions);
      }
    }
    throw new IllegalArgumentException("No animation named " + animationName);
  }
}
