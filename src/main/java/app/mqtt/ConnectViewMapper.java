/*
 * Adapts one setter of an MQTT 3 connect builder to a Function, with selector choosing which
 * setter. 0 passes the value to restrictions, 1 to simpleAuth, and any other number to
 * willPublish. The argument is cast to that setter's type, so a mismatched value throws
 * ClassCastException. apply returns whatever the setter returns.
 */
package app.mqtt;

import com.hivemq.client.internal.mqtt.message.auth.mqtt3.Mqtt3SimpleAuthView;
import com.hivemq.client.internal.mqtt.message.connect.MqttConnectRestrictions;
import com.hivemq.client.internal.mqtt.message.connect.mqtt3.Mqtt3ConnectViewBuilder;
import com.hivemq.client.internal.mqtt.message.publish.mqtt3.Mqtt3PublishView;

import java.util.function.Function;

public final class ConnectViewMapper implements Function {
   public final int selector;
   public final Mqtt3ConnectViewBuilder builder;

   public ConnectViewMapper(final Mqtt3ConnectViewBuilder builder, final int selector) {
      this.selector = selector;
      this.builder = builder;
   }

   @Override
   public final Object apply(final Object value) {
      switch (this.selector) {
         case 0:
            return this.builder.restrictions((MqttConnectRestrictions) value);
         case 1:
            return this.builder.simpleAuth((Mqtt3SimpleAuthView) value);
         default:
            return this.builder.willPublish((Mqtt3PublishView) value);
      }
   }
}
