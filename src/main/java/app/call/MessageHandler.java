/*
 * Consumes MQTT 3 publishes for one live event and routes them through a ViewerTracker, with the
 * event key held in extra. Viewer-count payloads are parsed as JSON and passed to the tracker,
 * which updates the user session and the active spectator count. Like and chat messages are told
 * apart by the second topic level. A like increments the registry only for the active timed slot
 * of this event, and a chat forwards user and text to the socket controller's listener. Malformed
 * JSON is printed and the message skipped.
 */
package app.call;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import app.ads.Appointment;
import app.ads.ArRegistry;
import app.ads.TimedSlot;
import com.hivemq.client.mqtt.datatypes.MqttTopic;
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches on kind: 0 handles viewer-count payloads, 1 handles like and chat messages (the
 * Sceneform plane case is in MessageHandlerLibraryCases).
 */
public final class MessageHandler implements Consumer {
    public final int kind;
    public final Object target;
    public final Object extra;

    public MessageHandler(final int kind, final Object target, final Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(final Object value) {
        // Kinds other than 0 and 1 do nothing.
        switch (this.kind) {
            case 1: {
                final ViewerTracker tracker = (ViewerTracker)this.target;
                final String eventKey = (String)this.extra;
                final Mqtt3Publish mqttMessage = (Mqtt3Publish)value;
                // A handler built without a tracker ignores every message.
                if (tracker == null) {
                    return;
                }
                final MqttTopic topic = mqttMessage.getTopic();
                // A topic with one level or none carries no message kind and is ignored.
                if (topic == null || topic.getLevels().size() <= 1) {
                    return;
                }
                // The second topic level names the message kind.
                final String messageType = (String)topic.getLevels().get(1);
                final Object owner = tracker.owner;
                if (messageType.equals("like")) {
                    final SocketController controller = (SocketController)owner;
                    final ArRegistry registry = controller.app.preferences;
                    final Appointment current = registry.appointment;
                    // A like is dropped when no appointment is active or the active one is another
                    // event's slot, so it never changes another event's count.
                    if (registry.active && current instanceof TimedSlot && ((TimedSlot)current).key.equals(eventKey)) {
                        controller.app.preferences.addLike();
                    }
                }
                else if (messageType.equals("chat")) {
                    try {
                        final JSONObject jsonObject = new JSONObject(new String(mqttMessage.getPayloadAsBytes(), StandardCharsets.UTF_8));
                        // optString gives an empty string for a missing user, but a missing
                        // message throws and lands in the catch below.
                        final String user = jsonObject.optString("user");
                        final String text = jsonObject.getString("message");
                        ((SocketController)owner).listener.onTextCommunication(user, "", text);
                    }
                    catch (final JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                return;
            }
            case 0: {
                final ViewerTracker tracker = (ViewerTracker)this.target;
                final String eventKey = (String)this.extra;
                final Mqtt3Publish mqttMessage = (Mqtt3Publish)value;
                if (tracker == null) {
                    return;
                }
                final String payload = new String(mqttMessage.getPayloadAsBytes(), StandardCharsets.UTF_8);
                try {
                    final JSONObject jsonObject = new JSONObject(payload);
                    // A missing or null viewerCount leaves the counts unchanged; a non-integer
                    // value throws and is caught below.
                    if (!jsonObject.isNull("viewerCount")) {
                        tracker.updateViewerCount(jsonObject.getInt("viewerCount"), eventKey);
                    }
                }
                catch (final JSONException ex) {
                    ex.printStackTrace();
                }
                return;
            }
        }
    }
}
