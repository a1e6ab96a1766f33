/*
 * Parses the server's acknowledgement to a presentation start request and hands its parts to
 * subclass hooks. A successful reply is converted into WebRTC ICE server entries and a list of
 * poll label/value pairs. The session token, chat mode and maximum resolution go to
 * onAuthenticated, which always runs before the MQTT credentials hook. Failure replies and JSON
 * errors go to onFailure.
 */
package app.call;

import io.socket.client.Ack;
import java.util.ArrayList;

import app.ads.ArRegistry;
import app.ads.LabelValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

/**
 * Parses a presentation start answer: ICE servers, polls and optional MQTT credentials.
 */
public abstract class IceServersCallback implements Ack {
    @Override
    public final void call(final Object... args) {
        try {
            final JSONObject msg = new JSONObject(args[0].toString());
            // Absent or false "success" is treated as failure.
            if (msg.optBoolean("success", false)) {
                final ArrayList iceServers = new ArrayList();
                final JSONArray peerServers = msg.getJSONArray("iceServers");
                for (int t = 0; t < peerServers.length(); ++t) {
                    final JSONObject currObj = peerServers.getJSONObject(t);
                    // Each entry must have a single "urls" string; a missing field aborts the
                    // whole reply through the JSONException handler.
                    final String url = currObj.getString("urls");
                    final String username = currObj.optString("username");
                    final String credential = currObj.optString("credential");
                    final PeerConnection.IceServer.Builder servBuilder = PeerConnection.IceServer.builder(url);
                    // Every server is built with the secure TLS certificate policy, whatever its
                    // URL scheme.
                    servBuilder.setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE);
                    // optString gives "" for absent fields, so credentials are attached only when
                    // both username and credential are non-empty; a server with only one of them
                    // is added without authentication.
                    if (username.length() > 0 && credential.length() > 0) {
                        servBuilder.setUsername(username);
                        servBuilder.setPassword(credential);
                    }
                    iceServers.add(servBuilder.createIceServer());
                }
                final ArrayList polls = new ArrayList();
                // Polls are optional: with no "polls" array the list passed on is empty, but any
                // present entry missing hash or title fails the reply.
                final JSONArray pollArray = msg.optJSONArray("polls");
                if (pollArray != null) {
                    for (int t2 = 0; t2 < pollArray.length(); ++t2) {
                        final JSONObject pollObj = pollArray.getJSONObject(t2);
                        polls.add(new LabelValue(pollObj.getString("hash"), pollObj.getString("title")));
                    }
                }
                // chatMode defaults to 0 and maxResolution to 720 when absent. A missing token
                // throws before any hook runs.
                this.onAuthenticated(msg.getString("token"), iceServers, msg.optInt("chatMode"), msg.optInt("maxResolution", 720), polls);
                ArRegistry.hostConnected();
                // isNull is true for both an absent key and an explicit null, so the MQTT hook
                // runs only for a real object. If that object lacks a field, onFailure runs even
                // though onAuthenticated was already called.
                if (!msg.isNull("mq")) {
                    final JSONObject mq = msg.getJSONObject("mq");
                    final String username2 = mq.getString("username");
                    final String pass = mq.getString("password");
                    final String host = mq.getString("host");
                    this.onMqttCredentials(username2, pass, host);
                }
            }
            else {
                final String error = msg.optString("error");
                this.onFailure(error);
            }
        }
        catch (final JSONException e) {
            this.onFailure("Could not parse JSON: " + e.getMessage());
        }
    }

    public abstract void onAuthenticated(final String token, final ArrayList iceServers, final int chatMode, final int maxResolution, final ArrayList polls);

    public abstract void onFailure(final String error);

    public abstract void onMqttCredentials(final String username, final String password, final String host);
}
