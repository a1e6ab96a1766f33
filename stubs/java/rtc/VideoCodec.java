// Stand-in for the conference client SDK's video codec names. Part of the conference client replacement.
package rtc;

public enum VideoCodec {
  VP8("VP8"), VP9("VP9"), H264("H264"), H265("H265"), INVALID("");

  public final String name;

  VideoCodec(String name) {
    this.name = name;
  }
}
