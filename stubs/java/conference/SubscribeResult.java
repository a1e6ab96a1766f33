// Stand-in for the conference client SDK's subscription (the app calls it SubscribeResult): a remote stream
// received under the subscription id the server gave. close() unsubscribes and closes its connection.
// Part of the conference client replacement (see RoomClient).
package conference;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeResult {
  public final String id;
  public final RemoteStream stream;
  private final RoomClient client;
  private boolean closed;

  SubscribeResult(RoomClient client, String id, RemoteStream stream) {
    this.client = client;
    this.id = id;
    this.stream = stream;
  }

  public void close() {
    synchronized (this) {
      if (closed) {
        return;
      }
      closed = true;
    }
    JSONObject message = new JSONObject();
    try {
      message.put("id", id);
    } catch (JSONException ignored) {
      // Putting a string never fails.
    }
    client.send("unsubscribe", message, null);
    client.closeConnection(id);
  }
}
