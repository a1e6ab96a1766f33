package tasks;

import android.view.View;
import android.widget.TextView;

import com.belvodor.vypiios.activities.RecordMediaActivity;
import com.belvodor.vypiios.activities.StreamAttachmentActivity;
import com.belvodor.vypiios.customs.TouchImageView;

import app.ads.MediaThumbnail;
import app.ads.MediaType;

import bindings.RecordMediaBinding;

import java.util.Locale;

import viewer.StreamAttachmentBinding;

/**
 * Work on a screen's views by kind. 3: the record screen's photo and video counters and, while a
 * video records, its running time (refreshed every second). 4: once the attachment screen is laid
 * out, the shown image or PDF page becomes the presentation's video source.
 */
public final class BindingTask implements Runnable {
    public final int kind;
    public final Object activity;
    public final Object binding;

    public BindingTask(int kind, Object activity, Object binding) {
        this.kind = kind;
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                RecordMediaActivity activity = (RecordMediaActivity) this.activity;
                RecordMediaBinding binding = (RecordMediaBinding) this.binding;
                int photos = 0;
                int videos = 0;
                for (Object item : activity.mediaFiles) {
                    if (((MediaThumbnail) item).mediaType == 2) {
                        photos++;
                    } else {
                        videos++;
                    }
                }
                if (binding.photoCountTextView != null) {
                    binding.photoCountTextView.setText(String.valueOf(photos));
                }
                if (binding.videoCountTextView != null) {
                    binding.videoCountTextView.setText(String.valueOf(videos));
                }
                activity.mainHandler.removeCallbacks(this);
                TextView time = binding.recordingTimeTextView;
                if (activity.cameraController != null) {
                    // Minutes and seconds since the recording started, e.g. 75 s gives 01:15.
                    long seconds = (System.currentTimeMillis() - activity.startTime) / 1000L;
                    if (time != null) {
                        time.setVisibility(View.VISIBLE);
                        time.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
                    }
                    activity.mainHandler.postDelayed(this, 1000L);
                } else if (time != null) {
                    time.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default: {
                StreamAttachmentActivity activity = (StreamAttachmentActivity) this.activity;
                StreamAttachmentBinding binding = (StreamAttachmentBinding) this.binding;
                TouchImageView shown = (TouchImageView) (activity.attachmentType == MediaType.DOCUMENT
                        ? binding.pdfView : binding.imageView);
                activity.app.rtcManager.networkMonitor.setVideoCapturer(shown, false);
                return;
            }
        }
    }
}
