package app.recording;

import android.util.Log;

import androidx.camera.video.VideoRecordEvent;
import androidx.core.util.Consumer;

import com.belvodor.vypiios.activities.RecordMediaActivity;

import app.ads.MediaThumbnail;

import java.io.File;

/**
 * Events of one video recording into file (kind 4: the record screen's long press). When the
 * recording is finalized the video is put at the front of the media list; a failed recording's
 * file is deleted.
 */
public final class RecordingEventListener implements Consumer<VideoRecordEvent> {
    public final int kind;
    public final RecordMediaActivity activity;
    public final File file;

    public RecordingEventListener(int kind, RecordMediaActivity activity, File file) {
        this.kind = kind;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void accept(VideoRecordEvent event) {
        if (!(event instanceof VideoRecordEvent.Finalize)) {
            return;
        }
        VideoRecordEvent.Finalize finalize = (VideoRecordEvent.Finalize) event;
        RecordMediaActivity activity = this.activity;
        if (finalize.hasError() && finalize.getError() != VideoRecordEvent.Finalize.ERROR_DURATION_LIMIT_REACHED
                && finalize.getError() != VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED) {
            Log.e("RecordMediaActivity", "Video recording failed: " + finalize.getError());
            this.file.delete();
        } else {
            activity.mediaFiles.add(0, new MediaThumbnail(this.file, 1, activity.app));
            if (activity.mediaAdapter != null) {
                activity.mediaAdapter.notifyDataSetChanged();
            }
        }
        activity.cameraController = null;
        activity.timerUpdater.run();
    }
}
