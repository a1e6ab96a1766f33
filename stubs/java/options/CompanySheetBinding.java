// Stand-in for the conference client SDK's publish options (the app's code names them
// options.CompanySheetBinding): the audio and video encodings offered for a publication.
// Part of the conference client replacement (see conference.RoomClient).
package options;

import java.util.ArrayList;
import java.util.List;

import rtc.AudioCodecParams;
import rtc.VideoCodecParams;

public class CompanySheetBinding {
  public final List<AudioCodecParams> audioEncodingParameters;
  public final List<VideoCodecParams> videoEncodingParameters;
  /** The third value the app passes (0); sent with the publication as "priority". */
  public final int priority;

  public CompanySheetBinding(List<AudioCodecParams> audio, List<VideoCodecParams> video,
      int priority) {
    this.audioEncodingParameters = audio != null ? audio : new ArrayList<>();
    this.videoEncodingParameters = video != null ? video : new ArrayList<>();
    this.priority = priority;
  }
}
