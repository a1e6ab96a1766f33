// Stand-in for the conference client SDK (the app calls its client RoomClient): a small working client of a
// conference media server, replacing the SDK the app was built with, which is not served. It joins a room with
// the token the company's server hands out, publishes local streams, subscribes to remote ones, and exchanges
// SDP and ICE candidates for each, over plain JSON over HTTP on a configurable URL (see serverUrl()).
//
// Every message is one HTTP POST of a JSON object to the server URL; the reply is a JSON object, or
// {"error": "..."} (or an HTTP status >= 400) when refused. "participant" is the id join returned.
//   {"type":"join","token":T}                  -> {"participant":P,"room":R,"participants":[{id,role,user}],
//                                                   "streams":[{id,owner,media:{audio:bool,video:bool}}]}
//   {"type":"publish","participant":P,"streamId":localId,"media":{"audio":{codecs}|false,
//                  "video":{source,parameters,codecs}|false},"priority":n}  -> {"id":publicationId}
//   {"type":"subscribe","participant":P,"media":{"audio":{"from":id}|false,"video":{"from":id}|false}}
//                                               -> {"id":subscriptionId}
//   {"type":"sdp","participant":P,"id":pubOrSubId,"sdp":{"type":"offer","sdp":S}}
//                                               -> {"sdp":{"type":"answer","sdp":S}}
//   {"type":"candidate","participant":P,"id":pubOrSubId,"candidate":{"sdpMid","sdpMLineIndex","candidate"}}
//                                               -> {}
//   {"type":"unpublish"|"unsubscribe","participant":P,"id":id} -> {}
//   {"type":"logout","participant":P}           -> {}   (leaving the room)
//   {"type":"events","participant":P}           -> {"events":[...]} (the server may hold the request until it
//        has events, up to ~25 s). Events: {"type":"stream-added","stream":{...}}, {"type":"stream-removed",
//        "id"}, {"type":"participant-joined","participant":{...}}, {"type":"participant-left","id"},
//        {"type":"candidate","id",candidate:{...}}, {"type":"room-closed"}.
// Callbacks to the app (StreamListener, Observer) run on the client's own callback thread.
package conference;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import io.socket.client.Ack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import options.CompanySheetBinding;
import options.PopupMenu;
import rtc.AudioCodecParams;
import rtc.ConnectionOwner;
import rtc.ErrorInfo;
import rtc.PCFactoryProxy;
import rtc.RtcStream;
import rtc.StreamListener;
import rtc.VideoCodecParams;

public class RoomClient implements ConnectionOwner {
  private static final String TAG = "OWT";

  /** Room events for the app: new and removed remote streams, participants, lost server. */
  public interface Observer {
    void onStreamAdded(RemoteStream stream);

    default void onStreamRemoved(RemoteStream stream) {
    }

    default void onParticipantJoined(Participant participant) {
    }

    default void onParticipantLeft(Participant participant) {
    }

    default void onServerDisconnected() {
    }
  }

  public static final int STATUS_DISCONNECTED = 1;
  public static final int STATUS_CONNECTING = 2;
  public static final int STATUS_CONNECTED = 3;
  public static final String DEFAULT_URL = "http://127.0.0.1:8090/conference";

  private static volatile String configuredUrl;

