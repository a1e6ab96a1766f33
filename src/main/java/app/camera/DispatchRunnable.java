/*
 * Runs one of five actions chosen by the integer type given to the constructor. Each branch reads
 * its receiver from target and its two arguments from value and extra, then changes that
 * receiver's lists, views or adapters directly. Three branches update a list and tell its
 * observers how it changed. Two branches remove a ring marker from both an activity and the
 * secondary viewport, and one of those three list branches also counts loaded media for a share
 * button label. Nothing is returned, so callers see the effect only through those objects.
 */
package app.camera;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.ChooseProductActivity;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.belvodor.vypiios.activities.ShareMediaActivity;

import app.ads.AppCodeTask;
import app.ads.BaseTask;
import app.ads.ProductDetails;
import app.ads.RemoteMedia;
import callbacks.ProductSelectionListener;
import callbacks.ProductLoadCallback;
import app.callbacks.SecondaryPresentation;
import app.callbacks.ShareResponseCallback;
import app.camera.capture.CaptureSession;
import app.media.SelectionListener;
import lists.CompanyListBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Action chosen by type; target, value and extra are cast to different types in each case, so the
 * arguments must match the type they are built with. Type 21 has no case and runs the default
 * branch.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; it is fixed at construction, so one instance always performs the
     * same action.
     */
    public final int type;
    /**
     * Receiver of the action: a CaptureSession, ArActivity, ProductLoadCallback,
     * PresentationActivity or ShareResponseCallback, depending on type.
     */
    public final Object target;
    public final Object value;
    public final Object extra;

    public DispatchRunnable(Object target, Object value, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Count of loaded media, used only by the default branch.
        int i = 0;
        switch (this.type) {
            case 3: {
                // CaptureSession.postMessage: the code's row (a quick appointment or a queue call)
                // leaves the status list; the listeners hear its index, and the next quick code's
                // expiry is scheduled.
                CaptureSession holder = (CaptureSession) this.target;
                List tasks = (List) holder.second;
                // Locks the list itself, so the scan and the removal happen as one step for any
                // other code that synchronizes on the same list.
                synchronized (tasks) {
                    for (int index = 0; index < tasks.size(); index++) {
                        BaseTask task = (BaseTask) tasks.get(index);
                        // The AppCodeTask cast runs only after the type check passes, because &&
                        // short-circuits, so tasks of other kinds are never cast.
                        if (task.type == this.value && ((AppCodeTask) task).appCode.equals(this.extra)) {
                            tasks.remove(index);
                            for (Object listener : (List) holder.fifth) {
                                ((SelectionListener) listener).onRangeSelected(index, 1);
                            }
                            // Stops right after the removal, so only the first matching task goes
                            // and the loop never reads the shifted indices.
                            break;
                        }
                    }
                }
                // Runs outside the lock, whether or not a task matched.
                holder.cancelPendingTimeout();
                return;
            }
            case 26:
                ArActivity arActivity2 = (ArActivity) this.target;
                LinearLayout linearLayout = (LinearLayout) this.value;
                String displayName = (String) this.extra;
                // A null layout skips the view removal, but the marker is still removed from the
                // viewport by name.
                if (linearLayout != null) {
                    arActivity2.ringMarkerParent.removeView(linearLayout);
                }
                // When this is null, only the local view is removed.
                SecondaryPresentation presentation = arActivity2.belvodorApp.sessionStore.getViewportPresentation();
                if (presentation != null) {
                    presentation.removeRingMarker(displayName);
                }
                return;
            case 27:
                ProductLoadCallback productLoadCallback = (ProductLoadCallback) this.target;
                List cats = (List) this.value;
                ProductDetails product = (ProductDetails) this.extra;
                ProductSelectionListener roomScreen = productLoadCallback.listener;
                ((ChooseProductActivity) roomScreen.activity).products.addAll(cats);
                ChooseProductActivity chooseProductActivity = (ChooseProductActivity) roomScreen.activity;
                // Stores the loaded list under the product's hash; a second load for the same hash
                // replaces the stored list.
                chooseProductActivity.productMap.put(product.hash, cats);
                // The start index is computed after addAll. With 10 products and 4 new ones the
                // size is 14, so 4 items are reported as inserted from position 10.
                chooseProductActivity.productAdapter.notifyItemRangeInserted(chooseProductActivity.products.size() - cats.size(), cats.size());
                return;
            case 28:
                PresentationActivity presentationActivity = (PresentationActivity) this.target;
                LinearLayout markerLayout = (LinearLayout) this.value;
                String displayName2 = (String) this.extra;
                if (markerLayout != null) {
                    presentationActivity.ringMarkerParent.removeView(markerLayout);
                }
                SecondaryPresentation presentation2 = presentationActivity.belvodorApp.sessionStore.getViewportPresentation();
                if (presentation2 != null) {
                    presentation2.removeRingMarker(displayName2);
                }
                // The video and the marker layer move together so the markers stay over the video.
                // Fullscreen puts both back at the recorded scale start; otherwise both go to the
                // origin.
                if (presentationActivity.fullscreenRequested) {
                    presentationActivity.videoView.setX(presentationActivity.scaleStartX);
                    presentationActivity.ringMarkerParent.setX(presentationActivity.scaleStartX);
                    presentationActivity.videoView.setY(presentationActivity.scaleStartY);
                    presentationActivity.ringMarkerParent.setY(presentationActivity.scaleStartY);
                } else {
                    presentationActivity.videoView.setX(0.0f);
                    presentationActivity.ringMarkerParent.setX(0.0f);
                    presentationActivity.videoView.setY(0.0f);
                    presentationActivity.ringMarkerParent.setY(0.0f);
                }
                return;
            // Reached for every type other than 3, 26, 27 and 28.
            default:
                ShareResponseCallback shareResponseCallback = (ShareResponseCallback) this.target;
                List remoteMediaList = (List) this.value;
                CompanyListBinding binding = (CompanyListBinding) this.extra;
                ShareMediaActivity shareMediaActivity = (ShareMediaActivity) shareResponseCallback.owner;

                shareMediaActivity.mediaList.addAll(remoteMediaList);
                // The whole list is refreshed, not just the appended range.
                shareMediaActivity.mediaAdapter.notifyDataSetChanged();

                // Counts loaded items over the entire list, not only the ones just added. With 5
                // items of which 3 are loaded, the label gets 3.
                for (RemoteMedia remoteMedia : (ArrayList<RemoteMedia>) shareMediaActivity.mediaList) {
                    i += remoteMedia.loaded ? 1 : 0;
                }
                AppCompatButton appcompatButton = (AppCompatButton) binding.shareButton;
                // The count is formatted into the share_amount_media string resource and set as
                // the button text.
                appcompatButton.setText(shareMediaActivity.getString(R.string.share_amount_media, Integer.valueOf(i)));
                return;
        }
    }
}
