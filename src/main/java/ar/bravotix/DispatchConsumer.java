/*
 * Bundles four Consumer callbacks chosen by kind: a per-frame update of a scene node, a one-time
 * camera setup for a binding, a blocking MQTT disconnect, and passing a target consumer and an
 * MQTT event to Mqtt3AsyncClientView.b. The target and the accepted object are cast to the types
 * each case expects, so a mismatched pair fails with ClassCastException.
 */
package ar.bravotix;

import ar.ArBehavior;

import binding.AccountListBinding;

import com.google.ar.sceneform.rendering.c1_2;
import com.google.ar.sceneform.rendering.h1_2;
import com.google.ar.sceneform.rendering.v0_2;
import com.hivemq.client.internal.mqtt.MqttBlockingClient;
import com.hivemq.client.internal.mqtt.message.disconnect.MqttDisconnect;
import com.hivemq.client.internal.mqtt.mqtt3.Mqtt3AsyncClientView;

import java.util.ArrayList;
import java.util.function.Consumer;

import mqtt.MqttEvent;

import preview.PreviewController;

import sizing.SizeInfo;

public final class DispatchConsumer implements Consumer {
    // Selects which of the bundled operations this instance performs.
    public final int kind;
    public final Object target;

    public DispatchConsumer(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        c1_2 renderer = null;
        switch (this.kind) {
            case 0:
                PreviewController previewController = (PreviewController) this.target;
                SceneNode sceneNode = (SceneNode) obj;
                // Inactive nodes are skipped entirely, including their behaviors.
                if (sceneNode.active) {
                    h1_2 holder = sceneNode.holder;
                    if (holder != null) {
                        // renderer stays null when the node has no holder, which skips the size
                        // check below.
                        renderer = holder.b;
                    }
                    if (renderer != null) {
                        int lastSize = sceneNode.lastSize;
                        SizeInfo sizeInfo = renderer.j;
                        int level = sizeInfo.level;
                        // Size is refreshed only when the level changed and is nonzero; for
                        // example lastSize 1 and level 2 invalidates and stores 2, while level 0
                        // leaves lastSize untouched.
                        if (level != lastSize && level != 0) {
                            sceneNode.invalidateSize();
                            sceneNode.lastSize = sizeInfo.level;
                        }
                    }
                    // Behaviors run after the node's own update, in list order.
                    sceneNode.update(previewController);
                    for (ArBehavior behavior : (ArrayList<ArBehavior>) sceneNode.behaviors) {
                        behavior.onFrame(previewController);
                    }
                    return;
                }
                return;
            case 1:
                AccountListBinding accountListBinding = (AccountListBinding) this.target;
                v0_2 cameraController = (v0_2) obj;
                // Setup happens only once; a binding that already holds a camera makes later calls
                // do nothing.
                if (((v0_2) accountListBinding.camera) == null) {
                    // getClass forces a NullPointerException for a null argument before any copy
                    // is made.
                    cameraController.getClass();
                    v0_2 cameraCopy = new v0_2(cameraController);
                    ((SceneNode) accountListBinding.node).setCamera(cameraCopy);
                    cameraCopy.i = null;
                    cameraCopy.j.a();
                    // Storing the copy on the binding is what turns later calls into no-ops.
                    accountListBinding.camera = cameraCopy;
                }
                return;
            case 2:
                ((MqttBlockingClient) this.target).disconnect((MqttDisconnect) obj);
                return;
            default:
                Mqtt3AsyncClientView.b((Consumer) this.target, (MqttEvent) obj);
                return;
        }
    }
}
