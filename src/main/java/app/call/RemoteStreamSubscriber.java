package app.call;

import android.util.Log;

import app.pipeline.ErrorInfo;
import app.rtc.StreamListener;
import app.signaling.RemoteStream;
import app.signaling.SubscribeResult;
import app.signaling.SubscriptionInfo;

/**
 * Listener for one remote-stream subscription. Failures are only logged.
 */
public final class RemoteStreamSubscriber implements StreamListener {
   public final SubscriptionTask owner;
   public final RemoteStream request;

   public RemoteStreamSubscriber(SubscriptionTask owner, RemoteStream request) {
      this.owner = owner;
      this.request = request;
   }

   @Override
   public final void onFailure(ErrorInfo error) {
      Log.e("j0", "Failed to subscribe remote stream (" + this.request.id + "): " + (String) error.message);
   }

   @Override
   public final void onSuccess(Object value) {
      SubscribeResult result = (SubscribeResult) value;
      SubscriptionTask task = this.owner;
      SubscriptionInfo info = task.session.eventSink;
      // On success the result is unused. If this stream is the one the event sink belongs to, the
      // sink and connection state are closed.
      if (info != null && this.request.id.equals(info.streamId)) {
         ConferenceSession session = task.session;
         session.eventSink.close();
         // Both fields are nulled after release so later checks find no active sink.
         session.eventSink = null;
         session.connectionState.release();
         session.connectionState = null;
      }
   }
}
