// Stand-in for the conference client SDK's holder of the shared WebRTC PeerConnectionFactory (the app calls
// it PCFactoryProxy): the application context, the EGL context capturers share, the audio device module, and
// the factory, made once on first use. Part of the conference client replacement (see conference.RoomClient).
package rtc;

import android.content.Context;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class PCFactoryProxy {
  public static Context context;
  public static EglBase.Context localContext;
  public static AudioDeviceModule audioDeviceModule;
  private static PeerConnectionFactory peerConnectionFactory;

  private PCFactoryProxy() {
  }

  /** Sets the application context (and the EGL context capturers share, which may be null). */
  public static synchronized void initialize(Context applicationContext,
      EglBase.Context eglContext) {
    context = applicationContext;
    localContext = eglContext;
  }

  public static synchronized PeerConnectionFactory instance() {
    if (peerConnectionFactory == null) {
      if (context == null) {
        throw new IllegalStateException("PCFactoryProxy.initialize was not called.");
      }
      PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions
          .builder(context).createInitializationOptions());
      if (audioDeviceModule == null) {
        audioDeviceModule = JavaAudioDeviceModule.builder(context).createAudioDeviceModule();
      }
      peerConnectionFactory = PeerConnectionFactory.builder()
          .setOptions(new PeerConnectionFactory.Options())
          .setAudioDeviceModule(audioDeviceModule)
          .createPeerConnectionFactory();
    }
    return peerConnectionFactory;
  }
}
