package dispatch;

import android.net.Uri;

import com.google.ar.sceneform.rendering.ModelRenderable;

import java.io.File;
import java.lang.ref.WeakReference;

import app.ads.AnimationGroup;
import app.callbacks.ArSceneConsumer;
import app.callbacks.AssetDownloadCallback;
import ar.bravotix.TrackableMapper;

/**
 * Work posted to the UI thread once a download is stored. Kind 9: a model downloaded for the AR
 * screen (AssetDownloadCallback) is loaded from its file as a glTF model; the loaded model becomes
 * the screen's selected asset (ArSceneConsumer kind 2), and a failure is shown as a toast
 * (TrackableMapper, its download-callback kind).
 */
public final class UiTaskRunnable implements Runnable {
    public final Object owner;
    public final File file;
    public final WeakReference viewRef;
    public final Object item;
    public final int kind;

    public UiTaskRunnable(Object owner, File file, WeakReference viewRef, Object item, int kind) {
        this.owner = owner;
        this.file = file;
        this.viewRef = viewRef;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9:
            default: {
                AssetDownloadCallback callback = (AssetDownloadCallback) owner;
                AnimationGroup asset = (AnimationGroup) item;
                ModelRenderable.builder()
                        .setSource(callback.activity, Uri.fromFile(file))
                        .setIsFilamentGltf(true)
                        .setAsyncLoadEnabled(true)
                        .build()
                        .thenAccept(new ArSceneConsumer(callback, viewRef, asset, 2))
                        .exceptionally(new TrackableMapper(12, callback));
                return;
            }
        }
    }
}
