package app.pipeline;

import java.util.List;

import app.camera.capture.CaptureSession;
import app.media.SelectionListener;

/**
 * Kind 11: removes the status bar row at position from the call-state holder's task list and tells
 * the holder's listeners. Posted on the holder's handler; a position past the end does nothing.
 */
public final class IndexedRunnable implements Runnable {
    public final int position;
    public final int kind;
    public final CaptureSession holder;

    public IndexedRunnable(int position, int kind, CaptureSession holder) {
        this.position = position;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        List tasks = (List) this.holder.second;
        synchronized (tasks) {
            if (this.position < 0 || this.position >= tasks.size()) {
                return;
            }
            tasks.remove(this.position);
        }
        for (SelectionListener listener : (List<SelectionListener>) this.holder.fifth) {
            if (listener != null) {
                listener.onRangeSelected(this.position, 1);
            }
        }
    }
}
