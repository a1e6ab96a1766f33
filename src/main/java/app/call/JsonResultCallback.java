/*
 * Parses the first argument of a socket.io acknowledgement as JSON and hands either the values for
 * the requested keys or an error message to the subclass hooks.
 */
package app.call;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.Ack;

/**
 * Callback for server methods which return JSON like:
 * { success:true,  key1: value1, ... }
 * { success:false, error: "error message" }
 */
public abstract class JsonResultCallback implements Ack {
  public final String[] keys;

  public JsonResultCallback(String... keys) {
    this.keys = keys;
  }

  @Override
  final public void call(Object... args) {
    // toString is called on args[0], so an empty argument list or a null first argument throws
    // instead of reaching onError.
    String json = args[0].toString();
    try {
      JSONObject response = new JSONObject(json);
      if (response.optBoolean("success", false)) {
        String[] values = new String[keys.length];
        for (int i = 0; i < values.length; i++) {
          // A key missing from the response yields null in that slot; values keep the order of
          // keys.
          values[i] = response.optString(keys[i], null);
        }
        onSuccess(values);
      } else {
        // Without an error field this passes an empty string.
        String errorMessage = response.optString("error");
        onError(errorMessage);
      }
    } catch (JSONException e) {
      onError("Could not parse JSON");
    }
  }

  public abstract void onSuccess(String[] result);

  public abstract void onError(String errorMessage);
}
