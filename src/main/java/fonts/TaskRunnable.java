/*
 * Executes one of two jobs chosen by kind; kind 5 and any unlisted kind do nothing. Kind 8 redraws
 * a cooldown ProgressBar from a TimedSlot and reposts itself on a Handler until the slot expires.
 * Kind 9 uploads a list of media files over the app's socket session one at a time. It blocks
 * until each is recorded as completed or failed, reports percentage progress, deletes the file,
 * and finally announces completion. The three Object fields are cast per kind, so callers must
 * pass matching types.
 */
package fonts;

import ar.ArScreen;

import app.ads.TimedSlot;
import app.ads.MediaThumbnail;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.call.SocketController;
import app.call.BelvodorSocket;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.AppointmentDetailsActivity;

import app.pipeline.EventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.sheets.CompanySheetBinding;
import app.dispatch.HomeListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.appointment.ui.InvitationViewHolder;

import app.media.CollectionUploadTask;
import app.media.MediaUploadCallback;
import app.media.StatusCallback;
import app.media.UploadResponseListener;


import encoding.Base64Codec;

/** Runs one of several small tasks, selected by {@code kind}. */
public final class TaskRunnable implements Runnable {
    /**
     * For kind 8 the TimedSlot; for kind 9 the list of MediaThumbnail items.
     */
    public final Object arg;
    /**
     * For kind 8 the Handler used to repost; for kind 9 the upload hash sent in every message.
     */
    public final Object extra;
    /**
     * For kind 8 the activity whose binding holds the bar; for kind 9 the CollectionUploadTask.
     */
    public final Object target;
    public final int kind;


    public TaskRunnable(Object arg, Object extra, Object target, int kind, int i) {
        this.kind = kind;
        this.arg = arg;
        this.extra = extra;
        this.target = target;
    }

