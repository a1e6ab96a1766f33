package app.ar;

import com.hivemq.client.internal.mqtt.handler.subscribe.MqttSubscriptionHandler;
import com.hivemq.client.internal.mqtt.handler.websocket.MqttWebSocketHttpHeaders;
import com.hivemq.client.internal.shaded.io.netty.handler.codec.http.HttpRequest;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Library copies cut unchanged from DispatchingBiConsumer: case 1 and default of accept(), private
 * lambdas of the HiveMQ MQTT client (MqttSubscriptionHandler, MqttWebSocketHttpHeaders) under R8 names.
 * No app code constructs them (CameraPermissionCallback builds kind 0 only); this file stays out of
 * the build (pom.xml). Its fields are DispatchingBiConsumer's.
 */
public final class DispatchingBiConsumerLibraryCases implements BiConsumer {
    public final int kind;
    public final Object target;

    public DispatchingBiConsumerLibraryCases(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object key, Object value) {
        switch (this.kind) {
            // Key must be an Integer and value a List; both are passed on as they are.
            case 1: {
                MqttSubscriptionHandler.b((MqttSubscriptionHandler) target, (Integer) key,
                    (List) value);
                return;
            }
            // Every kind other than 0 and 1 ends here, with an HttpRequest target and String key
            // and value.
            default: {
                MqttWebSocketHttpHeaders.a((HttpRequest) target, (String) key, (String) value);
            }
        }
    }
}
