package app.tasks;

import java.util.List;

import app.ads.BaseTask;
import app.camera.capture.CaptureSession;
import app.media.SelectionListener;

/**
 * Kind 8: puts a fresh task in place of the status bar row at position (the update row after its
 * download was cancelled). The listeners hear the row removed and the new one inserted.
 */
public final class ResultTask implements Runnable {
    public final CaptureSession holder;
    public final int position;
    public final BaseTask task;
    public final int kind;

    public ResultTask(CaptureSession holder, int position, BaseTask task, int kind) {
        this.holder = holder;
        this.position = position;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        List tasks = (List) this.holder.second;
        synchronized (tasks) {
            if (this.position < 0 || this.position >= tasks.size()) {
                return;
            }
            tasks.remove(this.position);
            tasks.add(this.position, this.task);
        }
        for (SelectionListener listener : (List<SelectionListener>) this.holder.fifth) {
            if (listener != null) {
                listener.onRangeSelected(this.position, 1);
                listener.onItemSelected(this.position);
            }
        }
    }
}
