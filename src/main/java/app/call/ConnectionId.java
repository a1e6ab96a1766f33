package app.call;

import android.util.Log;

import com.hivemq.client.mqtt.lifecycle.MqttClientConnectedContext;
import com.hivemq.client.mqtt.lifecycle.MqttClientConnectedListener;

/**
 * Logs the broker host once the MQTT client is connected.
 */
public final class ConnectionId implements MqttClientConnectedListener {
    public final String host;

    public ConnectionId(final String host) {
        this.host = host;
    }

    @Override
    public final void onConnected(final MqttClientConnectedContext context) {
        Log.i("SocketController", "MQTT connected to " + host);
    }
}
