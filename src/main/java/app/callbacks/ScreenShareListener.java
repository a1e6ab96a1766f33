/*
 * Ties media playback in StreamVideoActivity to WebRTC capture. A video size change re-points the
 * video capturer at the player view. Playing-state changes swap the audio track between the screen
 * projection and none, and update the mic icon. Track changes either request screen-capture
 * permission or start playback. The activity's isPaused flag marks that the first play has been
 * handled.
 */
package app.callbacks;

import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.StreamVideoActivity;

import app.call.CaptureController;
import app.dispatch.DispatchTask;
import rtc.PCFactoryProxy;
import app.util.ControlBinding;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class ScreenShareListener implements Player.Listener {
    public final StreamVideoActivity activity;
    public final ControlBinding binding;

    public ScreenShareListener(StreamVideoActivity activity,ControlBinding binding) {
        this.activity=activity;
        this.binding=binding;
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // A new video size points the video capturer back at the player view without activating it.
        activity.app.rtcManager.networkMonitor.setVideoCapturer(activity.playerView,false);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // The first play while isPaused is false sets the flag and, if a projection exists, posts
        // DispatchTask 19 after 250 ms. Every later change takes the else branch. Example: play,
        // pause, play gives the first branch, then a null projection with the mic icon, then the
        // projection with the mic-slash icon.
        if(isPlaying&&!activity.isPaused) {
            activity.isPaused=true;
            if(activity.mediaProjection!=null) {
                // Handler() with no arguments uses the calling thread's Looper, so the delayed
                // task runs on the thread that delivered this callback.
                new Handler().postDelayed(new DispatchTask(19,this),250L);
                ((ImageView)binding.micButton).setImageResource(R.drawable.mic_slash_svg);
            }
        } else {
            CaptureController controller=activity.app.rtcManager.networkMonitor;
            MediaProjection projection=isPlaying?activity.mediaProjection:null;
            // The audio track is switched only while the capture controller has a connection
            // state. Otherwise only the icon changes.
            if(controller.connectionState!=null) {
                AudioDeviceModule module=PCFactoryProxy.audioDeviceModule;
                if(module!=null) {
                    ((JavaAudioDeviceModule)module).switchAudioTrack(projection);
                } else {
                    Log.e("PCFactoryProxy","AudioDeviceModule was null");
                }
            }
            ((ImageView)binding.micButton).setImageResource(!isPlaying?R.drawable.mic_svg:R.drawable.mic_slash_svg);
        }
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        activity.app.preferences.setActive(true);
        // If the tracks hold audio and capture permission is not yet granted, the permission
        // request starts and playback is not resumed here.
        if(tracks.containsType(C.TRACK_TYPE_AUDIO)) {
            if(activity.projectionManager!=null&&!activity.screenCaptureGranted) {
                activity.startActivityForResult(activity.projectionManager.
                    createScreenCaptureIntent(),0);
                return;
            }
        }
        Player player=activity.player;
        // start playback
        player.play();
    }
}
