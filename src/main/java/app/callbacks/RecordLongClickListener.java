package app.callbacks;

import android.content.Context;
import android.view.View;

import androidx.core.app.g_2;

import app.recording.RecordingEventListener;
import app.util.ToastUtil;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.RecordMediaActivity;

import h7.w_2;
import i0.d_2;
import i0.f0_2;
import i0.g0_2;
import i0.h0_2;
import i0.h_2;
import i0.n_2;
import i0.t_2;
import i7.o6_2;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Long-press handler that starts a video recording into a new temp file. Returning true consumes
 * the press.
 */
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
        // In portrait mode only a toast is shown and no recording starts, but the press still
        // counts as handled.
        if (this.portraitMode) {
            ToastUtil.show(R.string.portrait_rec_video_message, activity, 1);
            return true;
        }
        final File outputFile = activity.createTempMediaFile();
        // If no temp file can be created, false is returned so the long press stays unconsumed.
        if (outputFile == null) return false;
        g0_2 recorder = activity.mediaSaver;
        Long nil = 0L;
        Long nil2 = 0L;
        String missing = "";
        if (nil == null) missing = " fileSizeLimit";
        if (nil2 == null) missing = missing.concat(" durationLimitMillis");
        if (!missing.isEmpty()) throw new IllegalStateException("Missing required properties:".concat(missing));
        d_2 outputOptions = new d_2(nil, nil2, outputFile);
        n_2 pendingRecording = new n_2(outputOptions);

        Context context = w_2.i(activity);
        Executor executor = g_2.c(activity);
        RecordingEventListener listener = new RecordingEventListener(4, activity, outputFile);

        long recordId;
        h_2 handler;
        IOException startError = null;
        int recordingErrorCode = 0;

        w_2.g(executor, "Listener Executor can't be null.");
        // The id bump and the state check-and-set share recorder.g, so two starts cannot get the
        // same id or both claim an accepting state.
        synchronized (recorder.g) {
            recordId = recorder.n + 1L;
            recorder.n = recordId;
            // Ordinals 0, 3, 6, 7 and 8 accept a new recording. 1 and 2 mean recorder.m already
            // holds one, and 4 and 5 mean recorder.l does.
            switch (recorder.i.ordinal()) {
                case 0:
                case 3:
                case 6:
                case 7:
                case 8:
                    if (recorder.i == f0_2.IDLING) {
                        w_2.h("Expected recorder to be idle but a recording is either pending or in progress.", recorder.l == null && recorder.m == null);
                    }

                    handler = null;
                    try {
                        // Keeps the IOException catch below legal for the compiler
                        if (false) {
                            throw (IOException) null;
                        }
                        h_2 record = new h_2(pendingRecording, executor, listener, false, recordId);
                        record.a0(context);
                        // recorder.m is assigned before the state moves to PENDING_RECORDING.
                        recorder.m = record;
                        // Only IDLING and ERROR queue a start task on recorder.d. Other accepting
                        // states only change state.
                        if (recorder.i == f0_2.IDLING) {
                            recorder.w(f0_2.PENDING_RECORDING);
                            recorder.d.execute(new t_2(recorder, 0));
                            break;
                        }

                        if (recorder.i == f0_2.ERROR) {
                            recorder.w(f0_2.PENDING_RECORDING);
                            recorder.d.execute(new t_2(recorder, 1));
                            break;
                        }

                        recorder.w(f0_2.PENDING_RECORDING);
                    } catch (IOException e) {
                        // The error is only recorded here and is reported after the lock is
                        // released.
                        recordingErrorCode = 5;
                        startError = e;
                    }
                    break;
                case 1:
                case 2:
                    handler = recorder.m;
                    Objects.requireNonNull(handler);
                    break;
                case 4:
                case 5:
                    handler = recorder.l;
                    break;
                default:
                    handler = null;
            }
        }

        // A non-null handler means a recording was already held, so starting again throws.
        if (handler != null) {
            throw new IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
        } else {
            if (recordingErrorCode != 0) {
                o6_2.a("Recorder", "Recording was started when the Recorder had encountered error " + startError);
                // On a start error, the recorder still gets an h_2 carrying the error code, and
                // the controller is still created with its flag set to true.
                recorder.h(new h_2(pendingRecording, executor, listener, false, recordId), recordingErrorCode);
                activity.cameraController = new h0_2(recorder, recordId, pendingRecording, true);
            } else {
                activity.cameraController = new h0_2(recorder, recordId, pendingRecording, false);
            }
        }

        // The timer counts from this point, after the start request.
        activity.startTime = System.currentTimeMillis();
        activity.timerUpdater.run();

        return true;
    }
}
