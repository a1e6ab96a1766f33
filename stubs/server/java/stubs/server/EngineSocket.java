// Stand-in for the company's server (not the company's code): the engine.io websocket transport on
// Jetty's jakarta websocket endpoint at /socket.io/, so the socket.io client can upgrade from polling
// as it does against the real server.
package stubs.server;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoWebSocket;

import jakarta.websocket.CloseReason;
import jakarta.websocket.Endpoint;
import jakarta.websocket.EndpointConfig;
import jakarta.websocket.MessageHandler;
import jakarta.websocket.Session;
import jakarta.websocket.server.ServerEndpointConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EngineSocket extends Endpoint {
    private final EngineIoServer engine;
    private Adapter adapter;

    public EngineSocket(EngineIoServer engine) {
        this.engine = engine;
    }

    /** The endpoint's registration: every connection gets its own EngineSocket on the one engine. */
    public static ServerEndpointConfig config(EngineIoServer engine) {
        return ServerEndpointConfig.Builder.create(EngineSocket.class, "/socket.io/")
                .configurator(new ServerEndpointConfig.Configurator() {
                    @Override
                    public <T> T getEndpointInstance(Class<T> type) {
                        return type.cast(new EngineSocket(engine));
                    }
                }).build();
    }

    @Override
    public void onOpen(Session session, EndpointConfig config) {
        adapter = new Adapter(session);
        session.addMessageHandler(String.class, (MessageHandler.Whole<String>) text -> adapter.emit("message", text));
        session.addMessageHandler(ByteBuffer.class, (MessageHandler.Whole<ByteBuffer>) buffer -> {
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            adapter.emit("message", (Object) bytes);
        });
        engine.handleWebSocket(adapter);
    }

    @Override
    public void onClose(Session session, CloseReason reason) {
        if (adapter != null) {
            adapter.emit("close");
        }
    }

    @Override
    public void onError(Session session, Throwable error) {
        if (adapter != null) {
            adapter.emit("error", "write error", error.getMessage());
        }
    }

    private static final class Adapter extends EngineIoWebSocket {
        private final Session session;
        private final Map<String, String> query = new HashMap<>();

        Adapter(Session session) {
            this.session = session;
            for (Map.Entry<String, List<String>> entry : session.getRequestParameterMap().entrySet()) {
                query.put(entry.getKey(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
            }
        }

        @Override
        public Map<String, String> getQuery() {
            return query;
        }

        @Override
        public Map<String, List<String>> getConnectionHeaders() {
            return new HashMap<>();
        }

        @Override
        public void write(String message) throws IOException {
            synchronized (session) {
                session.getBasicRemote().sendText(message);
            }
        }

        @Override
        public void write(byte[] message) throws IOException {
            synchronized (session) {
                session.getBasicRemote().sendBinary(ByteBuffer.wrap(message));
            }
        }

        @Override
        public void close() {
            try {
                session.close();
            } catch (IOException e) {
                System.err.println("CompanyServer: websocket close failed: " + e);
            }
        }
    }
}
