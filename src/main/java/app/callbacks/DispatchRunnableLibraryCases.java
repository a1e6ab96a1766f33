package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.ShareMediaActivity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import app.images.ImageCallback;
import app.ads.AppCodeTask;
import app.ads.Appointment;
import app.ads.BaseTask;
import app.ads.ProductDetails;
import app.ads.RemoteMedia;
import app.ads.TaskType;
import app.ads.TimedSlot;
import app.call.SocketController;
import app.camera.StringFormat;
import app.camera.capture.CaptureSession;
import app.dispatch.OptionsAdapter;
import app.media.ArAssetsPopup;
import app.media.ArPopupCallback;
import app.media.OverlayDialogs;
import app.media.SelectionListener;
import app.media.TaskQueues;
import app.media.Vote;
import app.pipeline.ErrorInfo;
import app.ui.ProductsFragment;
import app.streaming.StreamListener;
import app.room.P2PConnection;
import app.room.RemoteLayoutStream;
import app.room.RemoteStream;
import app.room.RoomClient;
import app.queue.QueueListener;
import app.participants.ParticipantInfo;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

/**
 * Library copies cut unchanged from DispatchRunnable: cases 12-16 and default of run(): private
 * lambdas of org.webrtc (EglRenderer, VideoFileRenderer) and of the conference SDK's room client
 * (stream field updates and error callbacks).
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are DispatchRunnable's.
 */
public final class DispatchRunnableLibraryCases implements Runnable {
    public final int caseId;
    public final Object payload;
    public final Object owner;
    public final Object extra;

