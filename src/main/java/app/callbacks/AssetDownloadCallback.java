/*
 * Writes a downloaded AR asset to disk and hands the file to the UI thread. The bytes are saved
 * under the activity's arAssetsDir, then a UiTaskRunnable with action 9 receives the file, the
 * weak view reference and the asset. On a write error the stack trace is printed and nothing is
 * posted. Out-of-memory and other download failures are only logged, and progress updates are
 * ignored.
 */
package app.callbacks;

import android.util.Log;

import com.belvodor.vypiios.activities.ArActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import dispatch.UiTaskRunnable;
import download.DownloadCallback;
import app.log.Logger2;
import app.ads.AnimationGroup;

public final class AssetDownloadCallback extends DownloadCallback {
  public final ArActivity activity;
  public final AnimationGroup asset;
  /**
   * Held weakly so a pending download does not keep the target view alive.
   */
  public final WeakReference viewRef;

  public AssetDownloadCallback(ArActivity activity, AnimationGroup asset, WeakReference viewRef) {
    super(null);
    this.activity = activity;
    this.asset = asset;
    this.viewRef = viewRef;
  }

  @Override
  public final void onDownloaded(byte[] data) {
    AnimationGroup asset = this.asset;
    ArActivity act = this.activity;
    try {
      // The file name is the model id and version joined by an underscore, inside the activity's asset
      // directory.
      File f = new File(act.arAssetsDir, asset.modelId + "_" + asset.version);
      FileOutputStream s = new FileOutputStream(f);
      try {
        s.write(data);
      } finally {
        // Closing in finally releases the file handle even if the write throws; that IOException
        // then reaches the outer catch.
        s.close();
      }
      f.getName();
      act.runOnUiThread(new UiTaskRunnable(this, f, this.viewRef, this.asset, 9));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onOomException(String message) {
    // An out-of-memory failure is logged without its message.
    Log.e("ArActivity", "OOM exception when downloading asset");
  }

  @Override
  public final void onFailure(String message) {
    Logger2.logError("Failed to download asset: ", message, "ArActivity");
  }

  @Override
  public final void onProgress(int progress) {
  }
}