    /**
     * Unlike the five-argument constructor, this one rotates its parameters: the first is stored
     * as target, the second as arg and the third as extra.
     */
    public TaskRunnable(Object arg, Object extra, Object target, int kind) {
        this.kind = kind;
        this.target = arg;
        this.arg = extra;
        this.extra = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                // Nothing to run for this kind.
                return;
            case 8: {
                AppointmentDetailsActivity activity = (AppointmentDetailsActivity) this.target;
                ProgressBar progressBar = activity.binding.cooldownIndicator;
                TimedSlot countdown = (TimedSlot) this.arg;
                // Progress is 15000 minus the remaining milliseconds, so with 4000 ms left the bar
                // is set to 11000, animated.
                progressBar.setProgress(15000 - countdown.remainingMillis(), true);
                // A null expiry counts as finished. The bar is updated once and then hidden.
                if (countdown.expiry == null ? false : new Date().before(countdown.expiry)) {
                    ((Handler) this.extra).postDelayed(this, 500L);
                } else {
                    activity.binding.cooldownIndicator.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 9: {
                ArrayList completed = new ArrayList<>();
                ArrayList failed = new ArrayList<>();
                List items = (List) this.arg;
                // Items run strictly in order, and the next starts only once the wait loop below
                // resolves the current one. An empty list goes straight to the completion message
                // with no progress report.
                for (MediaThumbnail item : (List<MediaThumbnail>) items) {
                    CollectionUploadTask task = (CollectionUploadTask) this.target;
                    int type = item.mediaType;
                    BelvodorOS app = task.app;
                    File file = item.file;
                    if (type == 2) {
                        // Images are sent inline, base64-encoded.
                        SocketController controller = app.rtcManager;
                        String hash = (String) this.extra;
                        // The callback receives the same completed and failed lists that the wait
                        // loop below polls.
                        MediaUploadCallback callback = new MediaUploadCallback(this, completed, item, failed);
                        if (controller.session != null) {
                            // The whole file is read into one array sized by file.length(). On a
                            // read error the item goes to failed, which both skips the emit below
                            // and ends the wait loop.
                            byte[] bytes = new byte[(int) file.length()];
                            try (FileInputStream stream = new FileInputStream(file)) {
                                stream.read(bytes);
                            } catch (IOException e) {
                                Log.e("r", "Error reading in file: " + e.getMessage());
                                failed.add(item);
                            }
                            BelvodorSocket socket = controller.session;
                            String data = new String(Base64Codec.encode(bytes));
                            String name = file.getName();
                            // The timestamp is the part of the name after the first '-', so
                            // clip-12345 gives 12345. With no '-', indexOf returns -1 and the
                            // whole name is parsed; any parse failure, such as a trailing
                            // extension, falls back to the modification time.
                            int start = name.indexOf("-") + 1;
                            long timestamp;
                            try {
                                timestamp = Long.parseLong(name.substring(start));
                            } catch (Exception e) {
                                timestamp = file.lastModified();
                            }
                            Object[] args = new Object[2];
                            JSONObject object = new JSONObject();
                            try {
                                object.put("type", "collectionUploadImage");
                                object.put("collectionUploadHash", hash);
                                object.put("data", data);
                                object.put("timestamp", timestamp);
                                args[0] = object.toString();
                                args[1] = callback;
                                if (!failed.contains(item)) {
                                    socket.socket.emit("system", args);
                                }
                            } catch (JSONException e) {
                                Log.e("sendUpdateRequest", "JSON Exception");
                            }
                        } else {
                            // With no session nothing is sent and the item is marked failed at
                            // once.
                            failed.add(item);
                        }
                    } else {
                        // Other media first requests an upload slot for the file size.
                        ArScreen onUploaded = new ArScreen(this, completed, item, failed);
                        SocketController controller = app.rtcManager;
                        String hash = (String) this.extra;
                        long length = file.length();
                        String name = file.getName();
                        int start = name.indexOf("-") + 1;
                        long timestamp;
                        try {
                            timestamp = Long.parseLong(name.substring(start));
                        } catch (Exception e) {
                            timestamp = file.lastModified();
                        }
                        // The listener receives this item together with onUploaded and the failed
                        // list shared with the wait loop.
                        UploadResponseListener listener = new UploadResponseListener(this, item, onUploaded, failed);
                        BelvodorSocket socket = controller.session;
                        if (socket != null) {
                            Object[] args = new Object[2];
                            JSONObject object = new JSONObject();
                            try {
                                object.put("type", "collectionUploadVideoRequest");
                                object.put("collectionUploadHash", hash);
                                object.put("fileSize", length);
                                object.put("timestamp", timestamp);
                                args[0] = object.toString();
                                args[1] = listener;
                                socket.socket.emit("system", args);
                            } catch (JSONException e) {
                                Log.e("sendUploadRequest", "JSON Exception");
                            }
                        } else {
                            failed.add(item);
                        }
                    }
                    // Wait until the callbacks mark this item as done or failed.
                    while (!completed.contains(item) && !failed.contains(item)) {
                        try {
                            Thread.sleep(250L);
                        } catch (InterruptedException e) {
                            Log.e("MediaUploader", "SLEEP INTERRUPTED");
                        }
                    }
                    int size = completed.size();
                    // Failed items count as finished too: with 4 items, 2 completed and 1 failed,
                    // progress is (2+1)/4*100 = 75, stored in retryCount and posted through the
                    // adapter's handler when a callback is set.
                    int progress = (int) ((float) (failed.size() + size) / items.size() * 100.0F);
                    task.retryCount = progress;
                    CompanySheetBinding progressCallback = task.uploadCallback;
                    if (progressCallback != null) {
                        Handler handler = (Handler) ((HomeListAdapter) progressCallback.adapter).host;
                        InvitationViewHolder holder = (InvitationViewHolder) progressCallback.viewHolder;
                        handler.post(new EventListener(progress, 10, holder));
                    }
                    // The local file is deleted after each item whatever its outcome.
                    file.delete();
                }
                CollectionUploadTask task = (CollectionUploadTask) this.target;
                task.active = false;
                SocketController controller = task.app.rtcManager;
                String hash = (String) this.extra;
                // The reply to the completion message goes to a StatusCallback built with the
                // single key sharingUrl.
                StatusCallback callback = new StatusCallback(this, new String[]{"sharingUrl"}, 1);
                BelvodorSocket socket = controller.session;
                // Without a session, or if building the JSON fails, no completion message is sent,
                // though active is already false.
                if (socket != null) {
                    Object[] args = new Object[2];
                    JSONObject object = new JSONObject();
                    try {
                        object.put("type", "collectionUploadComplete");
                        object.put("collectionUploadHash", hash);
                    } catch (JSONException e) {
                        Log.e("sendUploadRequest", "JSON Exception");
                        return;
                    }
                    args[0] = object.toString();
                    args[1] = callback;
                    socket.socket.emit("system", args);
                }
                return;
            }
        }
    }
}