    public DispatchRunnableLibraryCases(Object owner, Object payload, Object extra, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Sets the same fields as the first constructor. Only the positions of extra and payload in
     * the parameter list differ.
     */
    public DispatchRunnableLibraryCases(Object owner, String extra, Object payload, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.extra = extra;
        this.payload = payload;
    }


    @Override
    public final void run() {
        switch (caseId) {
            case 12: {
                EglRenderer.c((EglRenderer) owner, (CountDownLatch) payload, (EglRenderer.FrameListener) extra);
                return;
            }
            case 13: {
                EglRenderer.f((EglRenderer) owner, (EglBase.Context) payload, (int[]) extra);
                return;
            }
            case 14: {
                VideoFileRenderer.d((VideoFileRenderer) owner, (VideoFrame.I420Buffer) payload, (VideoFrame) extra);
                return;
            }
            case 15: {
                // Apply a field update sent for a stream or a connection.
                RoomClient client = (RoomClient) owner;
                JSONObject msg = (JSONObject) payload;
                String id = (String) extra;
                client.getClass();
                try {
                    String field = msg.getString("field");
                    int handle = -1;
                    // hashCode narrows the candidates and equals confirms the match. An unknown
                    // field leaves handle at -1, and the default case returns without any change.
                    switch (field.hashCode()) {
                        case -1973027574:
                            if (field.equals("audio.status")) {
                                handle = 1;
                                break;
                            }
                            break;
                        case -1071817628:
                            if (field.equals("activeInput")) {
                                handle = 3;
                                break;
                            }
                            break;
                        case -751068163:
                            if (field.equals("video.layout")) {
                                handle = 0;
                                break;
                            }
                            break;
                        case -533827387:
                            if (field.equals("video.status")) {
                                handle = 2;
                                break;
                            }
                            break;
                        case 46:
                            if (field.equals(".")) {
                                handle = 4;
                                break;
                            }
                            break;
                    }
                    switch (handle) {
                        case 0: {
                            Object lock = client.lock;
                            synchronized (lock) {
                                List<RemoteStream> streams = (List<RemoteStream>) client.streamRegistry.streams;
                                // The loop does not stop at the first match, so every stream with
                                // this id is updated.
                                for (RemoteStream stream : streams) {
                                    boolean isMatch = stream.id.equals(id);
                                    if (isMatch) {
                                        RemoteLayoutStream layoutStream = (RemoteLayoutStream) stream;
                                        JSONArray array = msg.getJSONArray("value");
                                        // The layout list is cleared before parsing. If a
                                        // JSONException occurs partway, the entries read so far
                                        // are kept.
                                        layoutStream.items.clear();
                                        try {
                                            for (int i = 0; i < array.length(); i = i + 1) {
                                                JSONObject vp = array.getJSONObject(i);
                                                layoutStream.items.add(new ParticipantInfo(vp));
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                }
                                return;
                            }
                        }
                        case 1: {
                            Collection<P2PConnection> list = (Collection<P2PConnection>) client.connections.values();
                            for (P2PConnection conn : list) {
                                String conn_id = conn.peer.getPeerId();
                                boolean isMatch = (conn_id.equals(id)) || conn.streamId.equals(id);
                                if (isMatch) {
                                    boolean isAudio = field.equals("audio.status");
                                    boolean isActive = msg.getString("value").equals("active");
                                }
                            }
                            return;
                        }
                        case 2: {
                            Collection<P2PConnection> list = (Collection<P2PConnection>) client.connections.values();
                            for (P2PConnection conn : list) {
                                String conn_id = conn.peer.getPeerId();
                                boolean isMatch = (conn_id.equals(id)) || conn.streamId.equals(id);
                                if (isMatch) {
                                    boolean isAudio = field.equals("audio.status");
                                    boolean isActive = msg.getString("value").equals("active");
                                }
                            }
                            return;
                        }
                        case 3: {
                            Object lock = client.lock;
                            synchronized (lock) {
                                List<RemoteStream> streams = (List<RemoteStream>) client.streamRegistry.streams;
                                for (RemoteStream stream : streams) {
                                    boolean isMatch = stream.id.equals(id);
                                    if (isMatch) {
                                        RemoteLayoutStream layoutStream = (RemoteLayoutStream) stream;
                                        String value = msg.getString("value");
                                    }
                                }
                            }
                            return;

                        }
                        case 4: {
                            List<RemoteStream> streams2 = (List<RemoteStream>) client.streamRegistry.streams;
                            for (RemoteStream stream2 : streams2) {
                                boolean isMatch2 = stream2.id.equals(id);
                                if (isMatch2) {
                                    // For the "." field, the whole value object is handed to
                                    // applyLayout.
                                    JSONObject json = msg.getJSONObject("value");
                                    stream2.applyLayout(json);
                                }
                            }
                            return;
                        }
                        default:
                            return;
                    }
                } catch (JSONException e) {
                    return;
                }
            }
            case 16: {
                RoomClient client = (RoomClient) owner;
                String id = (String) extra;
                ErrorInfo info = (ErrorInfo) payload;
                // An id registered in both maps notifies both listeners. Each entry is removed
                // after notifying, so it fires only once.
                ConcurrentHashMap<String, StreamListener> listeners = client.primaryListeners;
                if (listeners.containsKey(id)) {
                    client.notifyError(listeners.get(id), info);
                    listeners.remove(id);
                }
                ConcurrentHashMap<String, StreamListener> secondary = client.secondaryListeners;
                if (secondary.containsKey(id)) {
                    client.notifyError(secondary.get(id), info);
                    secondary.remove(id);
                }
                return;
            }
            default: {
                RoomClient client = (RoomClient) owner;
                String id = (String) extra;
                String err = (String) payload;
                StreamListener listener = null;
                ErrorInfo info = null;
                // The primary map is checked first. The secondary map is checked only when the
                // primary has no listener, so at most one listener is notified.
                ConcurrentHashMap<String, StreamListener> listeners = client.primaryListeners;
                if (listeners.containsKey(id)) {
                    listener = listeners.get(id);
                    info = new ErrorInfo(err);
                }
                if (info == null) {
                    listeners = client.secondaryListeners;
                    if (listeners.containsKey(id)) {
                        listener = listeners.get(id);
                        info = new ErrorInfo(err);
                    }
                }
                if (info != null) {
                    client.notifyError(listener, info);
                    // listeners refers to whichever map held the id, so the removal hits that map.
                    listeners.remove(id);
                }
                return;
            }
        }
    }
}
