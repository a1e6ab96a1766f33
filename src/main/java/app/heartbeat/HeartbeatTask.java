/*
 * Runs the two jobs HeartbeatController queues on its executor: kind 0 appends the current time
 * and the info provider's value to the store, and any other kind drains the store into a
 * compressed string. Both cases lock on the controller, so a record cannot land between the read
 * and the clear of a drain.
 */
package app.heartbeat;

import android.util.Base64OutputStream;

import info.InfoProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatTask implements Callable {
    // 0 records a heartbeat, anything else builds the encoded payload.
    public final int kind;
    public final HeartbeatController controller;

    public HeartbeatTask(HeartbeatController heartbeatController, int kind) {
        this.kind = kind;
        this.controller = heartbeatController;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        switch (this.kind) {
            case 0:
                HeartbeatController heartbeatController = this.controller;
                synchronized (heartbeatController) {
                    ((VideoCaptureSession) heartbeatController.store.get()).addHeartbeat(System.currentTimeMillis(), ((InfoProvider) heartbeatController.infoProvider.get()).getInfo());
                }
                return null;
            default:
                final HeartbeatController payloadController = this.controller;
                synchronized (payloadController) {
                    VideoCaptureSession videoCaptureSession = (VideoCaptureSession) payloadController.store.get();
                    ArrayList entries = videoCaptureSession.getEntries();
                    // The store is cleared before serialization, so the entries are gone even if a
                    // later JSON or stream step throws.
                    videoCaptureSession.clear();
                    final JSONArray heartbeats = new JSONArray();
                    for (int i = 0; i < entries.size(); i++) {
                        HeartbeatEntry heartbeatEntry = (HeartbeatEntry) entries.get(i);
                        JSONObject entryJson = new JSONObject();
                        entryJson.put("agent", heartbeatEntry.agent);
                        // Each entry becomes one object with its agent and its dates as an array,
                        // collected under "heartbeats" beside a fixed version field.
                        entryJson.put("dates", new JSONArray(heartbeatEntry.dates));
                        heartbeats.put(entryJson);
                    }
                    final JSONObject payload = new JSONObject();
                    payload.put("heartbeats", heartbeats);
                    payload.put("version", "2");
                    // Bytes flow JSON text, then gzip, then base64, so the result is base64 text
                    // of the gzipped JSON; try-with-resources closes gzip first, flushing its
                    // trailer into the base64 stream before that stream writes its final
                    // characters.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // 11 = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING
                    try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
                        gzipOutputStream.write(payload.toString().getBytes("UTF-8"));
                    }
                    // Base64 output is plain ASCII, so reading the buffer back as UTF-8 loses
                    // nothing.
                    return byteArrayOutputStream.toString("UTF-8");
                }
        }
    }
}
