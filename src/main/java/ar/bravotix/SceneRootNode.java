/*
 * Root of a scene graph tied to an ArSceneView. Adding a child detaches it from any previous
 * parent, links it here, marks the root dirty and lets the node attach and refresh; removing
 * unlinks it, marks dirty and attaches it to null. It also holds a listener list, a helper built
 * with this root and a child list, and getView throws when no view is set.
 */
package ar.bravotix;

import androidx.appcompat.widget.w_2;

import com.google.ar.sceneform.ArSceneView;

import java.util.ArrayList;

import listeners.ListenerList;

import threading.ThreadGuard;

public final class SceneRootNode extends SceneParent {
    public final SceneView view;
    public final ListenerList listeners = new ListenerList();
    public SceneHelper helper;
    public final w_2 recycler = new w_2(10);
    public final ArrayList children = new ArrayList<>();

    public SceneRootNode(ArSceneView arSceneView) {
        this.view = arSceneView;
        this.helper = new SceneHelper(this);
    }

    @Override
    public final void addChild(SceneNode sceneNode) {
        if (sceneNode == null) {
            throw new NullPointerException("Parameter \"child\" was null.");
        }
        SceneParent sceneParent = sceneNode.parent;
        if (sceneParent != null) {
            ThreadGuard.check();
            // The old parent removes the node only if it still lists it, so a stale parent
            // reference is tolerated.
            if (sceneParent.childNodes.contains(sceneNode)) {
                sceneParent.removeChild(sceneNode);
            }
        }
        this.childNodes.add(sceneNode);
        sceneNode.parent = this;
        this.dirty = true;
        ThreadGuard.check();
        sceneNode.attach(this);
        sceneNode.refresh();
    }

    @Override
    public final void removeChild(SceneNode sceneNode) {
        if (sceneNode == null) {
            throw new NullPointerException("Parameter \"child\" was null.");
        }
        // remove does nothing for a node not in the list, yet the node's parent is still cleared
        // and it is refreshed anyway.
        this.childNodes.remove(sceneNode);
        sceneNode.parent = null;
        this.dirty = true;
        ThreadGuard.check();
        // attach(null) is the counterpart of attach(this) in addChild.
        sceneNode.attach(null);
        sceneNode.refresh();
    }

    public final SceneView getView() {
        SceneView sceneView = this.view;
        if (sceneView != null) {
            return sceneView;
        }
        throw new IllegalStateException("Scene's view must not be null.");
    }
}
