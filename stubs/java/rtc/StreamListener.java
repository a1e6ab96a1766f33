// Stand-in for the conference client SDK's action callback (the app calls it StreamListener): the result of
// join, publish and subscribe (a PendingRoom, SubscriptionInfo or SubscribeResult), or an ErrorInfo.
// Part of the conference client replacement (see conference.RoomClient).
package rtc;

public interface StreamListener {
  void onSuccess(Object result);

  void onError(ErrorInfo error);
}
