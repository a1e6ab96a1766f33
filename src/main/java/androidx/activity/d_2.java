/*
 * Runs one of several unrelated UI or background tasks, chosen by the integer code in a, against
 * the object in b, which each branch casts to the type it expects. Codes 19 and 22 to 28 act on
 * views, adapters or an upload task, code 20 always throws, and any other code polls a download
 * until it stops. Code 25 reposts the same instance, so one object can act as a repeating tick.
 * Callers must pair each code with a target of the matching type, or the cast throws
 * ClassCastException.
 */
package androidx.activity;

import app.ads.TitledText;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import adapters.CompanyAdapter;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.activities.PresentationActivity;

import vision.frame.MultiTypeHolder;

import app.dispatch.HomeListAdapter;

import java.util.List;

import app.appointment.ui.InvitationViewHolder;
import app.appointment.ui.MediaFileAdapter;
import app.appointment.ui.PlaybackPreparedListener;

import app.camera.capture.CaptureSession;
import app.media.CollectionUploadTask;
import app.pipeline.IndexedRunnable;
import app.sheets.CompanySheetBinding;
import app.media.UpdateDownloader;

import app.ads.ArRegistry;
import app.callbacks.SecondaryPresentation;

/**
 * Runnable that picks one of several tasks by {@code a} and runs it on the object held in {@code b}.
 */
public final class d_2 implements Runnable {

    /**
     * Selects the switch branch; any code without its own case, such as 21 or values below 19,
     * runs the download-polling default.
     */
    public final int a;

    public final Object b;

