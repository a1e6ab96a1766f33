package app.callbacks;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.belvodor.vypiios.activities.RecordMediaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the captured JPEG from the activity's byteBuffer, rotates it, re-encodes it and writes it
 * to a temp file.
 */
public final class PhotoCapture implements ImageCapture.OnImageSavedCallback {
  public final RecordClickListener state;

  public PhotoCapture(RecordClickListener state) {
    this.state = state;
  }

  @Override
  public final void onError(ImageCaptureException exception) {
    Log.e("RecordMediaActivity", "Failed to capture image: " + exception.getMessage());
  }

  @Override
  public final void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
    // We have now received the photo from the camera. Now we must rotate it if necessary.
    // Matrix gets used to perform a rotation of the photo
    Matrix matrix = new Matrix();
    RecordClickListener state = this.state;
    // The rotation is 90 degrees only when the listener was created with rotated set; otherwise
    // the angle is 0.
    matrix.postRotate(state.rotated ? 90F : 0F);
    RecordMediaActivity activity = state.activity;
    // Extract our JPEG photo
    // As the rotation happens directly we must use the original bytes and convert them to a Bitmap
    byte[] v = activity.byteBuffer.toByteArray();
    // reset global buffer to reuse it afterwards
    activity.byteBuffer.reset();
    // decode byte array to bitmap for rotation
    Bitmap bitmap = BitmapFactory.decodeByteArray(v, 0, v.length);
    // Create rotated bitmap
    Bitmap rot_Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,  true);
    // Compress bitmap to our reusable buffer
    rot_Bitmap.compress(Bitmap.CompressFormat.JPEG, 75, activity.byteBuffer);
    // Free bitmaps memory
    bitmap.recycle();
    rot_Bitmap.recycle();
    // Get bytes from buffer
    byte[] final_photo_bytes = activity.byteBuffer.toByteArray();

    // create file to store the photo and store it
    File final_image_file = activity.createTempMediaFile();
    // createTempMediaFile may return null. Then nothing is written and no save task is posted.
    if (final_image_file != null) {
      FileOutputStream photoFosOut = null;
      try {
        photoFosOut = new FileOutputStream(final_image_file);
        photoFosOut.write(final_photo_bytes);
      } catch (Exception e) {
        Log.e("RecordMediaActivity", "Failed to write image to storage: " + e.getMessage());
        final_image_file = null;
      } finally {
        try {
          if (photoFosOut != null) {
            photoFosOut.close();
          }
        } catch (IOException e) {
          Log.e("RecordMediaActivity", "Failed to close output stream when writing image to storage: " + e.getMessage());
        }
      }
    } else {
      final_image_file = null;
    }
    // Clear the shared buffer so the next capture starts empty.
    activity.byteBuffer.reset();
    if (final_image_file != null)
      activity.mainHandler.post(new PhotoSaveTask(this, final_image_file, state.rotated, state.views));
  }
}