  public final Object lock = new Object();
  public PendingRoom pendingRoom;
  public final Map<String, P2PConnection> connections = new ConcurrentHashMap<>();
  public final List<PeerConnection.IceServer> iceServers;
  private final Map<String, StreamListener> pendingCallbacks = new ConcurrentHashMap<>();
  private final Map<String, Object> pendingResults = new ConcurrentHashMap<>();
  private final List<Observer> observers = new CopyOnWriteArrayList<>();
  private final ExecutorService signalingExecutor = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "conference-signaling");
    t.setDaemon(true);
    return t;
  });
  private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "conference-callbacks");
    t.setDaemon(true);
    return t;
  });
  private int status = STATUS_DISCONNECTED;
  private volatile String url;
  private volatile String participantId;
  private Thread eventThread;

  public RoomClient(Context context, List<PeerConnection.IceServer> iceServers) {
    this.iceServers = iceServers != null ? iceServers : new ArrayList<>();
    if (PCFactoryProxy.context == null && context != null) {
      PCFactoryProxy.initialize(context.getApplicationContext() != null
          ? context.getApplicationContext() : context, null);
    }
  }

  /** Sets the media server URL for every client (null: back to the property, token or default). */
  public static void setServerUrl(String serverUrl) {
    configuredUrl = serverUrl;
  }

  /**
   * The media server URL: the one set with setServerUrl, else the system property "conference.url", else
   * the environment variable CONFERENCE_URL, else the token's own host (a token that is base64 of
   * {"host":"h:p","secure":bool,...}), else DEFAULT_URL.
   */
  public static String serverUrl(String token) {
    if (configuredUrl != null) {
      return configuredUrl;
    }
    String property = System.getProperty("conference.url");
    if (property != null && !property.isEmpty()) {
      return property;
    }
    String env = System.getenv("CONFERENCE_URL");
    if (env != null && !env.isEmpty()) {
      return env;
    }
    if (token != null) {
      try {
        JSONObject json = new JSONObject(new String(Base64.decode(token, Base64.DEFAULT),
            StandardCharsets.UTF_8));
        String host = json.optString("host", "");
        if (!host.isEmpty()) {
          return (json.optBoolean("secure", false) ? "https://" : "http://") + host
              + "/conference";
        }
      } catch (JSONException | IllegalArgumentException ignored) {
        // Not a JSON token: the default URL stands.
      }
    }
    return DEFAULT_URL;
  }

  public void addObserver(Observer observer) {
    if (!observers.contains(observer)) {
      observers.add(observer);
    }
  }

  public void removeObserver(Observer observer) {
    observers.remove(observer);
  }

  public synchronized boolean hasStatus(int expected) {
    return status == expected;
  }

  private synchronized void setStatus(int newStatus) {
    status = newStatus;
  }

  public String getParticipantId() {
    return participantId;
  }

  /** Joins the room the token names; the listener gets the PendingRoom (participants, streams). */
  public void join(final String token, final StreamListener callback) {
    synchronized (this) {
      if (status != STATUS_DISCONNECTED) {
        rejectSubscription(callback, new ErrorInfo("Wrong room status."));
        return;
      }
      status = STATUS_CONNECTING;
      url = serverUrl(token);
    }
    JSONObject message = new JSONObject();
    try {
      message.put("token", token);
    } catch (JSONException ignored) {
      // Putting a string never fails.
    }
    send("join", message, args -> {
      if (!"ok".equals(args[0])) {
        setStatus(STATUS_DISCONNECTED);
        rejectSubscription(callback, new ErrorInfo(String.valueOf(args[1])));
        return;
      }
      JSONObject info = (JSONObject) args[1];
      participantId = info.optString("participant", null);
      PendingRoom room = new PendingRoom(info.optString("room"),
          new Participant(participantId, info.optString("role"), info.optString("user")));
      JSONArray participants = info.optJSONArray("participants");
      JSONArray streams = info.optJSONArray("streams");
      synchronized (room.lock) {
        for (int i = 0; participants != null && i < participants.length(); i++) {
          JSONObject p = participants.optJSONObject(i);
          if (p != null) {
            room.entries.add(Participant.fromJson(p));
          }
        }
        for (int i = 0; streams != null && i < streams.length(); i++) {
          JSONObject s = streams.optJSONObject(i);
          if (s != null) {
            room.remoteStreams.add(RemoteStream.fromJson(s));
          }
        }
      }
      synchronized (lock) {
        pendingRoom = room;
      }
      setStatus(STATUS_CONNECTED);
      startEventLoop();
      callbackExecutor.execute(() -> callback.onSuccess(room));
    });
  }

  /** Publishes a local stream; the listener gets its SubscriptionInfo once its connection is up. */
  public void publish(final RtcStream stream, CompanySheetBinding options,
      final StreamListener callback) {
    if (!hasStatus(STATUS_CONNECTED)) {
      rejectSubscription(callback, new ErrorInfo("Wrong room status."));
      return;
    }
    JSONObject message = new JSONObject();
    try {
      JSONObject media = new JSONObject();
      if (stream.hasAudio()) {
        JSONObject audio = new JSONObject();
        audio.put("source", "mic");
        JSONArray codecs = new JSONArray();
        if (options != null) {
          for (AudioCodecParams params : options.audioEncodingParameters) {
            codecs.put(params.codec.name);
          }
        }
        audio.put("codecs", codecs);
        media.put("audio", audio);
      } else {
        media.put("audio", false);
      }
      if (stream.hasVideo()) {
        JSONObject video = new JSONObject();
        video.put("source", "camera");
        JSONArray codecs = new JSONArray();
        if (options != null) {
          for (VideoCodecParams params : options.videoEncodingParameters) {
            JSONObject codec = new JSONObject();
            codec.put("name", params.codec.name.name);
            codec.put("maxBitrate", params.maxBitrate);
            codecs.put(codec);
          }
        }
        video.put("codecs", codecs);
        media.put("video", video);
      } else {
        media.put("video", false);
      }
      message.put("streamId", stream.id());
      message.put("media", media);
      message.put("priority", options != null ? options.priority : 0);
    } catch (JSONException e) {
      rejectSubscription(callback, new ErrorInfo(e.getMessage()));
      return;
    }
    send("publish", message, args -> {
      if (!"ok".equals(args[0])) {
        rejectSubscription(callback, new ErrorInfo(String.valueOf(args[1])));
        return;
      }
      String id = ((JSONObject) args[1]).optString("id", null);
      if (id == null) {
        rejectSubscription(callback, new ErrorInfo("No publication id from the server."));
        return;
      }
      P2PConnection connection = new P2PConnection(this, id, null);
      connections.put(id, connection);
      pendingCallbacks.put(id, callback);
      pendingResults.put(id, new SubscriptionInfo(this, id));
      connection.publish(stream);
    });
  }

  /**
   * Subscribes to a remote stream; the listener gets its SubscribeResult once its connection is up. Options
   * given leave video out, and audio too when they carry no constraints.
   */
  public void subscribe(RemoteStream stream, PopupMenu options, StreamListener callback) {
    synchronized (this) {
      if (status != STATUS_CONNECTED) {
        rejectSubscription(callback, new ErrorInfo("Wrong room status."));
        return;
      }
      boolean video = options == null && stream.video;
      boolean audio = (options == null || options.constraints != null) && stream.audio;
      if (!audio && !video) {
        rejectSubscription(callback, new ErrorInfo("Nothing to subscribe."));
        return;
      }
      try {
        JSONObject media = new JSONObject();
        if (video) {
          media.put("video", new JSONObject().put("from", stream.id));
        } else {
          media.put("video", false);
        }
        if (audio) {
          media.put("audio", new JSONObject().put("from", stream.id));
        } else {
          media.put("audio", false);
        }
        send("subscribe", new JSONObject().put("media", media),
            new SubscribeCallback(this, stream, callback, video, audio, options));
      } catch (JSONException e) {
        rejectSubscription(callback, new ErrorInfo(e.getMessage()));
      }
    }
  }

  void openSubscription(String id, RemoteStream stream, StreamListener callback, boolean audio,
      boolean video) {
    P2PConnection connection = new P2PConnection(this, id, stream);
    connections.put(id, connection);
    pendingCallbacks.put(id, callback);
    pendingResults.put(id, new SubscribeResult(this, id, stream));
    connection.subscribe(audio, video);
  }

  /** Leaves the room: "logout", then the connections close. */
  public void leave() {
    synchronized (this) {
      if (status == STATUS_DISCONNECTED) {
        Log.w(TAG, "Wrong room status when leave.");
        return;
      }
      send("logout", null, new LogoutCallback(3, this));
    }
  }

  /**
   * Sends one message to the server on the signaling thread; the ack (may be null) gets ("ok", reply) or
   * ("error", message).
   */
  public void send(final String type, JSONObject message, final Ack ack) {
    final JSONObject body;
    try {
      body = message != null ? new JSONObject(message.toString()) : new JSONObject();
      body.put("type", type);
      if (participantId != null) {
        body.put("participant", participantId);
      }
    } catch (JSONException e) {
      if (ack != null) {
        ack.call("error", e.getMessage());
      }
      return;
    }
    signalingExecutor.execute(() -> {
      Object[] result;
      try {
        result = new Object[] {"ok", post(body, 15000)};
      } catch (IOException | JSONException e) {
        Log.w(TAG, "Signaling " + type + " failed: " + e.getMessage());
        result = new Object[] {"error", e.getMessage()};
      }
      if (ack != null) {
        ack.call(result);
      }
    });
  }

  public void sendCandidate(String id, IceCandidate candidate) {
    try {
      JSONObject json = new JSONObject();
      json.put("sdpMid", candidate.sdpMid);
      json.put("sdpMLineIndex", candidate.sdpMLineIndex);
      json.put("candidate", candidate.sdp);
      send("candidate", new JSONObject().put("id", id).put("candidate", json), null);
    } catch (JSONException ignored) {
      // Putting strings and numbers never fails.
    }
  }

  /** Fails the pending publish or subscribe of the connection and closes it. */
  public void reportError(String id, String message) {
    StreamListener callback = pendingCallbacks.remove(id);
    pendingResults.remove(id);
    closeConnection(id);
    if (callback != null) {
      rejectSubscription(callback, new ErrorInfo(message));
    }
  }

  /** Hands an error to a listener on the callback thread. */
  public void rejectSubscription(final StreamListener listener, final ErrorInfo error) {
    if (listener != null) {
      callbackExecutor.execute(() -> listener.onError(error));
    }
  }

  void closeConnection(String id) {
    P2PConnection connection = connections.remove(id);
    if (connection != null) {
      connection.close();
    }
  }

  @Override
  public void onLocalDescription(final String id, SessionDescription sdp) {
    try {
      JSONObject description = new JSONObject();
      description.put("type", sdp.type.canonicalForm());
      description.put("sdp", sdp.description);
      send("sdp", new JSONObject().put("id", id).put("sdp", description), args -> {
        if (!"ok".equals(args[0])) {
          reportError(id, String.valueOf(args[1]));
          return;
        }
        JSONObject answer = ((JSONObject) args[1]).optJSONObject("sdp");
        P2PConnection connection = connections.get(id);
        if (answer == null || connection == null) {
          reportError(id, "No answer from the server.");
          return;
        }
        connection.processRemoteSdp(new SessionDescription(
            SessionDescription.Type.fromCanonicalForm(answer.optString("type", "answer")),
            answer.optString("sdp")));
      });
    } catch (JSONException e) {
      reportError(id, e.getMessage());
    }
  }

  @Override
  public void onConnected(String id) {
    final StreamListener callback = pendingCallbacks.remove(id);
    final Object result = pendingResults.remove(id);
    if (callback != null && result != null) {
      callbackExecutor.execute(() -> callback.onSuccess(result));
    }
  }

  @Override
  public void onError(String id, String message) {
    reportError(id, message);
  }

  @Override
  public void onEnded(String id) {
    connections.remove(id);
  }

  @Override
  public void onAddStream(String id, MediaStream stream) {
    Log.d(TAG, "Media of " + id + " arrived: " + stream);
  }

  private void startEventLoop() {
    Thread thread = new Thread(this::eventLoop, "conference-events");
    thread.setDaemon(true);
    synchronized (this) {
      eventThread = thread;
    }
    thread.start();
  }

  private void eventLoop() {
    int failures = 0;
    while (hasStatus(STATUS_CONNECTED) && Thread.currentThread() == currentEventThread()) {
      try {
        JSONObject body = new JSONObject().put("type", "events").put("participant", participantId);
        JSONObject reply = post(body, 60000);
        failures = 0;
        JSONArray events = reply.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
          JSONObject event = events.optJSONObject(i);
          if (event != null) {
            onEvent(event);
          }
        }
      } catch (IOException | JSONException e) {
        if (!hasStatus(STATUS_CONNECTED)) {
          return;
        }
        if (++failures >= 3) {
          Log.w(TAG, "Lost the conference server: " + e.getMessage());
          closeInternal(true);
          return;
        }
        try {
          Thread.sleep(1000);
        } catch (InterruptedException interrupted) {
          return;
        }
      }
    }
  }

  private synchronized Thread currentEventThread() {
    return eventThread;
  }

  private void onEvent(JSONObject event) {
    String type = event.optString("type");
    PendingRoom room;
    synchronized (lock) {
      room = pendingRoom;
    }
    if (room == null) {
      return;
    }
    switch (type) {
      case "stream-added": {
        JSONObject json = event.optJSONObject("stream");
        if (json == null) {
          return;
        }
        final RemoteStream stream = RemoteStream.fromJson(json);
        synchronized (room.lock) {
          room.remoteStreams.add(stream);
        }
        for (final Observer observer : observers) {
          callbackExecutor.execute(() -> observer.onStreamAdded(stream));
        }
        break;
      }
      case "stream-removed": {
        String id = event.optString("id");
        RemoteStream removed = null;
        synchronized (room.lock) {
          for (Iterator<RemoteStream> it = room.remoteStreams.iterator(); it.hasNext();) {
            RemoteStream stream = it.next();
            if (stream.id.equals(id)) {
              it.remove();
              removed = stream;
            }
          }
        }
        if (removed != null) {
          removed.ended = true;
          final RemoteStream gone = removed;
          for (final Observer observer : observers) {
            callbackExecutor.execute(() -> observer.onStreamRemoved(gone));
          }
        }
        break;
      }
      case "participant-joined": {
        JSONObject json = event.optJSONObject("participant");
        if (json == null) {
          return;
        }
        final Participant participant = Participant.fromJson(json);
        synchronized (room.lock) {
          room.entries.add(participant);
        }
        for (final Observer observer : observers) {
          callbackExecutor.execute(() -> observer.onParticipantJoined(participant));
        }
        break;
      }
      case "participant-left": {
        String id = event.optString("id");
        Participant left = null;
        synchronized (room.lock) {
          for (Iterator<Participant> it = room.entries.iterator(); it.hasNext();) {
            Participant participant = it.next();
            if (participant.id.equals(id)) {
              it.remove();
              left = participant;
            }
          }
        }
        if (left != null) {
          final Participant gone = left;
          for (final Observer observer : observers) {
            callbackExecutor.execute(() -> observer.onParticipantLeft(gone));
          }
        }
        break;
      }
      case "candidate": {
        P2PConnection connection = connections.get(event.optString("id"));
        JSONObject json = event.optJSONObject("candidate");
        if (connection != null && json != null) {
          connection.addRemoteIceCandidate(new IceCandidate(json.optString("sdpMid"),
              json.optInt("sdpMLineIndex"), json.optString("candidate")));
        }
        break;
      }
      case "room-closed":
        closeInternal(true);
        break;
      default:
        Log.d(TAG, "Unknown conference event " + type);
    }
  }

  /** Closes every connection and goes back to DISCONNECTED; tells the observers when the server went. */
  void closeInternal(boolean serverGone) {
    synchronized (this) {
      if (status == STATUS_DISCONNECTED) {
        return;
      }
      status = STATUS_DISCONNECTED;
      eventThread = null;
    }
    for (String id : new ArrayList<>(connections.keySet())) {
      closeConnection(id);
    }
    for (Map.Entry<String, StreamListener> pending : pendingCallbacks.entrySet()) {
      rejectSubscription(pending.getValue(), new ErrorInfo("Left the room."));
    }
    pendingCallbacks.clear();
    pendingResults.clear();
    participantId = null;
    synchronized (lock) {
      pendingRoom = null;
    }
    if (serverGone) {
      for (final Observer observer : observers) {
        callbackExecutor.execute(observer::onServerDisconnected);
      }
    }
  }

  private JSONObject post(JSONObject body, int readTimeoutMs) throws IOException, JSONException {
    String target = url != null ? url : serverUrl(null);
    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
    try {
      connection.setRequestMethod("POST");
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(readTimeoutMs);
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(bytes);
      }
      int code = connection.getResponseCode();
      InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
      String text = "";
      if (in != null) {
        try (InputStream stream = in) {
          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
          byte[] chunk = new byte[8192];
          int n;
          while ((n = stream.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
          }
          text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
      }
      JSONObject reply = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
      if (code >= 400 || reply.has("error")) {
        throw new IOException(reply.optString("error", "HTTP " + code));
      }
      return reply;
    } finally {
      connection.disconnect();
    }
  }
}
