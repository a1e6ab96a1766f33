package com.belvodor.vypiios.activities;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.viewbinding.ViewBindings;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.customs.InvalidaterPlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ads.ArRegistry;
import app.callbacks.ScreenShareListener;
import app.callbacks.UiCallback;
import app.dispatch.ClickAction;
import app.media.OverlayDialogs;
import app.util.ControlBinding;

/**
 * Plays one video attachment full screen during a presentation. The player view becomes the
 * presentation's video source; the video's sound goes into the call through a screen capture
 * (media projection) that the user grants when the video has an audio track. Like the image and
 * PDF viewer, back is ignored and onPause finishes the activity.
 */
public class StreamVideoActivity extends AppCompatActivity {
    public static final int REQUEST_SCREEN_CAPTURE = 0;
    public BelvodorOS app;
    public InvalidaterPlayerView playerView;
    public ExoPlayer player;
    /** Set by the player listener on the first start of playback. */
    public boolean isPaused;
    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;
    /** Set once the user has answered the screen capture prompt, whatever the answer. */
    public boolean screenCaptureGranted;
    public UiCallback videoLoadRequest;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
        );
        View root = getLayoutInflater().inflate(R.layout.activity_stream_video, null, false);
        int missingId = R.id.closeButton;
        FloatingActionButton closeButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.closeButton);
        if (closeButton != null) {
            missingId = R.id.micButton;
            ImageView micButton = (ImageView) ViewBindings.findChildViewById(root, R.id.micButton);
            if (micButton != null) {
                missingId = R.id.playerView;
                InvalidaterPlayerView videoView = (InvalidaterPlayerView) ViewBindings.findChildViewById(root, R.id.playerView);
                if (videoView != null) {
                    ControlBinding binding = new ControlBinding(root, micButton);
                    app = (BelvodorOS) getApplicationContext();
                    Bundle extras = getIntent().getExtras();
                    String url = extras == null ? null : extras.getString("url");
                    if (url == null) {
                        Log.e("StreamVideoActivity", "StreamVideoActivity: Was not able to extract extras from intent");
                        finish();
                        return;
                    }
                    playerView = videoView;
                    projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                    closeButton.setOnClickListener(new ClickAction(12, this));
                    player = new ExoPlayer.Builder(this).build();
                    playerView.setPlayer(player);
                    // The listener starts playback once the tracks are known, after asking for
                    // the screen capture when the video has sound.
                    player.addListener(new ScreenShareListener(this, binding));
                    player.setMediaItem(MediaItem.fromUri(url));
                    player.prepare();
                    ArRegistry.register(videoLoadRequest = new UiCallback(3, this));
                    setContentView((ConstraintLayout) root);
                    return;
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCREEN_CAPTURE) {
            return;
        }
        // A refusal plays the video without its sound in the call.
        screenCaptureGranted = true;
        if (resultCode == RESULT_OK && data != null) {
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        }
        if (player != null) {
            player.play();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen ends it, as in the attachment viewer, except before playback starts
        // while the screen capture prompt may be up.
        if (!screenCaptureGranted && player != null && !player.isPlaying()) {
            return;
        }
        finish();
    }

    @Override
    public final void onStop() {
        super.onStop();
        ArRegistry.unregister(videoLoadRequest);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        ArRegistry.register(videoLoadRequest);
    }

    @Override
    public final void onBackPressed() {   // the back button is disabled
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        OverlayDialogs.dismissForActivity(this);
    }
}
