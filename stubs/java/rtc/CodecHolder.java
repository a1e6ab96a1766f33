// Stand-in for the conference client SDK's video codec parameters (the app calls them CodecHolder): a codec.
// Part of the conference client replacement (see conference.RoomClient).
package rtc;

public class CodecHolder {
  public final VideoCodec name;

  public CodecHolder(VideoCodec name) {
    this.name = name;
  }
}
