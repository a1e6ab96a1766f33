/*
 * Receives a loaded ModelRenderable and, if the weakly held activity still exists, stores it on
 * the shared AnimationGroup holder, makes that holder the activity's selectedAsset and clears a
 * modelLoading flag. The kind value only decides how target is cast: 0 and 1 read it as the
 * ArActivity whose flag is cleared, and any other value reads it as an AssetDownloadCallback whose
 * activity's flag is cleared. If the weak reference is empty, nothing is changed.
 */
package app.callbacks;

import com.belvodor.vypiios.activities.ArActivity;

import app.ads.AnimationGroup;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class ArSceneConsumer implements Consumer {
    /**
     * Chooses the branch in accept; kinds 0 and 1 run identical code.
     */
    public final int kind;
    public final Object target;
    /**
     * Held weakly, so a load that finishes after the activity is collected finds null and leaves
     * the holder, the selected asset and the flag untouched.
     */
    public final WeakReference activityRef;

    public final AnimationGroup holder;

    public ArSceneConsumer(Object target, WeakReference activityRef, AnimationGroup holder, int kind) {
        this.kind = kind;
        this.target = target;
        this.activityRef = activityRef;
        this.holder = holder;
    }

    @Override
    public final void accept(Object o) {
        // In every branch the argument must be a ModelRenderable, otherwise the cast throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                ArActivity activity = (ArActivity) target;
                com.google.ar.sceneform.rendering.ModelRenderable renderable = (com.google.ar.sceneform.rendering.ModelRenderable) o;
                int i2 = ArActivity.DEFAULT_FLAG;
                activity.getClass();
                ArActivity activity2 = (ArActivity) activityRef.get();
                if (activity2 != null) {
                    // The flag is cleared on target, which need not be the same object as the
                    // activity read from the weak reference.
                    activity.modelLoading = false;
                    AnimationGroup holder2 = holder;
                    holder2.renderable = renderable;
                    activity2.selectedAsset = holder2;
                    return;
                }
                return;
            }
            case 1: {
                ArActivity activity = (ArActivity) target;
                com.google.ar.sceneform.rendering.ModelRenderable renderable = (com.google.ar.sceneform.rendering.ModelRenderable) o;
                int i2 = ArActivity.DEFAULT_FLAG;
                activity.getClass();
                ArActivity activity2 = (ArActivity) activityRef.get();
                if (activity2 != null) {
                    activity.modelLoading = false;
                    AnimationGroup holder2 = holder;
                    holder2.renderable = renderable;
                    activity2.selectedAsset = holder2;
                    return;
                }
                return;
            }
            default: {
                AssetDownloadCallback callback = (AssetDownloadCallback) target;
                com.google.ar.sceneform.rendering.ModelRenderable renderable = (com.google.ar.sceneform.rendering.ModelRenderable) o;
                callback.getClass();
                ArActivity activity2 = (ArActivity) activityRef.get();
                if (activity2 != null) {
                    // Here the flag lives on the callback's activity, while selectedAsset is still
                    // set on the referenced activity.
                    callback.activity.modelLoading = false;
                    AnimationGroup holder2 = holder;
                    holder2.renderable = renderable;
                    activity2.selectedAsset = holder2;
                    return;
                }
                return;
            }
        }
    }
}
