// Broker launcher of the stand-in for the company's server (not the company's code): starts the
// served MQTT broker (moquette) with only its websocket transport over TLS at path /mqtt, bound to
// 127.0.0.1, and lets in only the username/password pairs the server hands out in `mq` replies.
package stubs.server;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttPublishVariableHeader;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;

public final class Broker {
    private final Server server;
    public final int port;

    private Broker(Server server, int port) {
        this.server = server;
        this.port = port;
    }

    public static Broker start(State state, Tls tls, int port) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", "disabled");
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("secure_websocket_port", Integer.toString(port));
        properties.setProperty("websocket_path", "/mqtt");
        properties.setProperty("allow_anonymous", "false");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("netty.epoll", "false");

        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(tls.keyStore)) {
            keyStore.load(in, Tls.PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, Tls.PASSWORD.toCharArray());

        Server server = new Server();
        server.startServer(new MemoryConfig(properties), Collections.emptyList(),
                () -> {
                    try {
                        return SslContextBuilder.forServer(keys).build();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                },
                (clientId, username, password) -> username != null && password != null
                        && state.checkMqttLogin(username, new String(password, StandardCharsets.UTF_8)),
                new IAuthorizatorPolicy() {
                    @Override
                    public boolean canWrite(Topic topic, String user, String client) {
                        return true;
                    }

                    @Override
                    public boolean canRead(Topic topic, String user, String client) {
                        return true;
                    }
                });
        return new Broker(server, port);
    }

    /** Publishes a message as the server (QoS 0), e.g. a viewer count or a chat line. */
    public void publish(String topic, String payload) {
        MqttPublishMessage message = new MqttPublishMessage(
                new MqttFixedHeader(MqttMessageType.PUBLISH, false, MqttQoS.AT_MOST_ONCE, false, 0),
                new MqttPublishVariableHeader(topic, 0),
                Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8));
        server.internalPublish(message, "company-server");
    }

    public int connectedClients() {
        return server.listConnectedClients().size();
    }

    public void stop() {
        server.stopServer();
    }
}
