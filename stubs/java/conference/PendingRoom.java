// Stand-in for the conference client SDK's conference info (the app calls it PendingRoom): the room joined,
// the participant this client is, the participants in it (entries) and the remote streams, kept up to date by
// RoomClient from the server's events. Read under lock. Part of the conference client replacement.
package conference;

import java.util.ArrayList;
import java.util.List;

public class PendingRoom {
  public final Object lock = new Object();
  public final String id;
  public final Participant self;
  public final List<Participant> entries = new ArrayList<>();
  public final List<RemoteStream> remoteStreams = new ArrayList<>();

  public PendingRoom(String id, Participant self) {
    this.id = id;
    this.self = self;
  }
}
