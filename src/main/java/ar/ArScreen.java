package ar;

import app.ads.MediaThumbnail;
import app.media.CollectionUploadTask;
import app.media.MediaUploadCallback;

import fonts.TaskRunnable;

import java.util.ArrayList;

/**
 * Outcome of one video's HTTP upload in the collection upload loop (fonts.TaskRunnable kind 9).
 * The server is told whether the file arrived; its answer puts the item in the completed list
 * (arrived and acknowledged) or the failed list, which lets the loop go on to the next item.
 */
public final class ArScreen {
    public final TaskRunnable runner;
    public final ArrayList completed;
    public final MediaThumbnail item;
    public final ArrayList failed;

    public ArScreen(TaskRunnable runner, ArrayList completed, MediaThumbnail item, ArrayList failed) {
        this.runner = runner;
        this.completed = completed;
        this.item = item;
        this.failed = failed;
    }

    public final void onUploadComplete() {
        CollectionUploadTask task = (CollectionUploadTask) this.runner.target;
        task.app.rtcManager.sendUploadStatus((String) this.runner.extra, true,
                new MediaUploadCallback(this.runner, this.completed, this.item, this.failed));
    }

    /** A failed upload is reported too; either answer files the item as failed. */
    public final void onUploadFailed() {
        CollectionUploadTask task = (CollectionUploadTask) this.runner.target;
        task.app.rtcManager.sendUploadStatus((String) this.runner.extra, false,
                new MediaUploadCallback(this.runner, this.failed, this.item, this.failed));
    }
}
