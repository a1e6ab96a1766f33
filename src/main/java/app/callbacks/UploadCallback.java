/*
 * Receives JSON results for two requests, chosen by mode as the class comment describes. In mode
 * 0, success starts the UpdateDownloader payload with a weak reference to the owner's MainActivity
 * delegate and the first result, and an error is only logged. In any other mode, success copies
 * the MediaThumbnail list payload and starts a new thread running a TaskRunnable with action 9 for
 * the upload task and the first result. An error resets the upload task, notifies its
 * uploadCallback through the adapter's handler when one is set, logs the message and shows it on
 * the resumed activity.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.belvodor.vypiios.activities.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.Logger2;
import app.ads.MediaThumbnail;
import app.call.JsonResultCallback;
import app.sheets.CompanySheetBinding;
import fonts.TaskRunnable;
import app.media.CollectionUploadTask;
import app.media.ShowMessageTask;
import app.media.UpdateDownloader;
import app.dispatch.HomeListAdapter;
import vision.frame.MultiTypeHolder;

/**
 * Mode 0 handles the update URL lookup with a MultiTypeHolder owner; any other mode handles a
 * collection upload hash with a CollectionUploadTask owner.
 */
public final class UploadCallback extends JsonResultCallback {
  public final int mode;
  /**
   * Owner and payload types depend on mode, so the casts below hold only when the mode matches the
   * objects passed in.
   */
  public final Object owner;
  public final Object payload;

  public UploadCallback(Object owner, String[] keys, Object payload, int m) {
    // The keys go to the base JsonResultCallback; onSuccess reads only index 0 of the results.
    super(keys);
    this.mode = m;
    this.owner = owner;
    this.payload = payload;
  }

  @Override
  public final void onError(String message) {
    switch (this.mode) {
      case 0:
        Logger2.logError("Failed to get URL for update: ", message, "MainActivity");
        return;
      default:
        CollectionUploadTask task = (CollectionUploadTask)this.owner;
        // The task is reset before the listener and the user hear of the failure.
        task.resetState();
        String s = "Error receiving collectionUploadHash: " + message;
        CompanySheetBinding listener = task.uploadCallback;
        if (listener != null) {
            ((Handler)((HomeListAdapter)listener.adapter).host).post(new androidx.activity.d_2(26, listener));
        }

        Log.e("MediaUploader", s);
        AppCompatActivity activity = task.app.resumedActivity;
        // resumedActivity may be null, and then the error is only logged.
        if (activity != null) {
            activity.runOnUiThread(new ShowMessageTask(activity, s, 0));
        }
    }
  }

  @Override
  public final void onSuccess(String[] results) {
    switch (this.mode) {
      // The activity is wrapped in a WeakReference before being handed to the downloader.
      case 0:
        ((UpdateDownloader)this.payload).execute(new WeakReference((MainActivity)((MultiTypeHolder)this.owner).delegate), results[0]);
        return;
      default:
        // Copying into a new list gives the upload thread its own list, unaffected by later
        // changes to the payload list.
        ArrayList list = new ArrayList();
        Iterator iterator = ((List)this.payload).iterator();

        while(iterator.hasNext()) {
          MediaThumbnail thumbnail = (MediaThumbnail)iterator.next();
          thumbnail.getClass();
          list.add(thumbnail);
        }

        int k = CollectionUploadTask.DEFAULT_FLAGS;
        CollectionUploadTask uploadTask = (CollectionUploadTask)this.owner;
          // The first result is the collection upload hash named in the error text above.
          String s = results[0];
          uploadTask.getClass();
          (new Thread(new TaskRunnable(uploadTask, list, s, 9))).start();
    }
  }
}