    public d_2(int type, Object target) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 19: {
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, and "input_method" is the
                // input-method system service name.
                View view = (View) this.b;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
                return;
            }
            case 20:
                // Throws with the builder's accumulated text as the message, so this code never
                // returns normally.
                throw new NullPointerException(((StringBuilder) this.b).toString());
            // Codes 22 and 23 differ only in the owner's activity type; both set the owner's pager
            // adapter to page mode 1.
            case 22:
                ((ArActivity) ((androidx.viewpager2.adapter.SidePageCloseCallback) this.b).owner).pageAdapter.setPageMode(1);
                return;
            case 23:
                ((PresentationActivity) ((androidx.viewpager2.adapter.SidePageCloseCallback) this.b).owner).pagerAdapter.setPageMode(1);
                return;
            case 24: {
                SecondaryPresentation picker = (SecondaryPresentation) this.b;
                // Lays out marker views around the selection: the one at wrapIndex(selectedIndex,
                // 2) goes past the right overlay, previous on the left, current in the middle,
                // next on the right.
                TextView textView = picker.markerViews[picker.wrapIndex(picker.selectedIndex, 2)];
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP and colour -1 is opaque white; this view
                // keeps whatever text it already had.
                textView.setTextSize(2, 14.0f);
                textView.setY(picker.overlayLeftView.getY());
                textView.setTextColor(-1);
                // Shifted right by the gap between the right and middle centres, e.g. centres 500
                // and 300 with the right overlay at x 460 give x 660.
                textView.setX((SecondaryPresentation.centerX(picker.overlayRightView) - SecondaryPresentation.centerX(picker.overlayMiddleView)) + picker.overlayRightView.getX());
                TitledText previous = picker.presentationObserver.getPrevious();
                TextView textView2 = picker.markerViews[picker.wrapIndex(picker.selectedIndex, 1)];
                textView2.setText(previous != null ? previous.truncatedTitle() : "");
                textView2.setTextSize(2, 14.0f);
                // measure(0, 0) uses UNSPECIFIED specs, so the measured width is the text's
                // natural width, used to centre it: a centre of 120 and width 80 give x 80.
                textView2.measure(0, 0);
                textView2.setX(SecondaryPresentation.centerX(picker.overlayLeftView) - (((float) textView2.getMeasuredWidth()) / 2.0f));
                textView2.setY(picker.overlayLeftView.getY());
                textView2.setTextColor(-1);
                TitledText current = picker.presentationObserver.getCurrent();
                TextView textView3 = picker.markerViews[picker.selectedIndex];
                textView3.setText(current != null ? current.truncatedTitle() : "");
                // The current title is drawn larger, 16 sp against 14 sp for its neighbours.
                textView3.setTextSize(2, 16.0f);
                textView3.measure(0, 0);
                textView3.setX(SecondaryPresentation.centerX(picker.overlayMiddleView) - (((float) textView3.getMeasuredWidth()) / 2.0f));
                textView3.setY(picker.overlayMiddleView.getY());
                textView3.setTextColor(-1);
                TitledText next = picker.presentationObserver.getNext();
                // Wraps to index 0 after the last array slot.
                TextView textView4 = picker.markerViews[(picker.selectedIndex + 1) % picker.markerViews.length];
                textView4.setText(next != null ? next.truncatedTitle() : "");
                textView4.setTextSize(2, 14.0f);
                textView4.measure(0, 0);
                textView4.setX(SecondaryPresentation.centerX(picker.overlayRightView) - (((float) textView4.getMeasuredWidth()) / 2.0f));
                textView4.setY(picker.overlayRightView.getY());
                textView4.setTextColor(-1);
                // Ordinal 0 clears the content and keeps the current title at the middle overlay's
                // Y; 1 clears it and moves the title to lastSpacing; 2 shows the current item's
                // content and uses lastSpacing; any other ordinal leaves the content and the Y set
                // above.
                int ordinal = ArRegistry.state.ordinal();
                if (ordinal == 0) {
                    picker.overlayContentView.setText("");
                    textView3.setY(picker.overlayMiddleView.getY());
                    return;
                } else if (ordinal != 1) {
                    if (ordinal == 2) {
                        // getCurrent is queried again; when it is null the content text is left as
                        // it was.
                        if (picker.presentationObserver.getCurrent() != null) {
                            picker.overlayContentView.setText(picker.presentationObserver.getCurrent().content);
                        }
                        textView3.setY(picker.lastSpacing);
                        return;
                    }
                    return;
                } else {
                    picker.overlayContentView.setText("");
                    textView3.setY(picker.lastSpacing);
                    return;
                }
            }
            case 25: {
                PlaybackPreparedListener playbackPreparedListener = (PlaybackPreparedListener) this.b;
                MediaFileAdapter mediaFileAdapter = (MediaFileAdapter) playbackPreparedListener.surfaceCallback.clickListener.adapter;
                // Keeps ticking only while a holder is bound and the player is prepared or
                // playing; once this is false nothing is reposted and the loop ends.
                if (mediaFileAdapter.currentHolder != null && (mediaFileAdapter.prepared || mediaFileAdapter.player.isPlaying())) {
                    MediaFileAdapter playingAdapter = (MediaFileAdapter) playbackPreparedListener.surfaceCallback.clickListener.adapter;
                    // Animated progress update to the player's current position, after which this
                    // same runnable is reposted 250 ms later.
                    playingAdapter.currentHolder.progressBar.setProgress(playingAdapter.player.getCurrentPosition(), true);
                    ((MediaFileAdapter) playbackPreparedListener.surfaceCallback.clickListener.adapter).handler.postDelayed(this, 250L);
                    return;
                }
                return;
            }
            case 26:
                ((HomeListAdapter) ((CompanySheetBinding) this.b).adapter).notifyDataSetChanged();
                return;
            case 27: {
                CompanyAdapter adapter = (CompanyAdapter) this.b;
                InvitationViewHolder invitationViewHolder = (InvitationViewHolder) adapter.holder;
                // The bar is cleared without animation before the update-available label is shown.
                invitationViewHolder.progressBar.setProgress(0, false);
                InvitationViewHolder invitationViewHolder2 = (InvitationViewHolder) adapter.holder;
                invitationViewHolder2.statusTextView.setText(R.string.update_available);
                return;
            }
            case 28: {
                CollectionUploadTask collectionUploadTask = (CollectionUploadTask) this.b;
                // Tasks without a product hash are left untouched: no post and no reset.
                if (collectionUploadTask.productHash != null) {
                    CompanySheetBinding callback = collectionUploadTask.uploadCallback;
                    if (callback != null) {
                        // List.indexOf gives -1 when the task is absent, and that value is still
                        // posted.
                        int indexOf = ((List) ((HomeListAdapter) callback.adapter).extras).indexOf(collectionUploadTask);
                        // Runs the action posted with code 11 on the holder's handler thread
                        // rather than the current one.
                        CaptureSession dispatcher = ((MainActivity) ((MultiTypeHolder) ((HomeListAdapter) callback.adapter).support).delegate).appointmentsHolder;
                        ((Handler) dispatcher.third).post(new IndexedRunnable(indexOf, 11, dispatcher));
                    }
                    // The reset happens even when no callback is attached.
                    collectionUploadTask.resetState();
                    return;
                }
                return;
            }
            default:
                // Polls the download manager about every 250 ms while status stays below 100.
                while (((UpdateDownloader) this.b).status < 100) {
                    UpdateDownloader downloader = (UpdateDownloader) this.b;
                    try {
                        Cursor cursor = downloader.downloadManager.query(new DownloadManager.Query().setFilterById(downloader.downloadId));
                        try {
                            Thread.sleep(250L);
                            cursor.moveToFirst();
                            // The product is computed as long so large sizes do not overflow int:
                            // 30,000,000 bytes times 100 exceeds Integer.MAX_VALUE. 512 of 2048
                            // bytes gives 25; a total of 0 throws ArithmeticException, which is
                            // handled below.
                            int percent = (int) ((((long) cursor.getInt(cursor.getColumnIndex("bytes_so_far"))) * 100) / ((long) cursor.getInt(cursor.getColumnIndex("total_size"))));
                            // The listener fires only for a changed value below 100, so repeated
                            // readings and 100 itself are never reported.
                            if (downloader.status != percent && downloader.status < 100 && percent < 100) {
                                downloader.status = percent;
                                if (downloader.listener != null) {
                                    downloader.listener.onProgress(percent);
                                }
                            }
                        } catch (Throwable th2) {
                            // Closes the cursor on failure and attaches any close error as
                            // suppressed, as try-with-resources would.
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                } catch (Throwable th3) {
                                    th2.addSuppressed(th3);
                                }
                            }
                            throw th2;
                        }
                        cursor.close();
                    } catch (Exception e4) {
                        // Any failure, including an empty cursor, a missing column or an
                        // interrupted sleep, is logged and ends polling.
                        Log.e("Updater", "Exception: " + e4.getMessage());
                        return;
                    }
                }
                return;
        }
    }
}
