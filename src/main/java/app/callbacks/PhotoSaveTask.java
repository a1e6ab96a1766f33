/*
 * Runs on the main thread after a photo has been written, adding it to the front of the activity's
 * media list as a MediaThumbnail of type 2. When refreshUi is set, it also refreshes the adapter
 * and relabels the share button with the media count, enabling the button only for a non-empty
 * list. The activity's timerUpdater runs in every case.
 */
package app.callbacks;

import android.view.View;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.RecordMediaActivity;

import java.io.File;
import java.util.Iterator;

import bindings.RecordMediaBinding;
import app.ads.MediaThumbnail;

public final class PhotoSaveTask implements Runnable {
  public final PhotoCapture owner;
  public final File photo;
  public final boolean refreshUi;
  public final RecordMediaBinding views;

  public PhotoSaveTask(PhotoCapture owner, File photo, boolean refreshUi, RecordMediaBinding views) {
    this.owner = owner;
    this.photo = photo;
    this.refreshUi = refreshUi;
    this.views = views;
  }

  @Override
  public void run() {
    RecordClickListener state = this.owner.state;
    RecordMediaActivity activity = state.activity;
    activity.mediaFiles.add(0, new MediaThumbnail(this.photo, 2, activity.app));
    if (this.refreshUi) {
      activity.mediaAdapter.notifyDataSetChanged();
      int count = 0;
      // Counting by iteration gives the list size; since a photo was just added at index 0, the
      // count here is at least 1, so the button ends up enabled at full alpha.
      Iterator iterator = activity.mediaFiles.iterator();

      while(iterator.hasNext()) {
        MediaThumbnail thumbnail = (MediaThumbnail)iterator.next();
        thumbnail.getClass();
        ++count;
      }

      this.views.shareButton.setText(activity.getString(R.string.save_amount_media, new Object[]{count}));
      boolean enabled = count != 0;
      View saveButton = this.views.shareButton;
      saveButton.setEnabled(enabled);
      saveButton.setAlpha(count == 0 ? 0.5F : 1.0F);
    }
    activity.timerUpdater.run();
  }
}
