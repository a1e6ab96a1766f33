// Stand-in for the conference client SDK's handler of the server's answer to "logout" (leaving the room):
// whatever the answer, the client closes its connections and goes back to DISCONNECTED. kind is the number
// the app's code passes with it (3 for logout). Part of the conference client replacement (see RoomClient).
package conference;

import io.socket.client.Ack;

public class LogoutCallback implements Ack {
  public final int kind;
  public final RoomClient client;

  public LogoutCallback(int kind, RoomClient client) {
    this.kind = kind;
    this.client = client;
  }

  @Override
  public void call(Object... args) {
    client.closeInternal(false);
  }
}
