package app.ar;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.ar.core.Anchor;
import com.google.ar.core.Frame;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.core.Trackable;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.rendering.RenderableInstance;
import com.google.ar.sceneform.ux.TransformableNode;
import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.customs.TouchImageView;

import app.ads.AnimationGroup;

import java.util.Iterator;

/**
 * Shared gesture listener: kind 0 places AR models on tap with a fragment target, and kind 1
 * toggles zoom on double tap with a TouchImageView target.
 */
public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener{
    public final int kind;
    public final Object target;

    public TapGestureListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        switch (this.kind) {
            // Claims the down event for the AR view; other kinds keep the default of false.
            case 0: {
                return true;
            }
            default: {
                return super.onDown(e);
            }
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        switch (this.kind) {
            case 1: {
                TouchImageView v = (TouchImageView) target;
                // Zoomed in: the zoom collapses and is clamped back to 1; otherwise it is tripled up to the maximum.
                float startZoom = v.currentZoom;
                // Example: at zoom 2.0 the factor 0 clamps to zoom 1 with scale 0.5; at 1.0 it
                // becomes 3, or maxZoom when that is lower.
                float mScaleFactor = startZoom > 1.0f ? 0.0f : 3.0f;
                float targetZoom = startZoom * mScaleFactor;
                v.currentZoom = targetZoom;
                if (targetZoom > v.maxZoom) {
                    v.currentZoom = v.maxZoom;
                    // The scale is recomputed so the matrix lands exactly on the clamped zoom.
                    mScaleFactor = v.maxZoom / startZoom;
                } else if (targetZoom < 1.0f) {
                    v.currentZoom = 1.0f;
                    mScaleFactor = 1.0f / startZoom;
                }
                float contentDimension = v.contentWidth * v.currentZoom;
                float compareResult = v.currentZoom * v.contentHeight;

                // If the content fits the view on either axis, the zoom pivots on the view centre;
                // only when it overflows both axes does it pivot on the tap.
                if (contentDimension <= v.viewWidth
                    || compareResult <= v.viewHeight) {
                    v.matrix.postScale(mScaleFactor, mScaleFactor, v.viewWidth / 2,
                        v.viewHeight / 2);
                } else {
                    v.matrix.postScale(mScaleFactor, mScaleFactor, e.getX(), e.getY());

                }

                // Runs after every scale so the translation matches the new zoom.
                v.fixTranslation();
                return true;
            }
            default: {
                return super.onDoubleTap(e);
            }
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        switch (this.kind) {
            case 0: {
                ArFragmentBase fragment = (ArFragmentBase) target;
                final Frame frame = (fragment.arSceneView).getArFrame();
                // Any tap clears the current selection first, even when nothing is placed.
                fragment.selectionSystem.selectNode(null);
                PlaneTapListener listener = fragment.tapListener;
                if (frame != null && listener != null) {
                    // Hit tests only while the camera is tracking; otherwise the tap is consumed
                    // and nothing is placed.
                    if (e != null && frame.getCamera().getTrackingState() == TrackingState.TRACKING) {
                        Iterator iterator = frame.hitTest(e).iterator();
                        HitResult hit;
                        Trackable trackable;
                        // Takes the first hit on a plane whose pose lies inside the plane's
                        // polygon; ARCore orders hits nearest first. With no such hit the tap is
                        // consumed.
                        do {
                            if (!iterator.hasNext()) {
                                return true;
                            }
                            hit = (HitResult) iterator.next();
                            trackable = hit.getTrackable();
                        } while (!(trackable instanceof Plane) || !((Plane) trackable).isPoseInPolygon(hit.getHitPose()));

                        // The tap listener must be an ArActivity.
                        ArActivity mArActivity = (ArActivity) listener;
                        // Taps are ignored while the options menu is open or another popup is
                        // showing.
                        if (!mArActivity.popupBlocked) {
                            boolean hasFocusOnOtherWindow =
                                (mArActivity.assetsPopup != null
                                    && mArActivity.assetsPopup.isShowing())
                                    || (mArActivity.secondaryPopup != null
                                    && mArActivity.secondaryPopup.isShowing());
                            if (hasFocusOnOtherWindow) {
                                return true;
                            }

                            // While a model loads, taps show the loading text with an ellipsis and
                            // place nothing.
                            if (mArActivity.modelLoading) {
                                Toast.makeText(mArActivity,
                                    mArActivity.getString(R.string.loading) + "\u2026",
                                    Toast.LENGTH_SHORT).show();
                                return true;
                            }

                            if (mArActivity.selectedAsset != null) {
                                // An anchor fixes the node to the hit pose, so the model stays put
                                // as tracking updates.
                                Anchor anchor = hit.createAnchor();
                                Node anchorNode = new AnchorNode(anchor);
                                anchorNode.setParent(mArActivity.sceneFragment.arSceneView.getScene());
                                TransformableNode modelNode = new TransformableNode(mArActivity.sceneFragment.selectionSystem);
                                modelNode.setParent(anchorNode);
                                TransformableNode endNode = modelNode;
                                RenderableInstance instance = modelNode.setRenderable(mArActivity.selectedAsset.renderable);
                                // Only a non-null instance with a non-empty i_3 records the model
                                // as placed; in both branches the group's renderable reference is
                                // cleared.
                                if (instance != null && instance.getAnimationCount() > 0) {
                                    AnimationGroup finalGroup = mArActivity.selectedAsset;
                                    finalGroup.renderableInstance = instance;
                                    finalGroup.renderable = null;
                                    // The selected group itself is added, not a copy, so later
                                    // changes to selectedModel's fields also affect the placed
                                    // list.
                                    mArActivity.pendingItems.add(finalGroup);

                                } else {
                                    AnimationGroup group = mArActivity.selectedAsset;
                                    group.renderableInstance = null;
                                    group.renderable = null;
                                }
                                // The new node is selected even when the model was not recorded as
                                // placed.
                                endNode.getTransformationSystem().selectNode(endNode);
                            } else {
                                Toast.makeText(mArActivity,
                                    R.string.no_3d_object_selected,
                                    Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                // Kind 0 always reports the tap as handled.
                return true;
            }
            default: {
                return super.onSingleTapUp(e);
            }
        }
    }
}
