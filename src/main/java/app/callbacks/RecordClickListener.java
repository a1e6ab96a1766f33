/*
 * Takes a photo when the record button is tapped. The camera writes the JPEG into the activity's
 * shared byteBuffer on the activity's executor. A PhotoCapture built from this listener then reads
 * that buffer, using the rotated flag and views this listener carries.
 */
package app.callbacks;

import android.view.View;

import com.belvodor.vypiios.activities.RecordMediaActivity;

import bindings.RecordMediaBinding;
import androidx.camera.core.ImageCapture;

public final class RecordClickListener implements View.OnClickListener {
  public final RecordMediaActivity activity;
  public final boolean rotated;
  public final RecordMediaBinding views;

  public RecordClickListener(RecordMediaActivity activity, boolean rotated, RecordMediaBinding views) {
    this.activity = activity;
    this.rotated = rotated;
    this.views = views;
  }

  @Override
  public final void onClick(View view) {
    RecordMediaActivity activity = this.activity;
      // A short vibration on every tap.
      activity.app.vibrateBriefly();
      // The output target is the in-memory buffer rather than a file, so PhotoCapture has to read
      // and reset it.
      ImageCapture.OutputFileOptions desiredState = new ImageCapture.OutputFileOptions.Builder(activity.byteBuffer).build();
      activity.recordingSession.takePicture(desiredState, activity.executor, new PhotoCapture(this));
  }
}
