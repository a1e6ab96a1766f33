// Stand-in for the company's server (not the company's code): a small working replacement written
// from the app's calls. One HTTPS host:port on 127.0.0.1 serves the HTTP API (/service/app/...,
// uploads, files, an admin endpoint for tests) and socket.io (namespace /belvodorOS, polling and
// websocket transports); an MQTT broker (moquette, websocket over TLS at /mqtt) runs in the same process.
//
// Start: java -cp <test class path> stubs.server.CompanyServer [--port N] [--mqtt-port N] [--data FILE] [--dir DIR]
//   --port 0 (default) picks a free port; --mqtt-port defaults to 443 (the app's fixed MQTT port),
//   -1 starts no broker. When ready it prints one line: READY port=<p> truststore=<path>
//   (a JKS truststore, password "changeit", holding the self-signed certificate for
//   localhost/127.0.0.1; give it to the app's JVM as javax.net.ssl.trustStore).
package stubs.server;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;

import jakarta.servlet.MultipartConfigElement;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.ee10.websocket.jakarta.server.config.JakartaWebSocketServletContainerInitializer;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.ssl.SslContextFactory;

import java.io.File;
import java.nio.file.Files;

public final class CompanyServer {
    public final State state;
    public final Tls tls;
    public final Server jetty;
    public final EngineIoServer engine;
    public final SocketIoNamespace namespace;
    public final Broker broker;
    public final int port;

    private CompanyServer(State state, Tls tls, Server jetty, EngineIoServer engine, SocketIoNamespace namespace, Broker broker, int port) {
        this.state = state;
        this.tls = tls;
        this.jetty = jetty;
        this.engine = engine;
        this.namespace = namespace;
        this.broker = broker;
        this.port = port;
    }

    /** Starts everything; dataFile null means the data file shipped on the class path. */
    public static CompanyServer start(int port, int mqttPort, File dataFile, File dir) throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("company-server").toFile();
        }
        Tls tls = Tls.create(new File(System.getProperty("java.io.tmpdir"), "company-server-tls"));
        State state = new State(State.loadData(dataFile), new File(dir, "files"));

        EngineIoServerOptions options = EngineIoServerOptions.newFromDefault();
        options.setCorsHandlingDisabled(true);
        EngineIoServer engine = new EngineIoServer(options);
        SocketIoServer io = new SocketIoServer(engine);
        SocketIoNamespace namespace = io.namespace("/belvodorOS");

        Server jetty = new Server();
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setKeyStorePath(tls.keyStore.getAbsolutePath());
        ssl.setKeyStorePassword(Tls.PASSWORD);
        ssl.setKeyStoreType("JKS");
        HttpConfiguration http = new HttpConfiguration();
        SecureRequestCustomizer secure = new SecureRequestCustomizer();
        secure.setSniHostCheck(false);
        http.addCustomizer(secure);
        ServerConnector connector = new ServerConnector(jetty, new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(http));
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler("/");
        Messages messages = new Messages(state, namespace);
        ServletHolder holder = new ServletHolder(new HttpApi(state, engine, messages));
        holder.setAsyncSupported(true);
        holder.getRegistration().setMultipartConfig(new MultipartConfigElement(new File(dir, "parts").getAbsolutePath()));
        new File(dir, "parts").mkdirs();
        context.addServlet(holder, "/*");
        JakartaWebSocketServletContainerInitializer.configure(context,
                (servletContext, container) -> container.addEndpoint(EngineSocket.config(engine)));
        jetty.setHandler(context);
        jetty.start();
        int actualPort = connector.getLocalPort();
        state.setHost("127.0.0.1:" + actualPort, "127.0.0.1");

        Broker broker = null;
        if (mqttPort >= 0) {
            // A broker that can't bind (port taken, no right to bind 443) leaves the server without
            // MQTT: the start replies then carry "mq": null, which the app reads as "no MQTT".
            try {
                broker = Broker.start(state, tls, mqttPort);
                messages.broker = broker;
            } catch (RuntimeException e) {
                System.err.println("CompanyServer: no MQTT broker on port " + mqttPort + ": " + e.getMessage());
            }
        }
        return new CompanyServer(state, tls, jetty, engine, namespace, broker, actualPort);
    }

    public void stop() {
        try {
            jetty.stop();
        } catch (Exception e) {
            System.err.println("CompanyServer: jetty stop failed: " + e);
        }
        engine.shutdown();
        if (broker != null) {
            broker.stop();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        int mqttPort = 443;
        File data = null;
        File dir = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--mqtt-port": mqttPort = Integer.parseInt(args[i + 1]); break;
                case "--data": data = new File(args[i + 1]); break;
                case "--dir": dir = new File(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        CompanyServer server = start(port, mqttPort, data, dir);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("READY port=" + server.port + " truststore=" + server.tls.trustStore.getAbsolutePath());
        System.out.flush();
        server.jetty.join();
    }
}
