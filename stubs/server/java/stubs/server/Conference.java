// Stand-in for the conference media server (not the company's code): a small working replacement of the
// room server the app's conference client (stubs/java conference.RoomClient, whose top comment gives the
// protocol) talks to, served at POST /conference on the company server's port. A presentation's start
// reply hands out a room token (tokenFor: base64 of {"host","secure","room"}), valid until the presentation
// ends. Joining makes a participant; publish and subscribe make connections whose offer gets an answer
// (publications receive, subscriptions send the published tracks); other participants hear of streams
// and participants through their long-polled "events". No media flows: the SDP only names the tracks.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class Conference {
    /** How long an "events" request waits for events before it answers with none. */
    public static final long EVENTS_WAIT_MS = 20000L;

    /** A refused message: its text is the reply's "error". */
    public static final class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    static final class Participant {
        final String id;
        final String role;
        final String user;
        final Room room;
        final LinkedBlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();
        // publication and subscription ids of this participant
        final List<String> connections = new ArrayList<>();

        Participant(String id, String role, String user, Room room) {
            this.id = id;
            this.role = role;
            this.user = user;
            this.room = room;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("role", role).put("user", user);
        }
    }

    /** A publication (a stream a participant sends) or a subscription (a stream it receives). */
    static final class Connection {
        final String id;
        final Participant owner;
        final boolean publication;
        final boolean audio;
        final boolean video;
        final String from;       // subscriptions: the publication received
        String localStreamId;    // publications: the client's own stream id
        final List<JSONObject> candidates = new ArrayList<>();
        boolean negotiated;

        Connection(String id, Participant owner, boolean publication, boolean audio, boolean video, String from) {
            this.id = id;
            this.owner = owner;
            this.publication = publication;
            this.audio = audio;
            this.video = video;
            this.from = from;
        }

        JSONObject streamJson() throws JSONException {
            return new JSONObject().put("id", id).put("owner", owner.id)
                    .put("media", new JSONObject().put("audio", audio).put("video", video));
        }
    }

    static final class Room {
        final String id;
        final Map<String, Participant> participants = new LinkedHashMap<>();
        final Map<String, Connection> connections = new LinkedHashMap<>();

        Room(String id) {
            this.id = id;
        }
    }

    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Participant> participants = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    /** The room token of a presentation: where the media server is, and which room. */
    public static String tokenFor(String room, String host, boolean secure) {
        try {
            JSONObject json = new JSONObject().put("host", host).put("secure", secure).put("room", room);
            return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A presentation started: its room can be joined with its token. */
    public synchronized void openRoom(String room) {
        rooms.computeIfAbsent(room, Room::new);
    }

    /** The presentation ended: everyone in the room hears "room-closed" and the room is gone. */
    public synchronized void closeRoom(String room) {
        Room closed = rooms.remove(room);
        if (closed == null) {
            return;
        }
        // Each participant stays known until its "events" request has carried "room-closed".
        for (Participant participant : closed.participants.values()) {
            participant.events.add(event("room-closed"));
        }
    }

    public synchronized boolean isOpen(String room) {
        return rooms.containsKey(room);
    }

    /** Publications in a room (their ids), e.g. to check a "publishStream" announcement. */
    public synchronized List<String> publications(String room) {
        List<String> ids = new ArrayList<>();
        Room r = rooms.get(room);
        if (r != null) {
            for (Connection c : r.connections.values()) {
                if (c.publication) {
                    ids.add(c.id);
                }
            }
        }
        return ids;
    }

    /** Answers one message of the protocol. */
    public JSONObject handle(JSONObject message) throws Refusal, JSONException {
        String type = message.optString("type");
        if (type.equals("join")) {
            return join(message.optString("token", null));
        }
        if (type.equals("events")) {
            return events(participant(message));
        }
        synchronized (this) {
            Participant participant = participant(message);
            if (rooms.get(participant.room.id) != participant.room) {
                throw new Refusal("roomClosed");
            }
            switch (type) {
                case "publish":
                    return publish(participant, message);
                case "subscribe":
                    return subscribe(participant, message);
                case "sdp":
                    return sdp(participant, message);
                case "candidate":
                    return candidate(participant, message);
                case "unpublish":
                case "unsubscribe":
                    remove(participant, connection(participant, message.optString("id")));
                    return new JSONObject();
                case "logout":
                    leave(participant);
                    return new JSONObject();
                default:
                    throw new Refusal("unknownType");
            }
        }
    }

    private synchronized JSONObject join(String token) throws Refusal, JSONException {
        String roomId = roomOf(token);
        Room room = roomId == null ? null : rooms.get(roomId);
        if (room == null) {
            throw new Refusal("invalidToken");
        }
        Participant participant = new Participant("p-" + nextId.getAndIncrement(),
                room.participants.isEmpty() ? "presenter" : "guest", "user-" + nextId.get(), room);
        JSONArray others = new JSONArray();
        for (Participant other : room.participants.values()) {
            others.put(other.toJson());
            other.events.add(event("participant-joined").put("participant", participant.toJson()));
        }
        JSONArray streams = new JSONArray();
        for (Connection c : room.connections.values()) {
            if (c.publication && c.negotiated) {
                streams.put(c.streamJson());
            }
        }
        room.participants.put(participant.id, participant);
        participants.put(participant.id, participant);
        return new JSONObject().put("participant", participant.id).put("room", room.id)
                .put("role", participant.role).put("user", participant.user)
                .put("participants", others).put("streams", streams);
    }

    private JSONObject publish(Participant participant, JSONObject message) throws Refusal, JSONException {
        JSONObject media = message.optJSONObject("media");
        boolean audio = media != null && media.optJSONObject("audio") != null;
        boolean video = media != null && media.optJSONObject("video") != null;
        if (!audio && !video) {
            throw new Refusal("nothingToPublish");
        }
        Connection c = new Connection("pub-" + nextId.getAndIncrement(), participant, true, audio, video, null);
        c.localStreamId = message.optString("streamId", c.id);
        participant.room.connections.put(c.id, c);
        participant.connections.add(c.id);
        return new JSONObject().put("id", c.id);
    }

    private JSONObject subscribe(Participant participant, JSONObject message) throws Refusal, JSONException {
        JSONObject media = message.optJSONObject("media");
        JSONObject audioFrom = media == null ? null : media.optJSONObject("audio");
        JSONObject videoFrom = media == null ? null : media.optJSONObject("video");
        String from = audioFrom != null ? audioFrom.optString("from") : videoFrom != null ? videoFrom.optString("from") : null;
        if (from == null) {
            throw new Refusal("nothingToSubscribe");
        }
        Connection source = participant.room.connections.get(from);
        if (source == null || !source.publication) {
            throw new Refusal("unknownStream");
        }
        boolean audio = audioFrom != null && source.audio;
        boolean video = videoFrom != null && source.video;
        if (!audio && !video) {
            throw new Refusal("nothingToSubscribe");
        }
        Connection c = new Connection("sub-" + nextId.getAndIncrement(), participant, false, audio, video, from);
        participant.room.connections.put(c.id, c);
        participant.connections.add(c.id);
        return new JSONObject().put("id", c.id);
    }

    /** The offer of a connection gets its answer: publications receive, subscriptions send. */
    private JSONObject sdp(Participant participant, JSONObject message) throws Refusal, JSONException {
        Connection c = connection(participant, message.optString("id"));
        JSONObject offer = message.optJSONObject("sdp");
        if (offer == null || !"offer".equals(offer.optString("type"))) {
            throw new Refusal("offerExpected");
        }
        StringBuilder answer = new StringBuilder("v=0\r\no=- ").append(nextId.getAndIncrement())
                .append(" 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (String line : offer.optString("sdp").split("\r?\n")) {
            if (!line.startsWith("m=")) {
                continue;
            }
            String kind = line.substring(2).split(" ")[0];
            boolean wanted = kind.equals("audio") ? c.audio : kind.equals("video") && c.video;
            answer.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF 0\r\n")
                    .append("a=mid:").append(mid++).append("\r\n");
            if (!wanted) {
                answer.append("a=inactive\r\n");
            } else if (c.publication) {
                answer.append("a=recvonly\r\n");
            } else {
                Connection source = participant.room.connections.get(c.from);
                String stream = source != null && source.localStreamId != null ? source.localStreamId : c.from;
                answer.append("a=sendonly\r\n").append("a=msid:").append(stream).append(' ')
                        .append(stream).append('-').append(kind).append("\r\n");
            }
        }
        if (mid == 0) {
            throw new Refusal("noMedia");
        }
        boolean first = !c.negotiated;
        c.negotiated = true;
        if (first && c.publication) {
            // The stream is announced to the others once its connection is negotiated.
            for (Participant other : participant.room.participants.values()) {
                if (other != participant) {
                    other.events.add(event("stream-added").put("stream", c.streamJson()));
                }
            }
        }
        return new JSONObject().put("sdp", new JSONObject().put("type", "answer").put("sdp", answer.toString()));
    }

    private JSONObject candidate(Participant participant, JSONObject message) throws Refusal, JSONException {
        Connection c = connection(participant, message.optString("id"));
        JSONObject candidate = message.optJSONObject("candidate");
        if (candidate == null || candidate.optString("candidate").isEmpty()) {
            throw new Refusal("candidateExpected");
        }
        c.candidates.add(candidate);
        return new JSONObject();
    }

    private JSONObject events(Participant participant) throws JSONException {
        JSONArray events = new JSONArray();
        try {
            JSONObject first = participant.events.poll(EVENTS_WAIT_MS, TimeUnit.MILLISECONDS);
            if (first != null) {
                events.put(first);
                JSONObject next;
                while ((next = participant.events.poll()) != null) {
                    events.put(next);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (int i = 0; i < events.length(); i++) {
            if ("room-closed".equals(events.getJSONObject(i).optString("type"))) {
                synchronized (this) {
                    participants.remove(participant.id);
                }
            }
        }
        return new JSONObject().put("events", events);
    }

    private void leave(Participant participant) throws JSONException {
        for (String id : new ArrayList<>(participant.connections)) {
            Connection c = participant.room.connections.get(id);
            if (c != null) {
                remove(participant, c);
            }
        }
        participant.room.participants.remove(participant.id);
        participants.remove(participant.id);
        for (Participant other : participant.room.participants.values()) {
            other.events.add(event("participant-left").put("id", participant.id));
        }
    }

    private void remove(Participant participant, Connection c) throws JSONException {
        participant.room.connections.remove(c.id);
        participant.connections.remove(c.id);
        if (c.publication) {
            for (Connection other : new ArrayList<>(participant.room.connections.values())) {
                if (c.id.equals(other.from)) {
                    participant.room.connections.remove(other.id);
                    other.owner.connections.remove(other.id);
                }
            }
            if (c.negotiated) {
                for (Participant other : participant.room.participants.values()) {
                    if (other != participant) {
                        other.events.add(event("stream-removed").put("id", c.id));
                    }
                }
            }
        }
    }

    private synchronized Participant participant(JSONObject message) throws Refusal {
        Participant participant = participants.get(message.optString("participant"));
        if (participant == null) {
            throw new Refusal("notJoined");
        }
        return participant;
    }

    private static Connection connection(Participant participant, String id) throws Refusal {
        Connection c = participant.room.connections.get(id);
        if (c == null || c.owner != participant) {
            throw new Refusal("unknownConnection");
        }
        return c;
    }

    /** The room a token names, or null for anything that is not one of tokenFor's. */
    static String roomOf(String token) {
        if (token == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8));
            String room = json.optString("room", "");
            return room.isEmpty() ? null : room;
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private static JSONObject event(String type) {
        try {
            return new JSONObject().put("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
