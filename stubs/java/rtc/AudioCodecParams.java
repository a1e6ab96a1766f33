// Stand-in for the conference client SDK's audio encoding parameters: a codec, sent with a publication.
// Part of the conference client replacement (see conference.RoomClient).
package rtc;

public class AudioCodecParams {
  public final AudioCodec codec;
  public final int maxBitrate;

  public AudioCodecParams(AudioCodec codec) {
    this(codec, 0);
  }

  public AudioCodecParams(AudioCodec codec, int maxBitrate) {
    this.codec = codec;
    this.maxBitrate = maxBitrate;
  }
}
