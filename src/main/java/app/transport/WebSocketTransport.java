/*
 * WebSocket transport. doOpen merges the extra headers into a case-insensitive map and emits them
 * as "requestHeaders", then builds a ws or wss URL with the query and an optional timestamp. It
 * creates a WebSocketConnection with an AccountListBinding listener, derives an HttpClient limited
 * to the validated protocols, and enqueues the upgrade request asynchronously. doWrite encodes
 * each packet against a shared countdown and completes through DispatchRunnable code 1. doClose
 * closes with code 1000 and drops the connection.
 */
package app.transport;

import androidx.appcompat.app.u_2;

import app.binding.AccountListBinding;
import app.engine.BaseTransport;
import app.engine.ConnectionState;
import app.engine.TransportOptions;
import app.headers.HeaderList;
import app.http.HttpCall;
import app.http.HttpClient;
import app.http.HttpClientBuilder;
import app.http.HttpProtocol;
import app.http.HttpRequest;
import app.logging.Logger2;
import app.packets.Packet;
import app.packets.PacketCodec;
import app.camera.capture.CaptureSession;
import app.timestamps.TimestampGenerator;
import app.util.QueryStrings;
import app.view.ViewInflater;
import app.websocket.WebSocketConnection;
import app.widgets.CompanyListBinding;
import app.widgets.CompanySheetBinding;

import com.google.android.gms.internal.mlkit_vision_face_bundled.o9_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.logging.Logger;

public final class WebSocketTransport extends BaseTransport {
    public static final Logger logger = Logger.getLogger(HttpTransport.class.getName());

    /**
     * The live connection: assigned only at the end of a successful doOpen and cleared by doClose.
     */
    public WebSocketConnection client;

    public WebSocketTransport(TransportOptions options) {
        super(options);
        name = "websocket";
    }

    @Override
    public final void doOpen() {
        // Names that differ only in case share one key, and on such a collision putAll keeps the
        // value put last.
        TreeMap<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        if (this.extraHeaders != null) {
            headers.putAll(this.extraHeaders);
        }

        // The map emitted here is the one read below, so any changes listeners make to it go into
        // the request.
        this.emit("requestHeaders", headers);

        CaptureSession request = new CaptureSession(19);
        // An existing query map is reused and mutated by the timestamp put below.
        Map q = query != null ? query : new HashMap<>();
        boolean ipv6;
        String hostname, portStr;
        String scheme = secure ? "wss" : "ws";

        int port = this.port;

        // Same default-port rule as HTTP: wss with 443 or ws with 80 adds no suffix, and ws with
        // 8080 adds ":8080".
        if (port > 0 && (("wss".equals(scheme) && port != 443) ||
                ("ws".equals(scheme) && port != 80))) {
            portStr = ViewInflater.concat(":", port);
        } else {
            portStr = "";
        }

        if (timestampRequests) {
            q.put(timestampParam, TimestampGenerator.generate());
        }

        String queryStr = QueryStrings.encode(q);

        if (queryStr.length() > 0) {
            queryStr = '?' + queryStr;
        }

        hostname = this.hostname;
        // A colon in the hostname triggers IPv6 brackets, so "fe80::1" becomes "[fe80::1]".
        ipv6 = hostname.contains(":");

        StringBuilder url = Logger2.newBuilder(scheme, "://");
        url.append(ipv6 ? ViewInflater.concat("[", hostname, "]") : hostname);
        url.append(portStr);
        url.append(path);
        url.append(queryStr);

        request.setUrl(url.toString());

        // Each value of a multi-valued header is added separately, so one name can appear several
        // times.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String name = entry.getKey();

            for (String value : entry.getValue()) {
                ((HeaderList) request.handler).add(name, value);
            }
        }

        HttpRequest url2 = request.buildUrl();
        AccountListBinding listener = new AccountListBinding(this, this);
        // Setup the WebSocket interface.
        WebSocketConnection ws = new WebSocketConnection(url2, listener, new Random(), ((HttpClient) httpClient).pingInterval);

