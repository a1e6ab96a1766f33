// Stand-in for the conference client SDK's publication (the app calls it SubscriptionInfo): a local stream
// published in the room under the id the server gave it (streamId). close() unpublishes it and closes its
// connection. Part of the conference client replacement (see RoomClient).
package conference;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionInfo {
  public final String streamId;
  private final RoomClient client;
  private boolean closed;

  SubscriptionInfo(RoomClient client, String streamId) {
    this.client = client;
    this.streamId = streamId;
  }

  public synchronized boolean isClosed() {
    return closed;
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
      message.put("id", streamId);
    } catch (JSONException ignored) {
      // Putting a string never fails.
    }
    client.send("unpublish", message, null);
    client.closeConnection(streamId);
  }
}
