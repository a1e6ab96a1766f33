// Stand-in for the conference client SDK's video source kind of a capturer (camera or screen cast, ...).
// Part of the conference client replacement (see conference.RoomClient).
package rtc;

public enum SourceType {
  CAMERA("camera"), SCREEN_CAST("screen-cast"), RAW_FILE("raw-file"), ENCODED_FILE("encoded-file"),
  MIXED("mixed");

  public final String type;

  SourceType(String type) {
    this.type = type;
  }
}