        HttpClient wsClient = (HttpClient) httpClient;
        HttpClientBuilder wsClientBuilder = new HttpClientBuilder(wsClient);
        wsClientBuilder.listenerFactory = new u_2(27, o9_2.f);

        // A copy is made, so removing SPDY_3 below leaves the shared supportedProtocols list
        // unchanged.
        List<HttpProtocol> protocols
                = new ArrayList<>(WebSocketConnection.supportedProtocols);

        // Checks run in order: the list must have h2_prior_knowledge or http/1.1,
        // h2_prior_knowledge must stand alone, and http/1.0 and null are rejected; for example,
        // [http/1.1, h2] passes but [h2_prior_knowledge, http/1.1] fails the second check.
        if (!protocols.contains(HttpProtocol.H2_PRIOR_KNOWLEDGE) && !protocols.contains(HttpProtocol.HTTP_1_1)) {
            throw new IllegalArgumentException(
                    "protocols must contain h2_prior_knowledge or http/1.1: " + protocols);
        } else if (protocols.contains(HttpProtocol.H2_PRIOR_KNOWLEDGE) && protocols.size() > 1) {
            throw new IllegalArgumentException(
                    "protocols containing h2_prior_knowledge cannot use other protocols: "
                            + protocols);
        } else if (protocols.contains(HttpProtocol.HTTP_1_0)) {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocols);
        } else if (protocols.contains((Object) null)) {
            throw new IllegalArgumentException("protocols must not contain null");
        } else {
            // SPDY_3 is dropped silently rather than rejected, and the result is frozen before the
            // client is built.
            protocols.remove(HttpProtocol.SPDY_3);
            wsClientBuilder.protocols = Collections.unmodifiableList(protocols);

            wsClient = new HttpClient(wsClientBuilder);

            HttpRequest uri = ws.request;

            // The handshake request starts from ws.request, which the connection built from url2,
            // and adds the upgrade headers and the connection's own key.
            request = new CaptureSession(uri);
            ((HeaderList) request.handler).set("Upgrade", "websocket");
            ((HeaderList) request.handler).set("Connection", "Upgrade");
            ((HeaderList) request.handler).set("Sec-WebSocket-Key", ws.key);
            ((HeaderList) request.handler).set("Sec-WebSocket-Version", "13");

            HttpRequest request2 = request.buildUrl();

            HttpCall call = HttpCall.create(wsClient, request2, true);
            ws.call = call;
            call.timeout.duration = 0L;

            // Asynchronous: doOpen returns before the handshake finishes, and the outcome goes to
            // the CompanySheetBinding holding ws and the request.
            call.enqueue(new CompanySheetBinding(ws, request2));
            // If a protocol check throws, this is never reached and client keeps its earlier
            // value.
            client = ws;
        }
    }

    @Override
    public final void doWrite(Packet[] packets) {
        // Cleared while this batch is being encoded and sent.
        writable = false;

        DispatchRunnable done = new DispatchRunnable(1, this, this);
        // A shared countdown starting at the packet count, passed with the completion runnable to
        // every encoding callback.
        int[] total = new int[] { packets.length };

        for (Packet packet : packets) {
            // Once the state leaves OPENING and OPEN, the method returns and the remaining packets
            // are not encoded.
            if (readyState != ConnectionState.OPENING && readyState != ConnectionState.OPEN) {
                return;
            }

            PacketCodec.encode(packet, new CompanyListBinding(WebSocketTransport.this, WebSocketTransport.this, total, done, 10));
        }
    }

    @Override
    public final void doClose() {
        if (client != null) {
            WebSocketConnection ws = client;

            if (ws != null) {
                // 1000 is the normal-closure code; clearing client afterwards makes a second
                // doClose do nothing.
                ws.close(1000, "");
                client = null;
            }
        }
    }

}
