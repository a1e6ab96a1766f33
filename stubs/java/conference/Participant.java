// Stand-in for the conference client SDK's participant: an id, a role and a user id, from the media server.
// Part of the conference client replacement (see RoomClient).
package conference;

import org.json.JSONObject;

public class Participant {
  public final String id;
  public final String role;
  public final String userId;

  public Participant(String id, String role, String userId) {
    this.id = id;
    this.role = role;
    this.userId = userId;
  }

  static Participant fromJson(JSONObject json) {
    return new Participant(json.optString("id"), json.optString("role"), json.optString("user"));
  }
}
