// Stand-in for the conference client SDK's media stream factory (the app calls it SourceRegistry): makes the
// WebRTC sources and tracks of local streams and keeps each stream's video source under the stream's id (the
// app adapts its output format from there). Part of the conference client replacement.
package rtc;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SourceRegistry {
  private static SourceRegistry instance;

  public final Map<String, VideoSource> sources = new ConcurrentHashMap<>();
  public final Map<String, SurfaceTextureHelper> helpers = new ConcurrentHashMap<>();
  public final Map<String, AudioSource> audioSources = new ConcurrentHashMap<>();

  private SourceRegistry() {
  }

  public static synchronized SourceRegistry getInstance() {
    if (instance == null) {
      instance = new SourceRegistry();
    }
    return instance;
  }

  /** Makes a local media stream: a video track fed by the capturer (if any) and an audio track. */
  MediaStream createMediaStream(CameraSource capturer, StreamOptions audioOptions) {
    PeerConnectionFactory factory = PCFactoryProxy.instance();
    String label = UUID.randomUUID().toString();
    MediaStream stream = factory.createLocalMediaStream(label);
    if (capturer != null) {
      VideoSource source = factory.createVideoSource(capturer.isScreencast());
      startCapturer(label, source, capturer);
      VideoTrack track = factory.createVideoTrack(label + "-video", source);
      stream.addTrack(track);
      sources.put(label, source);
    }
    if (audioOptions != null) {
      AudioSource audioSource = factory.createAudioSource(audioOptions.convertToWebRTCConstraints());
      AudioTrack track = factory.createAudioTrack(label + "-audio", audioSource);
      stream.addTrack(track);
      audioSources.put(label, audioSource);
    }
    return stream;
  }

  /** Starts a capturer into the stream's video source, at the capturer's own size and frame rate. */
  void startCapturer(String label, VideoSource source, CameraSource capturer) {
    SurfaceTextureHelper helper = helpers.get(label);
    if (helper == null) {
      helper = SurfaceTextureHelper.create("CT-" + label, PCFactoryProxy.localContext);
      helpers.put(label, helper);
    }
    capturer.initialize(helper, PCFactoryProxy.context, source.getCapturerObserver());
    capturer.startCapture(capturer.getWidth(), capturer.getHeight(), capturer.getFrameRate());
  }

  void onStreamDisposed(String label) {
    VideoSource source = sources.remove(label);
    if (source != null) {
      source.dispose();
    }
    SurfaceTextureHelper helper = helpers.remove(label);
    if (helper != null) {
      helper.dispose();
    }
    AudioSource audioSource = audioSources.remove(label);
    if (audioSource != null) {
      audioSource.dispose();
    }
  }
}
