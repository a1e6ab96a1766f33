/*
 * Builds a polling HTTP request. newRequest assembles the URL from the secure flag, hostname,
 * port, path and query, and stores it with the request config and extra headers on a
 * CaptureSession. It then wraps the session in a SignBuilder and attaches HeaderEventCallback
 * listeners, so the builder's header events reach this transport's own listeners.
 */
package app.transport;

import app.logging.Logger2;
import app.camera.capture.CaptureSession;
import app.timestamps.TimestampGenerator;
import app.util.QueryStrings;
import app.view.ViewInflater;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class HttpTransport extends Transport {
    public static final Logger logger = Logger.getLogger(HttpTransport.class.getName());

    @SuppressWarnings("unused")
    public static final boolean debugEnabled = logger.isLoggable(Level.FINE);

    public final SignBuilder newRequest(CaptureSession request) {
        if (request == null) {
            // Callers may pass null, in which case a default session is created and filled in
            // below.
            request = new CaptureSession(18, 0);
        }

        // When the transport has a query map, that map itself is used, so the timestamp put below
        // stays in it across requests.
        final Map query = this.query != null ? this.query : new HashMap<>();

        String schema = secure ? "https" : "http";
        if (timestampRequests) {
            query.put(timestampParam, TimestampGenerator.generate());
        }

        String queryStr = QueryStrings.encode(query);
        int port = this.port;

        String portStr = "";

        // Default ports are left out: https with 443 or http with 80 adds nothing, https with 8443
        // adds ":8443", and a port of 0 or less adds nothing.
        if (port > 0 && (("https".equals(schema) && port != 443) || ("http".equals(schema) && port != 80))) {
            portStr = ViewInflater.concat(":", port);
        }

        if (queryStr.length() > 0) {
            queryStr = '?' + queryStr;
        }

        final String hostname = this.hostname;
        // Any colon marks the host as IPv6, which is then bracketed: "::1" becomes "[::1]".
        final boolean ipv6 = hostname.contains(":");
        StringBuilder urlBuilder = Logger2.newBuilder(schema, "://");
        urlBuilder.append(ipv6 ? ViewInflater.concat("[", hostname, "]") : hostname);
        urlBuilder.append(portStr);

        String finalUrl = Logger2.buildString(urlBuilder, path, queryStr);

        request.primary = finalUrl;
        request.extra = requestConfig;
        request.items = extraHeaders;

        SignBuilder http = new SignBuilder(request);

        // requestHeaders is re-emitted synchronously (mode 1), while responseHeaders goes through
        // the event loop (mode 0).
        http.on("requestHeaders", new HeaderEventCallback(HttpTransport.this, 1));
        http.on("responseHeaders", new HeaderEventCallback(HttpTransport.this, 0));

        return http;
    }

    @SuppressWarnings("unused")
    protected HttpTransport() {
        super(null);
    }
}
