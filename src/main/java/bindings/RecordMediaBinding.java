package bindings;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of activity_record_media. The list, the counters, the timer and the cancel and save
 * (share) buttons are in the portrait layout only and are null in landscape.
 */
public final class RecordMediaBinding {
    public final ConstraintLayout root;
    public final AppCompatButton cancelButton;
    public final TextView photoCountTextView;
    public final FloatingActionButton recordButton;
    public final TextView recordingTimeTextView;
    public final RecyclerView recyclerView;
    public final AppCompatButton shareButton;
    public final TextView videoCountTextView;
    public final PreviewView videoView;

    public RecordMediaBinding(ConstraintLayout root, AppCompatButton cancelButton, TextView photoCountTextView,
            FloatingActionButton recordButton, TextView recordingTimeTextView, RecyclerView recyclerView,
            AppCompatButton shareButton, TextView videoCountTextView, PreviewView videoView) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.photoCountTextView = photoCountTextView;
        this.recordButton = recordButton;
        this.recordingTimeTextView = recordingTimeTextView;
        this.recyclerView = recyclerView;
        this.shareButton = shareButton;
        this.videoCountTextView = videoCountTextView;
        this.videoView = videoView;
    }
}
