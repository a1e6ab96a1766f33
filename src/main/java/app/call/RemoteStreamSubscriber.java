/*
 * Handles the result of subscribing to one remote stream. Errors are logged with the stream id. On
 * success, if the room's current subscription info names the same stream, the room's event sink is
 * closed and its connection state disposed, and both fields are cleared.
 */
package app.call;

import android.util.Log;

import rtc.ErrorInfo;
import rtc.StreamListener;
import conference.RemoteStream;
import conference.SubscribeResult;
import conference.SubscriptionInfo;

public final class RemoteStreamSubscriber implements StreamListener {
   public final SessionPair owner;
   public final RemoteStream request;

   public RemoteStreamSubscriber(SessionPair owner, RemoteStream request) {
      this.owner = owner;
      this.request = request;
   }

   @Override
   public final void onError(ErrorInfo error) {
      Log.e("j0", "Failed to subscribe remote stream (" + this.request.id + "): " + (String) error.message);
   }

   @Override
   public final void onSuccess(Object value) {
      SubscribeResult result = (SubscribeResult) value;
      SessionPair task = this.owner;
      SubscriptionInfo info = task.room.eventSink;
      // Null info or a different stream id leaves the room untouched; the subscribe result itself
      // is never read.
      if (info != null && this.request.id.equals(info.streamId)) {
         CaptureController session = task.room;
         session.eventSink.close();
         session.eventSink = null;
         session.connectionState.dispose();
         session.connectionState = null;
      }
   }
}
