/*
 * Listens for MQTT client disconnects; on each one it reads the message of the disconnect cause.
 */
package app.call;

import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedContext;
import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedListener;

public final class DisconnectLogger implements MqttClientDisconnectedListener {
   @Override
   public final void onDisconnected(MqttClientDisconnectedContext event) {
      event.getCause().getMessage();
   }
}
