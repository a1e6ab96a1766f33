package app.tasks;

import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.ads.BaseTask;
import app.camera.capture.CaptureSession;
import app.media.CameraController;
import app.media.SelectionListener;
import session.SessionRecord;

/**
 * One task per kind.
 * Kind 6 (PresentationCallbacks, on the UI thread): the likes count arrived; the call screen's
 * count shows it and its heart pulses, as the AR screen's does (ValueRunnable 6).
 * Kind 8: puts a fresh task in place of the status bar row at position (the update row after its
 * download was cancelled). The listeners hear the row removed and the new one inserted.
 * Kind 9 (CameraFrameCallback, on the capturer's executor): looks for faces in one NV21 frame of the
 * USB camera and keeps their rectangles in boxes, which every frame sent is blurred over.
 */
public final class ResultTask implements Runnable {
    public final Object owner;
    public final Object data;
    public final int value;
    public final int kind;

    /** Kind 8: holder is the status bar's CaptureSession, task the row put at position. */
    public ResultTask(Object holder, int position, Object task, int kind) {
        this.owner = holder;
        this.data = task;
        this.value = position;
        this.kind = kind;
    }

    /** Kinds 6 and 9. */
    public ResultTask(Object owner, Object data, int value, int kind) {
        this.owner = owner;
        this.data = data;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6: {
                SessionRecord views = (SessionRecord) this.data;
                views.likesCountTextView.setText(String.valueOf(this.value));
                ImageView heart = views.heartImageView;
                heart.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(50L)
                        .withEndAction(new HeartShrink(heart));
                return;
            }
            case 9: {
                CameraController uvc = (CameraController) this.owner;
                byte[] frame = (byte[]) this.data;
                InputImage image = InputImage.fromByteArray(frame, uvc.width, uvc.height, this.value,
                        InputImage.IMAGE_FORMAT_NV21);
                try {
                    List<Face> faces = Tasks.await(uvc.faceDetector.process(image));
                    uvc.boxes = new ArrayList(faces);
                } catch (ExecutionException | InterruptedException e) {
                    Log.e("ResultTask", "Face detection failed", e);
                }
                return;
            }
            default: {
                CaptureSession holder = (CaptureSession) this.owner;
                int position = this.value;
                List tasks = (List) holder.second;
                synchronized (tasks) {
                    if (position < 0 || position >= tasks.size()) {
                        return;
                    }
                    tasks.remove(position);
                    tasks.add(position, (BaseTask) this.data);
                }
                for (SelectionListener listener : (List<SelectionListener>) holder.fifth) {
                    if (listener != null) {
                        listener.onRangeSelected(position, 1);
                        listener.onItemSelected(position);
                    }
                }
            }
        }
    }

    /** Shrinks the heart back once it has grown. */
    static final class HeartShrink implements Runnable {
        final ImageView heart;

        HeartShrink(ImageView heart) {
            this.heart = heart;
        }

        @Override
        public void run() {
            heart.animate().scaleXBy(-0.2f).scaleYBy(-0.2f).setDuration(50L);
        }
    }
}
