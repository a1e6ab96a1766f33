/*
 * Adapts one of two Mqtt3ClientReconnectorView methods to a java.util.function.Function, chosen by
 * mode: mode 0 passes the input to connect and any other mode passes it to transportConfig.
 */
package app.mqtt2;

import com.hivemq.client.internal.mqtt.MqttClientTransportConfigImpl;
import com.hivemq.client.internal.mqtt.lifecycle.mqtt3.Mqtt3ClientReconnectorView;
import com.hivemq.client.internal.mqtt.message.connect.mqtt3.Mqtt3ConnectView;

import java.util.function.Function;

public final class MqttClientFunction implements Function {
    public final int mode;

    public final Mqtt3ClientReconnectorView reconnector;

    public MqttClientFunction(Mqtt3ClientReconnectorView reconnector, int mode) {
        this.mode = mode;
        this.reconnector = reconnector;
    }

    @Override
    public final Object apply(Object input) {
        int mode = this.mode;
        Mqtt3ClientReconnectorView reconnector = this.reconnector;

        // The input must have the type that the chosen method takes, or the cast throws
        // ClassCastException.
        switch (mode) {
            case 0:
                return reconnector.connect((Mqtt3ConnectView) input);
            default:
                return reconnector.transportConfig((MqttClientTransportConfigImpl) input);
        }
    }
}
