/*
 * Starts a video recording when the record button is long-pressed. In portrait mode it only shows
 * a toast. Otherwise it prepares a recording into a new temp file and starts it, with events
 * delivered on the main thread to a RecordingEventListener. It keeps the running recording in
 * cameraController and starts the on-screen timer from the current time.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;

import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recorder;
import androidx.core.content.ContextCompat;

import app.recording.RecordingEventListener;
import app.util.ToastUtil;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.RecordMediaActivity;

import java.io.File;
import java.util.concurrent.Executor;

public final class RecordLongClickListener implements View.OnLongClickListener{
    public final RecordMediaActivity activity;
    public final boolean portraitMode;

    public RecordLongClickListener(RecordMediaActivity activity, boolean portraitMode) {
        this.activity = activity;
        this.portraitMode = portraitMode;
    }

    @Override
    public final boolean onLongClick(View view) {
        RecordMediaActivity activity = this.activity;
        if (this.portraitMode) {
            ToastUtil.show(R.string.portrait_rec_video_message, activity, 1);
            // Returning true consumes the long press even though nothing is recorded.
            return true;
        }
        final File outputFile = activity.createTempMediaFile();
        // Without a temp file the long press is not consumed and no recording starts.
        if (outputFile == null) return false;
        Recorder recorder = activity.mediaSaver;
        FileOutputOptions outputOptions = new FileOutputOptions.Builder(outputFile).build();
        PendingRecording pendingRecording = recorder.prepareRecording(activity, outputOptions);

        Executor executor = ContextCompat.getMainExecutor(activity);
        RecordingEventListener listener = new RecordingEventListener(4, activity, outputFile);

        // Starting while the recorder already holds a recording throws IllegalStateException.
        activity.cameraController = pendingRecording.start(executor, listener);

        // startTime is set just before the timer updater's first run.
        activity.startTime = System.currentTimeMillis();
        activity.timerUpdater.run();

        return true;
    }
}
