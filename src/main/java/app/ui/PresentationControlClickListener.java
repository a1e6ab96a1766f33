/*
 * Acts on a click according to the index fixed when the listener was built. Index 0 asks the
 * hosting activity for a snapshot, indices 1 to 11 and every unlisted index call the matching
 * option method of the fragment's host, and 12 toggles the video. The toggle reads the capture
 * controller's state and flips video capture. It then sends a freezeVideo message over the socket
 * and sets the pause button's icon and text to match. A null host or activity turns the click into
 * a no-op, except for index 12, which does not look at the host.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvodor.android.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStream;

import app.call.CaptureController;
import app.call.BelvodorSocket;
import app.media.ArActivityHost;

/**
 * Contains listeners for the stream control buttons in PresentationOptionsFragment.
 */
public final class PresentationControlClickListener implements View.OnClickListener
{
    /**
     * Button index
     */
    public final int index;

    /**
     * Fragment that listens to clicks
     */
    public final PresentationOptionsFragment presentationFragment;

    /**
     * Constructor
     * @param index Click listener index
     * @param presentationOptionsFragment Fragment of listener
     */
    public PresentationControlClickListener(@NonNull final PresentationOptionsFragment presentationOptionsFragment, final int index)
    {
        this.index = index;
        this.presentationFragment = presentationOptionsFragment;
    }

    /**
     * Called when a Control button is clicked
     * @param v Whichever button was clicked
     */
    @Override
    public final void onClick(final View v)
    {
        ArActivityHost arCallback;

        // Each button needs its own listener instance, because the action is chosen only by the
        // index, never by the clicked view.
        switch (index)
        {
            case 0:
                // getActivity() is null once the fragment is detached; the cast throws
                // ClassCastException if the activity does not implement ArActivityHost.
                arCallback = (ArActivityHost) presentationFragment.getActivity();
                if (arCallback != null)
                {
                    arCallback.takeSnapshot();
                }
                break;
            case 1:
                // With no host set, the click is dropped without feedback.
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionOneClicked();
                }
                break;
            case 2:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionTwoClicked();
                }
                break;
            case 3:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionThreeClicked();
                }
                break;
            case 4:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionFourClicked();
                }
                break;
            case 5:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionFiveClicked();
                }
                break;
            case 6:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionSixClicked();
                }
                break;
            case 7:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionSevenClicked();
                }
                break;
            case 8:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionEightClicked();
                }
                break;
            case 9:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionNineClicked();
                }
                break;
            case 10:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionTenClicked();
                }
                break;
            case 11:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onOptionElevenClicked();
                }
                break;
            case 12:
                // freeze or resume the video
                freezeVideoOnCountdown(presentationFragment);
                break;
            // Catches every index outside 0 to 12, negative ones included.
            default:
                if (presentationFragment.host != null)
                {
                    presentationFragment.host.onLastOptionClicked();
                }
        }
    }

    /**
     * Freezes the video if it is running (resumes it otherwise) and sends a freezeVideo message
     * over the socket
     * @param presentationFragment Stream parameters fragment
     */
    private void freezeVideoOnCountdown(final PresentationOptionsFragment presentationFragment)
    {
        int buttonTextId;
        CaptureController captureController;
        BelvodorSocket socket;
        boolean isActive;
        boolean isFrozen;

        // The same controller is reached again through the full path when the state is flipped
        // below.
        captureController = presentationFragment.app.rtcManager.networkMonitor;

        // if the video session is null or capturing is not running, the video is not active
        try
        {
            // The && chain stops at the first false, so a null videoSession never reaches
            // hasVideo(), and the first video track is read only when capture is running and the
            // session reports video.
            isActive = captureController.videoSession != null && captureController.running
                    && captureController.videoSession.hasVideo()
                    && ((MediaStream) captureController.videoSession.mediaStream).videoTracks.get(0).enabled();
        }
        catch (final IllegalStateException e)
        {
            // An IllegalStateException from any of these calls counts as not active, so the toggle
            // resumes the video.
            isActive = false;
        }

        // freeze an active video, resume an inactive one
        isFrozen = isActive;
        // Example: a running, enabled track gives isActive true. That leads to
        // setVideoEnabled(false), a message with freeze true, and the play icon with the continue
        // text. Otherwise video is enabled and freeze false is sent.
        presentationFragment.app.rtcManager.networkMonitor.setVideoEnabled(!isFrozen);

        socket = presentationFragment.app.rtcManager.session;
        // Without a socket the local toggle and the button update still happen; only the message
        // is skipped.
        if (socket != null)
        {
            final JSONObject message = new JSONObject();

            try
            {
                message.put("type", "freezeVideo");
                message.put("freeze", isFrozen);
                // The message goes out as a JSON string on the "appointment" event, with null as
                // the second argument.
                socket.socket.emit("appointment", new Object[]{message.toString(), null});
            }
            catch (final JSONException e)
            {
                // The failure is only logged; the video state has already changed and the button
                // is still updated below.
                Log.e("SendFreezeVideo", "JSON Exception");
            }
        }

        // show the matching icon and text on the button
        if (isFrozen)
        {
            presentationFragment.binding.pauseVideoStreamImageView.setImageResource(R.drawable.play_svg);
            buttonTextId = R.string.continue_video_stream;
        }
        else
        {
            presentationFragment.binding.pauseVideoStreamImageView.setImageResource(R.drawable.pause_svg);
            buttonTextId = R.string.pause_video_stream;
        }
        presentationFragment.binding.pauseVideoStreamTextView.setText(buttonTextId);
    }
}
