package app.call;

/**
 * The company server's address. The code names its hosts by example addresses
 * ("https://www.update-service.example", "https://www.media-host.example",
 * "https://www.media-portal.example"); the system property belvodor.server (for example
 * "https://127.0.0.1:8443") points all of them at one server instead. Without it the example host
 * is used as written.
 */
public final class ServerHost {
    public static final String PROPERTY = "belvodor.server";
    /** The MQTT broker's port (the code names 443); set beside belvodor.server when the broker listens elsewhere. */
    public static final String MQTT_PORT = "belvodor.mqttPort";

    private ServerHost() {
    }

    /** The configured server, or exampleHost when belvodor.server is not set. */
    public static String of(String exampleHost) {
        String configured = System.getProperty(PROPERTY);
        if (configured == null || configured.length() == 0) {
            return exampleHost;
        }
        // "https://host:port/" and "https://host:port" name the same server.
        return configured.endsWith("/") ? configured.substring(0, configured.length() - 1) : configured;
    }

    /** The configured broker port, or examplePort when belvodor.mqttPort is not set. */
    public static int mqttPort(int examplePort) {
        return Integer.getInteger(MQTT_PORT, examplePort);
    }
}
