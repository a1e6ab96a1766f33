// Stand-in for the conference client SDK's video encoding parameters: a codec and its maximum bitrate in
// kbps, sent with a publication. Part of the conference client replacement (see conference.RoomClient).
package rtc;

public class VideoCodecParams {
  public final CodecHolder codec;
  public final int maxBitrate;

  public VideoCodecParams(CodecHolder codec, int maxBitrate) {
    this.codec = codec;
    this.maxBitrate = maxBitrate;
  }

  public VideoCodecParams(CodecHolder codec) {
    this(codec, 0);
  }
}
