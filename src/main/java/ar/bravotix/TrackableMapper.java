/*
 * Thirteen Function mappings chosen by kind: a checked cast of a trackable to a target class, two
 * error handlers that show a long toast when a model fails to load, and ten MQTT builder setters
 * that pass the argument to the target builder and return that setter's result. The error handlers
 * return null, and every case casts target and argument to the types it expects.
 */
package ar.bravotix;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ar.ArFragmentBase;

import com.google.ar.core.Trackable;
import com.hivemq.client.internal.mqtt.advanced.MqttClientAdvancedConfigBuilder;
import com.hivemq.client.internal.mqtt.advanced.interceptor.MqttClientInterceptors;
import com.hivemq.client.internal.mqtt.datatypes.MqttTopicFilterImpl;
import com.hivemq.client.internal.mqtt.datatypes.MqttTopicImpl;
import com.hivemq.client.internal.mqtt.datatypes.MqttUserPropertiesImpl;
import com.hivemq.client.internal.mqtt.message.auth.MqttAuthBuilder;
import com.hivemq.client.internal.mqtt.message.disconnect.MqttDisconnectBuilder;
import com.hivemq.client.internal.mqtt.message.publish.mqtt3.Mqtt3PublishViewBuilder;
import com.hivemq.client.internal.mqtt.message.publish.puback.MqttPubAckBuilder;
import com.hivemq.client.internal.mqtt.message.publish.pubcomp.MqttPubCompBuilder;
import com.hivemq.client.internal.mqtt.message.publish.pubrec.MqttPubRecBuilder;
import com.hivemq.client.internal.mqtt.message.publish.pubrel.MqttPubRelBuilder;
import com.hivemq.client.internal.mqtt.message.subscribe.MqttSubscriptionBuilder;
import com.hivemq.client.internal.mqtt.message.subscribe.mqtt3.Mqtt3SubscriptionViewBuilder;

import app.callbacks.AssetDownloadCallback;

import java.util.function.Function;

public final class TrackableMapper implements Function {
    // Selects which of the bundled mappings this instance performs.
    public final int kind;
    public final Object target;

    public TrackableMapper(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Class.cast throws ClassCastException for a non-instance, which is why
                // selectTrackables filters by exact class before mapping.
                return (Trackable) ((Class) this.target).cast((Trackable) obj);
            case 1:
                Fragment fragment = (ArFragmentBase) this.target;
                Throwable error = (Throwable) obj;
                // Duration 1 is Toast.LENGTH_LONG; the text is fixed and does not include the
                // error.
                Toast makeText = Toast.makeText(fragment.getContext(), "Unable to load footprint renderable", 1);
                // 17 = Gravity.CENTER
                makeText.setGravity(17, 0, 0);
                makeText.show();
                return null;
            case 2:
                // Cases 2 to 11 each forward the argument to a single builder setter, so a builder
                // can be configured through a Function.
                return ((MqttClientAdvancedConfigBuilder) this.target).interceptors((MqttClientInterceptors) obj);
            case 3:
                return ((MqttAuthBuilder) this.target).userProperties((MqttUserPropertiesImpl) obj);
            case 4:
                return ((MqttDisconnectBuilder) this.target).userProperties((MqttUserPropertiesImpl) obj);
            case 5:
                return ((Mqtt3PublishViewBuilder) this.target).topic((MqttTopicImpl) obj);
            case 6:
                return ((MqttPubAckBuilder) this.target).userProperties((MqttUserPropertiesImpl) obj);
            case 7:
                return ((MqttPubCompBuilder) this.target).userProperties((MqttUserPropertiesImpl) obj);
            case 8:
                return ((MqttPubRecBuilder) this.target).userProperties((MqttUserPropertiesImpl) obj);
            case 9:
                return ((MqttPubRelBuilder) this.target).userProperties((MqttUserPropertiesImpl) obj);
            case 10:
                return ((MqttSubscriptionBuilder) this.target).topicFilter((MqttTopicFilterImpl) obj);
            case 11:
                return ((Mqtt3SubscriptionViewBuilder) this.target).topicFilter((MqttTopicFilterImpl) obj);
            default:
                AssetDownloadCallback assetDownloadCallback = (AssetDownloadCallback) this.target;
                Throwable loadError = (Throwable) obj;
                // getClass forces a NullPointerException for a null callback before the toast is
                // built.
                assetDownloadCallback.getClass();
                // Unlike case 1, the text includes the throwable's message, which reads "null"
                // when the error has none.
                Toast.makeText(assetDownloadCallback.activity, "Unable to load remote model: " + loadError.getMessage(), 1).show();
                return null;
        }
    }
}
