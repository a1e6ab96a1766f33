/*
 * A per-item upload response callback that records the item in the caller's successes or failures
 * list. On failure it also logs the item's file and, when an activity is resumed, posts a
 * ShowMessageTask to that activity's UI thread.
 */
package app.media;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.MediaThumbnail;
import app.call.ApiResponseCallback;

import fonts.TaskRunnable;

import java.util.ArrayList;
import java.util.List;

public final class MediaUploadCallback extends ApiResponseCallback {
    public final TaskRunnable owner;
    public final List<MediaThumbnail> successes;
    public final MediaThumbnail item;
    public final List<MediaThumbnail> failures;

    public MediaUploadCallback(TaskRunnable imageUploader, ArrayList<MediaThumbnail> list,
                               MediaThumbnail next, ArrayList<MediaThumbnail> list2) {
        super(2);
        owner = imageUploader;
        successes = list;
        item = next;
        failures = list2;
    }

    @Override
    public void onSuccess() {
        successes.add(item);
    }

    @Override
    public void onError(String message) {
        failures.add(item);
        Log.e("MediaUploader", "Failed: " + item.file.toString());
        // The owner's target must be a CollectionUploadTask; the toast is skipped when no activity is
        // current.
        AppCompatActivity activity = ((CollectionUploadTask) owner.target).app.resumedActivity;
        if (activity != null)
            activity.runOnUiThread(new ShowMessageTask(activity, message, 1));
    }
}
