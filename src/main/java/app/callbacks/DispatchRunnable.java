/*
 * Carries one deferred action, chosen by caseId, with three untyped slots whose real types differ
 * per case; run casts them and performs that single action. The cases show error dialogs while
 * sharing media, set a connection status line, keep a task list and its SelectionListeners in
 * step, buffer incoming messages, append loaded items to lists and refresh their adapters,
 * download an image with progress reports, and fetch an update description from a server. Cases 10
 * and 11 do blocking network I/O inside run, so they hold whichever thread runs them until the
 * request ends.
 */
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

import app.common.ImageCallback;

import app.ads.AppCodeTask;
import app.ads.Appointment;
import app.ads.BaseTask;
import app.ads.ProductDetails;
import app.ads.RemoteMedia;
import app.ads.TaskType;
import app.ads.TimedSlot;
import app.call.ServerHost;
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
import app.ui.ProductsFragment;
import app.interrupt.IncomingCallInterruptListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.List;
import java.util.Scanner;

public final class DispatchRunnable implements Runnable {
    /**
     * Values outside 0 to 11 match no case, so run returns without doing anything.
     */
    public final int caseId;
    public final Object payload;
    public final Object owner;
    public final Object extra;

    public DispatchRunnable(Object owner, Object payload, Object extra, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Fills the same fields as the first constructor, with extra typed as String.
     */
    public DispatchRunnable(Object owner, String extra, Object payload, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Sets up the download of case 10 with owner null, so the request goes out without a Referer
     * header.
     */
    public DispatchRunnable(String extra, ImageCallback payload) {
        caseId = 10;
        this.extra = extra;
        this.owner = null;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0: {
                ShareResponseCallback owner = (ShareResponseCallback) this.owner;
                String error = (String) extra;
                ShareResponseCallback payload = (ShareResponseCallback) this.payload;
                owner.getClass();
                // For example, extra "timeout" yields "An error occured: timeout; Will try
                // again.", shown with an OK button.
                String err = "An error occured: " + error + "; Will try again.";
                ShareMediaActivity activity = (ShareMediaActivity) owner.owner;
                OverlayDialogs.showMessage(err, activity.getString(android.R.string.ok), new MultiActionDialogListener(5, owner, payload), activity);
                return;
            }
            case 1: {
                ShareMediaErrorCallback owner = (ShareMediaErrorCallback) this.owner;
                View.OnClickListener payload = (View.OnClickListener) this.payload;
                View view = (View) extra;
                owner.getClass();
                // The dialog is shown on owner.dialog's context cast to ShareMediaActivity, and
                // the listener receives both the click listener and the view.
                OverlayDialogs.showOkDialogById(R.string.msg_error, new MultiActionDialogListener(6, payload, view), (ShareMediaActivity) owner.dialog.b);
                return;
            }
            case 2: {
                ArPopupCallback owner = (ArPopupCallback) this.owner;
                Appointment appointment = (Appointment) this.payload;
                Context context = (Context) extra;
                owner.getClass();
                // A TimedSlot appointment shows the stream-established text and any other
                // appointment the customer-connected text, both prefixed with "- "; popup.items
                // must be a CaptureSession whose second slot is a TextView.
                boolean isTimed = appointment instanceof TimedSlot;
                ArAssetsPopup popup = owner.popup;
                String text = isTimed
                        ? String.format("- %s", context.getString(R.string.video_stream_established))
                        : String.format("- %s", context.getString(R.string.customer_connected));
                ((TextView) ((CaptureSession) popup.items).second).setText(text);
                ((TextView) ((CaptureSession) popup.items).second).setVisibility(View.VISIBLE);
                return;
            }
            case 3: {
                CaptureSession capture = (CaptureSession) this.owner;
                TaskType type = (TaskType) this.payload;
                String appCode = (String) extra;
                int i2 = 0;
                // Linear search for the first task of the given type whose appCode equals extra;
                // the && stops before the AppCodeTask cast for tasks of other types. If no task
                // matches, the list is unchanged and the pending timeout is not cancelled.
                while (true) {
                    if (i2 >= ((List) capture.second).size()) {
                        return;
                    }
                    BaseTask task = (BaseTask) ((List) capture.second).get(i2);
                    TaskType taskType = task.type;
                    boolean isMatch = (taskType == type) && ((AppCodeTask) task).appCode.equals(appCode);
                    if (isMatch) {
                        ((List) capture.second).remove(i2);
                        List<SelectionListener> items = (List<SelectionListener>) capture.fifth;
                        for (SelectionListener i : items) {
                            if (i != null) {
                                i.onRangeSelected(i2, 1);
                            }
                        }
                        capture.cancelPendingTimeout();
                        return;
                    }
                    i2++;
                }
            }
            case 4: {
                // Bring the shown task list in line with the new one, notifying listeners of each change.
                CaptureSession capture = (CaptureSession) this.owner;
                List current = (List) this.payload;
                List existing = (List) extra;
                capture.getClass();
                // Walks current by index, so by the time position i is handled, the entries of
                // existing before i already line up with current and edits only touch index i
                // onward.
                for (int i = 0; i < current.size(); i++) {
                    BaseTask task = (BaseTask) current.get(i);
                    BaseTask prev;
                    if (existing.size() > i) {
                        prev = (BaseTask) existing.get(i);
                    } else {
                        prev = null;
                    }
                    // An entry that differs from the one at the same position is searched for in
                    // existing; j ends as its index, or -1 if it is absent.
                    if (!task.equals(prev)) {
                        int j = 0;
                        while (true) {
                            if (j >= existing.size()) {
                                j = -1;
                                break;
                            }
                            if (((BaseTask) existing.get(j)).equals(task)) {
                                break;
                            }
                            j++;
                        }

                        boolean isInQueue = j > -1;
                        if (isInQueue) {
                            // Found further down: the j−i entries before it are removed so it
                            // moves to index i, reported as one range. For example, existing
                            // [A,B,C] against current [A,C]: at i=1, C is found at j=2, B is
                            // removed, and listeners get (1,1).
                            for (int i1 = i; i1 < j; i1++) {
                                existing.remove(i);
                            }
                            List<SelectionListener> items = (List<SelectionListener>) capture.fifth;
                            for (SelectionListener i1 : items) {
                                if (i1 != null) {
                                    i1.onRangeSelected(i, j - i);
                                }
                            }
                        } else {
                            // Not present: the task is inserted at i and reported as one new item;
                            // a new QUEUE_APP_CODE task starts the ringtone unless
                            // preferences.active is set.
                            existing.add(i, task);
                            boolean isQueue = task.type == TaskType.QUEUE_APP_CODE;
                            if (isQueue) {
                                if (!((BelvodorOS) capture.first).preferences.active) {
                                    ((BelvodorOS) capture.first).setRingtonePlaying(true);
                                }
                            }
                            List<SelectionListener> items2 = (List<SelectionListener>) capture.fifth;
                            for (SelectionListener i2 : items2) {
                                if (i2 != null) {
                                    i2.onItemSelected(i);
                                }
                            }
                        }
                    } else {
                        // Equal entries stay in place without notifying listeners, but a queue or
                        // quick app-code entry is swapped for the new object when its appKey or
                        // appTitle differs.
                        TaskType type = prev.type;
                        boolean typeIsQueue = type == TaskType.QUEUE_APP_CODE;
                        boolean typeIsQuick = type == TaskType.QUICK_APP_CODE;
                        if (typeIsQueue || typeIsQuick) {
                            AppCodeTask prevTask = (AppCodeTask) prev;
                            AppCodeTask task2 = (AppCodeTask) task;

                            String key2 = task2.appKey;
                            String key1 = prevTask.appKey;
                            boolean keysMatch;
                            // Null-safe comparison: two nulls match, a single null does not.
                            if ((key1 == null) && (key2 == null)) {
                                keysMatch = true;
                            } else {
                                keysMatch = key1 != null && key1.equals(key2);
                            }

                            String title2 = task2.appTitle;
                            String title1 = prevTask.appTitle;
                            boolean titlesMatch;
                            if ((title1 == null) && (title2 == null)) {
                                titlesMatch = true;
                            } else {
                                titlesMatch = title1 != null && title1.equals(title2);
                            }

                            boolean different;
                            different = !keysMatch;
                            if (!different) {
                                different = !titlesMatch;
                            }
                            if (different) {
                                existing.set(i, task);
                            }
                        }
                    }
                }
                // Trims the tail: removing at index current.size() repeatedly deletes every extra
                // entry, while j keeps the old size. For example, 5 existing against 3 current
                // removes 2 and reports the range (3,2).
                if (current.size() < existing.size()) {
                    int j = existing.size();
                    int j1 = current.size();
                    while (j1 < j) {
                        existing.remove(current.size());
                        j1++;
                    }
                    List<SelectionListener> items = (List<SelectionListener>) capture.fifth;
                    for (SelectionListener i : items) {
                        if (i != null) {
                            i.onRangeSelected(current.size(), j - current.size());
                        }
                    }
                }
                // The ringtone is stopped only when no QUEUE_APP_CODE task remains; otherwise it
                // is left as it was.
                for (Object o : existing) {
                    boolean isQueue = ((BaseTask) o).type == TaskType.QUEUE_APP_CODE;
                    if (isQueue) {
                        return;
                    }
                }
                ((BelvodorOS) capture.first).setRingtonePlaying(false);
                return;
            }
            case 5: {
                TaskQueues queues = (TaskQueues) this.owner;
                String id = (String) extra;
                queues.getClass();
                Object payload0 = payload;
                // Payloads that are neither String nor Vote are ignored entirely.
                boolean isStringOrVote = (payload0 instanceof String) || (payload0 instanceof Vote);
                if (isStringOrVote) {
                    // Each accepted message reposts the poller 10 seconds ahead and adds one
                    // shared entry to both pending and completed.
                    queues.handler.postDelayed(queues.poller, 10000);
                    AbstractMap.SimpleEntry entry = new AbstractMap.SimpleEntry(id, payload0);
                    queues.pending.add(entry);
                    queues.completed.add(entry);
                    IncomingCallInterruptListener listener = queues.listener;
                    if ((listener != null) && (payload0 instanceof Vote)) {
                        int size = queues.completed.size();

                        Vote vote = (Vote) payload0;
                    } else if (listener != null) {
                        int size = queues.completed.size();

                        // Only String payloads reach listener.onMessage, together with the id from
                        // extra.
                        String str = (String) payload0;
                        listener.onMessage(id, str);
                    }
                }
                return;
            }
            case 6: {
                OverlayDialogs.showCodeDialog((AppCodeTask) this.owner, (String) extra, (Activity) payload);
                return;
            }
            case 7: {
                List owner = (List) this.owner;
                List payload = (List) this.payload;
                OptionsAdapter adapter = (OptionsAdapter) extra;
                // The list is filled before notifyDataSetChanged, so the adapter redraws with the
                // new items.
                owner.addAll(payload);
                adapter.notifyDataSetChanged();
                return;
            }
            case 8: {
                ProductsLoadedCallback owner = (ProductsLoadedCallback) this.owner;
                List payload = (List) this.payload;
                ProductDetails product = (ProductDetails) extra;
                // Appends the products, caches them under product.hash, then announces an
                // insertion that starts at the old end of the list: with 10 items and 4 new ones,
                // the range is (10,4).
                ProductsLoadedCallback holder = owner;
                ((ProductsFragment) holder.fragment).productList.addAll(payload);
                ((ProductsFragment) holder.fragment).productCache.put(product.hash, payload);
                ((ProductsFragment) holder.fragment).productAdapter.notifyItemRangeInserted(((ProductsFragment) holder.fragment).productList.size() - payload.size(), payload.size());
                return;
            }
            case 9: {
                List owner = (List) this.owner;
                List payload = (List) this.payload;
                OptionsAdapter adapter = (OptionsAdapter) extra;
                // Same steps as case 7: append, then refresh the adapter.
                owner.addAll(payload);
                adapter.notifyDataSetChanged();
                return;
            }
            case 10: {
                String url = (String) extra;
                String referrer = (String) owner;
                ImageCallback callback = (ImageCallback) payload;
                Object result = null;
                int type = RemoteMedia.DEFAULT_TYPE;
                try {
                    // Some URLs may contain illegal characters; escape first.
                    URL url1 = new URL(url);
                    // Splitting the URL and rebuilding it through the multi-argument URI
                    // constructor quotes characters that are illegal in a URI, and toASCIIString
                    // percent-encodes non-ASCII ones, so a space in the path is sent as %20.
                    URI uri = new URI(url1.getProtocol(), url1.getUserInfo(), url1.getHost(),
                            url1.getPort(), url1.getPath(), url1.getQuery(), url1.getRef());

                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
                    // A null or empty referrer sends no Referer header.
                    if(referrer != null && referrer.length() > 0)
                    {
                        connection.setRequestProperty("Referer", referrer);
                    }
                    byte[] bytes;
                    try {
                    connection.connect();

                    // getContentLength returns -1 when the server gives no length, and progress is
                    // then not reported.
                    int contentLength = connection.getContentLength();
                    try (InputStream input = connection.getInputStream();
                         ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                        byte[] buffer = new byte[2048];
                        int bytesRead;
                        int percentageLoaded = 0;
                        while ((bytesRead = input.read(buffer)) > 0) {
                            output.write(buffer, 0, bytesRead);

                            // Report progress in whole percent when the size is known.
                            if (contentLength != -1.0f && callback != null) {
                                // Progress is the share of bytes read so far, reported only when
                                // the whole percent changes; with 10000 bytes expected, the first
                                // 2048-byte chunk reports 20.
                                float progress = ((float) output.size()) / contentLength;
                                int newPercentageLoaded = (int) (progress * 100f);
                                if (newPercentageLoaded != percentageLoaded) {
                                    callback.onProgress(newPercentageLoaded);
                                    percentageLoaded = newPercentageLoaded;
                                }
                            }
                        }
                        bytes = output.toByteArray();
                    }
                    } finally {
                        // Disconnect runs in finally, so the connection is released even if
                        // reading fails.
                        connection.disconnect();
                    }

                    // The callback's type decides the result: 0 gives a BitmapDrawable, 1 a
                    // Bitmap, and 2 passes the raw bytes through onBytesLoaded without onResult.
                    // Any other value returns without notifying the callback.
                    switch (StringFormat.typeOf(callback.getType())) {
                        case 0:
                            result = new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                            break;
                        case 1:
                            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            break;
                        case 2:
                            callback.onBytesLoaded(bytes);
                            return;
                        default:
                            return;
                    }

                    callback.onResult(result);
                } catch (IOException | URISyntaxException | OutOfMemoryError e) {
                    // OutOfMemoryError is caught along with I/O and URI errors, so an image too
                    // large to hold is reported through onError instead of ending the thread.
                    Log.e("r", "Error: " + e.getMessage());
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
                return;
            }
            case 11: {
                SocketController controller = (SocketController) owner;
                String str1 = (String) extra;
                ServerResponseHandler handler = (ServerResponseHandler) payload;
                int version = SocketController.ZERO;
                controller.getClass();
                try {
                    CloseableHttpClient client = HttpClientBuilder.create().build();
                    try {
                        // A null base address falls back to the one built by ServerHost.of.
                        if (str1 == null) {
                            controller.app.getClass();
                            str1 = ServerHost.of("https://www.update-service.example");
                        }
                        String apiUrl =
                                str1 + "/service/app/update";

                        HttpGet request = new HttpGet(apiUrl);
                        // Fixed User-Agent and Version-Code headers go with every request.
                        request.setHeader("User-Agent", "sample-app");
                        request.setHeader("Version-Code", "102");
                        try {
                            HttpResponse result = client.execute(request);
                            InputStream input = result.getEntity().getContent();
                            if (input != null) {
                                result.getStatusLine().getStatusCode();
                                // The \A delimiter matches only at the start of input, so next()
                                // returns the whole body as one token, and an empty body gives "".
                                // The body goes to handler.call whatever the status code. A null
                                // content stream calls neither call nor showError.
                                Scanner s = new Scanner(input).useDelimiter("\\A");
                                handler.call(s.hasNext() ? s.next() : "");
                                input.close();
                                s.close();
                            }
                        } catch (IOException e) {
                            // Errors while executing or reading go to showError; errors from
                            // closing the client reach the outer catch and also go to showError.
                            handler.showError(e.getMessage());
                        }
                    } finally {
                        if (client != null) {
                            client.close();
                        }
                    }
                } catch (IOException e2) {
                    handler.showError(e2.getMessage());
                }
                return;
            }
        }
    }
}
