package app.animation;

import android.animation.ObjectAnimator;

import com.belvodor.vypiios.activities.ArActivity;
import com.google.ar.sceneform.animation.ModelAnimator;
import com.google.ar.sceneform.rendering.RenderableInstance;

import app.ads.AnimationEntry;
import app.ads.AnimationGroup;
import app.callbacks.AnimationPauseListener;
import app.ui.AnimationsFragment;

import java.util.Objects;

/**
 * Plays the animations chosen on the AR screen's animations page (AnimationsFragment) on the
 * placed model they belong to (the activity's pendingItems, which TapGestureListener fills).
 */
public final class AnimationCallback {
    public final AnimationsFragment fragment;
    public final ArActivity activity;

    public AnimationCallback(AnimationsFragment fragment, ArActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * A row is the animation named by its title of the placed group named by its subtitle. Forward
     * play is held just short of the end (AnimationPauseListener), so the model stays in its last
     * pose; reverse plays it back to the start. A row whose model is no longer placed does nothing.
     */
    public final void play(AnimationEntry entry, boolean reverse) {
        for (Object item : this.activity.pendingItems) {
            AnimationGroup group = (AnimationGroup) item;
            RenderableInstance instance = group.renderableInstance;
            if (instance == null || !Objects.equals(group.title, entry.subtitle))
                continue;
            for (int index = 0; index < instance.getAnimationCount(); index++) {
                if (instance.getAnimation(index).getName().equals(entry.title)) {
                    ObjectAnimator animator = reverse
                            ? ModelAnimator.ofAnimationFraction(instance, entry.title, 1f, 0f)
                            : ModelAnimator.ofAnimationFraction(instance, entry.title, 0f, 1f);
                    if (!reverse)
                        animator.addUpdateListener(new AnimationPauseListener());
                    animator.start();
                    return;
                }
            }
        }
    }
}
