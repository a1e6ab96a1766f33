/*
 * Holds the views of one media file row: a thumbnail with a play button, a video surface shown
 * only while that row plays, a loading spinner shown while the player prepares, and a progress bar
 * whose maximum is the clip duration. Binding code and the playback listeners switch between these
 * views by visibility, and every bind hides the check box.
 */
package app.appointment.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class MediaViewHolder extends RecyclerView.ViewHolder {

    public final SurfaceView videoSurface;
    public final ImageView imageView;
    public final ImageView playButton;
    public final ProgressBar loadingIndicator;
    public final ProgressBar progressBar;
    public final FrameLayout progressContainer;
    public final CheckBox checkBox;

    public MediaViewHolder(View view) {
        super(view);
        this.videoSurface = (SurfaceView) view.findViewById(R.id.videoSurfaceView);
        this.imageView = (ImageView) view.findViewById(R.id.imageView);
        this.playButton = (ImageView) view.findViewById(R.id.playButtonImageView);
        this.loadingIndicator = (ProgressBar) view.findViewById(R.id.loadingIndicator);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.progressContainer = (FrameLayout) view.findViewById(R.id.progressBarContainer);
        this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
    }
}
