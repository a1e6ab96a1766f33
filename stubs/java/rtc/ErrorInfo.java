// Stand-in for the conference client SDK's error (the app calls it ErrorInfo): a message handed to
// StreamListener.onError. Part of the conference client replacement (see conference.RoomClient).
package rtc;

public class ErrorInfo {
  public final String message;

  public ErrorInfo(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    return "ErrorInfo: " + message;
  }
}
