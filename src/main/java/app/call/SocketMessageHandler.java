/*
 * Handles incoming socket messages, with the branch chosen by the kind given at construction. Kind
 * 0 passes the raw arguments to BelvodorSocket.handleMessage. Any other kind parses the first
 * argument as JSON and maps its "type" string to an action. The actions are a socket reconnect,
 * new settings, a text dialog, a log upload or a forced logout. Unknown types and parse failures
 * are only logged.
 */
package app.call;

import android.util.Log;

import io.socket.emitter.Emitter;

import app.media.OverlayDialogs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches standard structured JSON broadcasts and inbound instructions flowing over socket bindings.
 */
public final class SocketMessageHandler implements Emitter.Listener {
    public final int kind;
    public final BelvodorSocket session;
    public final androidx.appcompat.app.ServerEventListener listener;

    public SocketMessageHandler(final BelvodorSocket session, final androidx.appcompat.app.ServerEventListener listener1, final int kind) {
        this.kind = kind;
        this.session = session;
        listener = listener1;
    }

    @Override
    public final void call(final Object[] args) {
        switch (this.kind) {
            case 0: {
                BelvodorSocket.handleMessage(session, listener, args);
                break;
            }
            default: {
                try {
                    final JSONObject msg = new JSONObject(args[0].toString());
                    // A missing "type" throws JSONException and is logged; a non-string value is
                    // matched by its toString form.
                    final String msgType = msg.get("type").toString();
                    final int action;
                    // Each known type string maps to an action number, and any other value maps to
                    // -1, which only logs the message.
                    switch (msgType) {
                        case "reconnect":
                            action = 0;
                            break;
                        case "setSettings":
                            action = 1;
                            break;
                        case "message":
                            action = 2;
                            break;
                        case "logRequest":
                            action = 3;
                            break;
                        case "forceLogout":
                            action = 4;
                            break;
                        default:
                            action = -1;
                            break;
                    }
                    switch (action) {
                        case 0: {
                            final SocketController target = (SocketController)listener.controller;
                            // A reconnect request marks the state lost (null stays null), then
                            // disconnects and reconnects the same socket object, so its handlers
                            // stay attached.
                            target.connected = ((target.connected == null) ? null : Boolean.FALSE);
                            final BelvodorSocket temp2 = target.session;
                            if (temp2 != null) {
                                temp2.socket.disconnect();
                                target.session.socket.connect();
                                break;
                            }
                            break;
                        }
                        case 1: {
                            // Both "settings" and "permissions" objects are required; either
                            // missing throws and is logged. Within them, absent fields default to
                            // an empty URL and false flags.
                            final JSONObject settings = msg.getJSONObject("settings");
                            final JSONObject permissions = msg.getJSONObject("permissions");
                            listener.onSettings(settings.optString("quickAppointmentUrl", ""), settings.optBoolean("hideFaces", false), permissions.optBoolean("transmitAgreement", false));
                            break;
                        }
                        case 3: {
                            // The log upload goes through the session this handler was built with,
                            // not the controller's current session.
                            session.sendLog();
                            break;
                        }
                        case 2: {
                            final String text = msg.getString("text");
                            final SocketController target2 = (SocketController)listener.controller;
                            final androidx.appcompat.app.AppCompatActivity activity = target2.app.resumedActivity;
                            // With no resumed activity the message is dropped without being shown
                            // or queued.
                            if (activity != null) {
                                OverlayDialogs.showMessage(text, "OK", null, activity);
                                break;
                            }
                            break;
                        }
                        case 4: {
                            listener.onForceLogout();
                            break;
                        }
                        default: {
                            Log.e("r", "onOtherMessage: " + msg.toString());
                            break;
                        }
                    }
                }
                catch (final JSONException e) {
                    // Parse errors, including a missing settings object or a missing message text,
                    // are logged here.
                    Log.e("Socket", "onMessage: Couldn't parse answer to JSON; " + e);
                    break;
                }
                break;
            }
        }
    }
}
