/*
 * Reacts to the result of publishing a local stream from a capture controller, with behavior
 * chosen by mode. Mode 0 is the audio stream: success stores the subscription as the controller's
 * event sink and failure is only logged. Any other mode is the main stream. On success it becomes
 * the track source, is announced over the socket with a publishStream request acknowledged to a
 * ProfileUpdateCallback, and gets a start time. Failure reports to the controller's callbacks and
 * stops it.
 */
package app.call;

import android.util.Log;

import java.util.Date;

import app.ads.ArRegistry;
import app.callbacks.ProfileUpdateCallback;
import rtc.ErrorInfo;
import conference.SubscriptionInfo;
import rtc.StreamListener;
import org.json.JSONException;
import org.json.JSONObject;

public final class PublishStreamCallback implements StreamListener
{
    public final int mode;
    public final CaptureController stream;
    
    public PublishStreamCallback(final CaptureController stream, final int mode) {
        this.mode = mode;
        this.stream = stream;
    }
    
    @Override
    public final void onSuccess(final Object result) {
        switch (this.mode) {
            // Both branches delegate; handlePublished itself splits on mode.
            default: {
                this.handlePublished((SubscriptionInfo)result);
                return;
            }
            case 0: {
                this.handlePublished((SubscriptionInfo)result);
                return;
            }
        }
    }
    
    @Override
    public final void onError(final ErrorInfo errorInfo) {
        switch (this.mode) {
            default: {
                final String retryMessage = "Failed to publish: " + (String)errorInfo.message;
                final CaptureController stream = this.stream;
                final ApiResponseCallback callbacks = stream.callbacks;
                if (callbacks != null) {
                    callbacks.onError(retryMessage);
                }
                // A failed main publish ends the session, while an audio failure leaves the call
                // running.
                this.stream.stop();
                return;
            }
            case 0: {
                Log.e("j0", "Failed to publish audio stream: " + (String)errorInfo.message);
                return;
            }
        }
    }
    
    public final void handlePublished(final SubscriptionInfo trackSource) {
        switch (this.mode) {
            default: {
                final String streamId = trackSource.streamId;
                this.stream.trackSource = trackSource;
                final SocketController controller = this.stream.context.rtcManager;
                final ProfileUpdateCallback callback = new ProfileUpdateCallback(10, this);
                final BelvodorSocket session = controller.session;
                // Announce the published stream over the socket connection.
                if (session != null) {
                    // The request is emitted as a JSON string, not an object, with the
                    // acknowledgement callback as the last emit argument.
                    final JSONObject request = new JSONObject();
                    try {
                        request.put("type", "publishStream");
                        request.put("streamId", streamId);
                        request.put("view", "common");
                        session.socket.emit("appointment", new Object[] { request.toString(), callback });
                    }
                    catch (final JSONException ex) {
                        Log.e("publishStream", "JSON Exception");
                    }
                }
                final ArRegistry stateStore = this.stream.stateStore;
                // The start time is set only once the store is initialized and only if still
                // unset, so a later publish keeps the first time.
                if (stateStore.initialized && stateStore.startedAt == null) {
                    stateStore.startedAt = new Date();
                }
                return;
            }
            case 0: {
                this.stream.eventSink = trackSource;
                return;
            }
        }
    }
}
