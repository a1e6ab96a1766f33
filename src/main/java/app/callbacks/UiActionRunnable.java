/*
 * Packs many small deferred actions into one Runnable. The constructor stores a type code and two
 * untyped slots; run switches on the code and casts target and argument to the classes that branch
 * expects. Most branches change views or adapters, so they need the UI thread. The download branch
 * does blocking network I/O instead. Pairing the code with the right objects is up to the caller,
 * and a mismatch shows up only as a ClassCastException when run executes. Codes without a case
 * fall to the socket-connection branch.
 */
package app.callbacks;

import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.Recorder;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Quality;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.core.Preview;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.CameraSelector;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import io.socket.client.Socket;
import androidx.appcompat.app.AppCompatActivity;
import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.EstablishingConnectionActivity;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.belvodor.vypiios.activities.RecordMediaActivity;
import com.belvodor.vypiios.activities.StreamAttachmentActivity;

import app.ads.Account2;
import app.ads.Agreement;
import app.ads.BaseTask;
import app.ads.GroupedEntry;
import app.ads.RemoteMedia;
import app.ads.TaskType;
import app.appointment.ui.AssetViewHolder;
import app.appointment.ui.AttachmentAdapter;
import app.appointment.ui.AttachmentViewHolder;
import app.appointment.ui.DetailsAdapter;
import app.appointment.ui.ImageTask;
import app.appointment.ui.InvitationViewHolder;
import app.appointment.ui.UserViewHolder;
import app.appointment.ui.VideoViewHolder;
import app.screens.ArScreen;
import app.binding.CameraSheetBinding;
import app.sheets.CompanySheetBinding;
import app.call.SocketController;
import app.call.BelvodorSocket;
import app.camera.capture.CaptureSession;
import app.dispatch.DispatchTask;
import app.dispatch.HomeListAdapter;
import app.media.AppPreferences;
import app.media.ArAssetsPopup;
import app.media.ArPopupCallback;
import app.media.JsonResponseHandler;
import app.media.OverlayDialogs;
import app.media.PdfPageRenderer;
import app.media.PresentationManager;
import app.media.SelectionListener;
import app.ui.AnimationViewHolder;
import app.ui.AttachmentsFragment;
import app.ui.PresentationOptionsFragment;
import app.ui.ProductsFragment;
import app.util.ToastUtil;
import app.viewport.CalibrationListener;
import app.views.CalibrationViews;
import androidx.viewbinding.ViewBindings;
import callbacks.PresentationRunnable;
import download.DownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;

/** @noinspection checkstyle:all*/
public final class UiActionRunnable implements Runnable {
    /**
     * Chooses the branch in run; any value outside 0 to 28 takes the default socket branch.
     */
    public final int type;
    /**
     * What the two slots hold depends on type. Usually target is the receiver and argument the
     * data. In branches 6, 12 and 28, target holds a bitmap or URL and argument the receiver.
     */
    public final Object target;
    public final Object argument;

    public UiActionRunnable(int i, Object o, Object o2) {
        this.type = i;
        this.target = o;
        this.argument = o2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                UiCallback connectionRef = (UiCallback) this.target;
                Intent intent = (Intent) this.argument;
                // The connection screen is finished right after launching the intent, so Back does
                // not return to it.
                EstablishingConnectionActivity establishingconnectionactivity = (EstablishingConnectionActivity) connectionRef.target;
                establishingconnectionactivity.startActivity(intent);
                establishingconnectionactivity.finish();
                return;
            case 1:
                androidx.appcompat.app.u_2 loginRef = (androidx.appcompat.app.u_2) this.target;
                Account2 account2 = (Account2) this.argument;
                // Skips all work once the login activity is finishing, so a late result never
                // touches a closing screen's views.
                if (!((LoginActivity) loginRef.b).isFinishing()) {
                    LoginActivity loginactivity = (LoginActivity) loginRef.b;
                    loginactivity.dialog = null;
                    // A non-null account shows the progress bar and logs in with its stored
                    // username, id, company hash and server URL. A null account shows the
                    // no-account dialog and hides the progress bar again.
                    if (account2 != null) {
                        ((ProgressBar) loginactivity.binding.progressBar).setVisibility(View.VISIBLE);
                        ((LoginActivity) loginRef.b).loginWithStoredPassword(account2.username, account2.id, account2.companyHash, account2.serverUrl);
                        return;
                    } else {
                        loginactivity.showNoAccountDialog();
                        LoginActivity loginactivity2 = (LoginActivity) loginRef.b;
                        ((ProgressBar) loginactivity2.binding.progressBar).setVisibility(View.INVISIBLE);
                        return;
                    }
                }
                return;
            case 2:
                QueueAppointmentCallback queueappointmentcallback = (QueueAppointmentCallback) this.target;
                String s = (String) this.argument;
                queueappointmentcallback.getClass();
                // holder.delegate must be a MainActivity; the failure reason s is appended to the
                // toast text.
                ToastUtil.show((MainActivity) queueappointmentcallback.holder.delegate, 1, "Failed to send connection check request: " + s);
                return;
            case 3:
                PresentationActivity presentationactivity = (PresentationActivity) this.target;
                View view = (View) this.argument;
                int i = PresentationActivity.NO_VALUE;
                presentationactivity.getClass();
                // The view is made visible first so that the fade from full to zero opacity over
                // 50 ms can be seen. AnimationEndListener with mode 1 receives the end of the
                // animation.
                view.setVisibility(View.VISIBLE);
                AlphaAnimation alphaanimation = new AlphaAnimation(1.0f, 0.0f);
                alphaanimation.setDuration(50L);
                alphaanimation.setAnimationListener(new AnimationEndListener(presentationactivity, view, 1));
                view.startAnimation(alphaanimation);
                return;
            case 4:
                PresentationActivity presentationactivity2 = (PresentationActivity) this.target;
                String s2 = (String) this.argument;
                int j = PresentationActivity.NO_VALUE;
                // A null sender name is replaced by the localized anonymous label before the
                // raise-hand chat line is added.
                if (s2 == null) {
                    s2 = presentationactivity2.getString(R.string.anonymous);
                }
                presentationactivity2.addChatMessage(s2, presentationactivity2.getString(R.string.raise_hand));
                // Schedules PresentationRunnable with mode 4 on the activity handler 6000 ms
                // later.
                presentationactivity2.handler.postDelayed(new PresentationRunnable(presentationactivity2, 4), 6000L);
                return;
            case 5:
                PresentationCallbacks presentationcallbacks = (PresentationCallbacks) this.target;
                List list = (List) this.argument;
                PresentationActivity presentationactivity3 = presentationcallbacks.activity;
                // Any pending hideTopicsTask is removed first, so an earlier scheduled hide cannot
                // act on the topics just shown.
                presentationactivity3.handler.removeCallbacks(presentationactivity3.hideTopicsTask);
                presentationactivity3.showTopDiscussedTopics(list);
                return;
            case 6:
                Bitmap bitmap = (Bitmap) this.target;
                CameraSheetBinding camerasheetbinding = (CameraSheetBinding) this.argument;
                // With a bitmap, only the avatar image changes. Without one, the avatar card is
                // removed from layout (GONE) and the placeholder icon takes its place.
                if (bitmap != null) {
                    ((ImageView) camerasheetbinding.userAvatarImageView).setImageBitmap(bitmap);
                    return;
                } else {
                    ((CardView) camerasheetbinding.userAvatarCardView).setVisibility(View.GONE);
                    ((ImageView) camerasheetbinding.userIconPlaceholder).setVisibility(View.VISIBLE);
                    return;
                }
            case 7:
                CameraSheetBinding camerasheetbinding2 = (CameraSheetBinding) this.target;
                Animation animation = (Animation) this.argument;
                ((ImageView) camerasheetbinding2.logoImageView).startAnimation(animation);
                return;
            case 8:
                RecordMediaActivity recordmediaactivity = (RecordMediaActivity) this.target;
                Future future = (ListenableFuture) this.argument;
                int recordState = RecordMediaActivity.DEFAULT_VALUE;
                recordmediaactivity.getClass();
                // Builds a back-camera preview, a still-image capture and an HD video recorder,
                // with preview and capture aimed at 1280x720 and the current display rotation. All
                // three are bound to the activity lifecycle together.
                try {
                    CameraSelector.Builder cameraSelectorBuilder = new CameraSelector.Builder();
                    cameraSelectorBuilder.requireLensFacing(CameraSelector.LENS_FACING_BACK);
                    CameraSelector cameraSelector = cameraSelectorBuilder.build();
                    Preview.Builder previewBuilder = new Preview.Builder();
                    previewBuilder.setTargetRotation(recordmediaactivity.getWindowManager().getDefaultDisplay().getRotation());
                    Size size = new Size(1280, 720);
                    previewBuilder.setTargetResolution(size);
                    Preview preview = previewBuilder.build();
                    preview.setSurfaceProvider(recordmediaactivity.previewView.getSurfaceProvider());
                    ImageCapture.Builder captureBuilder = new ImageCapture.Builder();
                    int rotation = recordmediaactivity.getWindowManager().getDefaultDisplay().getRotation();
                    captureBuilder.setTargetRotation(rotation);
                    Size size2 = new Size(1280, 720);
                    captureBuilder.setTargetResolution(size2);
                    // The capture use case and the recorder are stored on the activity, so they
                    // remain reachable after this branch returns.
                    recordmediaactivity.recordingSession = captureBuilder.build();
                    ExecutorService executorService = recordmediaactivity.executor;
                    QualitySelector qualitySelector = QualitySelector.from(Quality.HD);
                    Recorder recorder = new Recorder.Builder()
                            .setExecutor(executorService)
                            .setQualitySelector(qualitySelector)
                            .build();
                    recordmediaactivity.mediaSaver = recorder;
                    VideoCapture videoCapture = VideoCapture.withOutput(recorder);
                    // future.get blocks until the camera provider is ready. If the future failed,
                    // it throws ExecutionException, which is caught below, and nothing is bound.
                    ProcessCameraProvider cameraProvider = (ProcessCameraProvider) future.get();
                    cameraProvider.bindToLifecycle(recordmediaactivity, cameraSelector, preview, recordmediaactivity.recordingSession, videoCapture);
                    return;
                } catch (ExecutionException | InterruptedException e) {
                    // Catching InterruptedException clears the thread's interrupt flag, so it is
                    // set again here for code further up the thread to see.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    Log.e("m", "Failed to get camera provider: " + e.getMessage());
                    ToastUtil.show(recordmediaactivity, 1, "Failed to start camera: " + e.getMessage());
                    return;
                }
            case 9:
                SecondaryPresentation presentationviews = (SecondaryPresentation) this.target;
                LinearLayout linearlayout = (LinearLayout) this.argument;
                // Removes the ring marker from its container, drops it from the marker list and
                // hides it, in that order.
                presentationviews.ringMarkerContainer.removeView(linearlayout);
                presentationviews.ringMarkers.remove(linearlayout);
                linearlayout.setVisibility(View.INVISIBLE);
                return;
            case 10:
                StreamAttachmentActivity streamattachmentactivity = (StreamAttachmentActivity) this.target;
                Bitmap bitmap2 = (Bitmap) this.argument;
                // Shows 100%, posts DispatchTask 18 to the UI thread, displays the bitmap, and
                // passes the image view to setVideoCapturer with false; the PDF branch passes
                // true.
                streamattachmentactivity.progressTextView.setText("100%");
                streamattachmentactivity.runOnUiThread(new DispatchTask(18, streamattachmentactivity));
                streamattachmentactivity.imageView.setImageBitmap(bitmap2);
                streamattachmentactivity.app.rtcManager.networkMonitor.setVideoCapturer(streamattachmentactivity.imageView, false);
                return;
            // Page bitmaps are rendered only on first view and cached in the renderer's pages
            // array, so a revisit reuses them. selectedPage must lie inside that array.
            case 11:
                StreamAttachmentActivity streamattachmentactivity2 = (StreamAttachmentActivity) this.target;
                PdfPageRenderer pdfpagerenderer = (PdfPageRenderer) this.argument;
                int streamMode = StreamAttachmentActivity.DEFAULT_VALUE;
                streamattachmentactivity2.getClass();
                // Same DispatchTask 18 as the image branch, posted before the page is shown.
                streamattachmentactivity2.runOnUiThread(new DispatchTask(18, streamattachmentactivity2));
                AppCompatImageView pageView = streamattachmentactivity2.pdfView;
                int page = streamattachmentactivity2.pdfAdapter.selectedPage;
                Bitmap[] bitmapArray = pdfpagerenderer.bitmaps;
                // A null slot means this page has not been rendered yet.
                Bitmap pageBitmap = bitmapArray[page];
                if (pageBitmap == null) {
                    pageBitmap = pdfpagerenderer.renderPage(page);
                    bitmapArray[page] = pageBitmap;
                }
                pageView.setImageBitmap(pageBitmap);
                // The view is tagged with the shown page index, and notifyDataSetChanged makes the
                // page adapter rebind every row.
                streamattachmentactivity2.pdfView.setTag(Integer.valueOf(streamattachmentactivity2.pdfAdapter.selectedPage));
                streamattachmentactivity2.pdfAdapter.notifyDataSetChanged();
                streamattachmentactivity2.app.rtcManager.networkMonitor.setVideoCapturer(streamattachmentactivity2.pdfView, true);
                return;
            case 12:
                Bitmap avatarBitmap = (Bitmap) this.target;
                UserViewHolder userviewholder = (UserViewHolder) this.argument;
                // A null bitmap leaves whatever avatar the holder already shows.
                if (avatarBitmap != null) {
                    userviewholder.avatarImageView.setImageBitmap(avatarBitmap);
                    return;
                }
                return;
            case 13:
                AssetViewHolder assetviewholder = (AssetViewHolder) this.target;
                // The tint is cleared before the new drawable is set, so the drawable appears in
                // its own colours.
                assetviewholder.imageView.setImageTintList(null);
                assetviewholder.imageView.setImageDrawable((Drawable) this.argument);
                return;
            case 14:
                ImageTask imagetask = (ImageTask) this.target;
                AttachmentViewHolder holder = (AttachmentViewHolder) this.argument;
                imagetask.getClass();
                // getLayoutPosition is negative (NO_POSITION) when the holder is not laid out.
                // Then 12 rows from the first visible one are refreshed instead, e.g. rows 30 to
                // 41 when row 30 is first visible.
                int position = holder.getLayoutPosition();
                AttachmentAdapter attachmentAdapter = (AttachmentAdapter) imagetask.owner;
                if (position >= 0) {
                    attachmentAdapter.notifyItemChanged(position);
                    return;
                } else {
                    attachmentAdapter.notifyItemRangeChanged(attachmentAdapter.layoutManager.findFirstVisibleItemPosition(), 12);
                    return;
                }
            case 15:
                VideoViewHolder videoviewholder = (VideoViewHolder) this.target;
                Drawable drawable = (Drawable) this.argument;
                videoviewholder.imageView.setImageDrawable(drawable);
                return;
            case 16:
                CompanySheetBinding companysheetbinding = (CompanySheetBinding) this.target;
                InvitationViewHolder invitationviewholder = (InvitationViewHolder) this.argument;
                ((HomeListAdapter) companysheetbinding.adapter).notifyItemChanged(invitationviewholder.getAdapterPosition());
                BelvodorOS vypiiapp = (BelvodorOS) ((HomeListAdapter) companysheetbinding.adapter).data;
                AppCompatActivity resumedActivity = vypiiapp.resumedActivity;
                if (resumedActivity != null) {
                    ToastUtil.show(R.string.link_available_toast, resumedActivity, 1);
                    return;
                }
                return;
            case 17:
                Presentation presentation = (Presentation) this.target;
                CalibrationListener calibrationlistener = (CalibrationListener) this.argument;
                int presentationMode = PresentationManager.FLAG_NONE;
                PrimaryPresentation secondaryDisplay = (PrimaryPresentation) presentation;
                // Each required child is looked up in turn, and missingId always names the view
                // currently being checked. The first null lookup therefore names the missing view
                // in the exception thrown after the nested checks.
                View calibrationRoot = secondaryDisplay.getLayoutInflater().inflate(R.layout.dialog_sec_viewport_calibration, null, false);
                int missingId = R.id.bottomBoundary;
                View findbybottomboundary = ViewBindings.findChildViewById(calibrationRoot, R.id.bottomBoundary);
                if (findbybottomboundary != null) {
                    missingId = R.id.guidelineBottom;
                    Guideline bottom;
                    bottom = (Guideline) ViewBindings.findChildViewById(calibrationRoot, R.id.guidelineBottom);
                    if (bottom != null) {
                        missingId = R.id.guidelineLeft;
                        Guideline left = (Guideline) ViewBindings.findChildViewById(calibrationRoot, R.id.guidelineLeft);
                        if (left != null) {
                            missingId = R.id.guidelineRight;
                            Guideline right = (Guideline) ViewBindings.findChildViewById(calibrationRoot, R.id.guidelineRight);
                            if (right != null) {
                                missingId = R.id.guidelineTop;
                                Guideline top = (Guideline) ViewBindings.findChildViewById(calibrationRoot, R.id.guidelineTop);
                                if (top != null) {
                                    missingId = R.id.leftBoundary;
                                    View lSpace = ViewBindings.findChildViewById(calibrationRoot, R.id.leftBoundary);
                                    if (lSpace != null) {
                                        missingId = R.id.rightBoundary;
                                        View rSpace = ViewBindings.findChildViewById(calibrationRoot, R.id.rightBoundary);
                                        if (rSpace != null) {
                                            missingId = R.id.topBoundary;
                                            View topBoundary = ViewBindings.findChildViewById(calibrationRoot, R.id.topBoundary);
                                            if (topBoundary != null) {
                                                ConstraintLayout constraintlayout = (ConstraintLayout) calibrationRoot;
                                                CalibrationViews calibrationviews = new CalibrationViews(constraintlayout, findbybottomboundary, bottom, left, right, top, lSpace, rSpace, topBoundary);
                                                secondaryDisplay.calibrationLayout = constraintlayout;
                                                BelvodorOS displayApp = secondaryDisplay.app;
                                                // Saved viewport fractions for the current
                                                // appointment, read in the order left, top, right,
                                                // bottom. With none saved, the defaults 0.2, 0.2,
                                                // 0.8 and 0.95 apply, e.g. the left guideline sits
                                                // at 20% of the width.
                                                List slist = displayApp.appointments.getViewport(displayApp.getCurrentAppointment().id);
                                                if (slist == null) {
                                                    slist = Arrays.asList(0.2f, 0.2f, 0.8f, 0.95f);
                                                }
                                                left.setGuidelinePercent((Float) slist.get(0));
                                                top.setGuidelinePercent((Float) slist.get(1));
                                                right.setGuidelinePercent((Float) slist.get(2));
                                                bottom.setGuidelinePercent((Float) slist.get(3));
                                                // Installs a CalibrationCallback on the listener,
                                                // tying later calibration events to this display and
                                                // these views.
                                                calibrationlistener.callback = new CalibrationCallback(secondaryDisplay, calibrationviews, calibrationlistener, 0);
                                                // The overlay is added fully transparent and faded
                                                // in over 200 ms. Making it clickable lets it
                                                // consume touches, so they do not reach the views
                                                // beneath.
                                                secondaryDisplay.calibrationLayout.setAlpha(0.0f);
                                                secondaryDisplay.calibrationLayout.setClickable(true);
                                                secondaryDisplay.rootLayout.addView(secondaryDisplay.calibrationLayout);
                                                secondaryDisplay.calibrationLayout.animate().alpha(1.0f).setDuration(200L).setListener(null);
                                                // -1 is MATCH_PARENT in both directions, so the
                                                // overlay covers the whole root layout.
                                                secondaryDisplay.calibrationLayout.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null.
                String resourceName = calibrationRoot.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            case 18:
                AppPreferences appPreferences = (AppPreferences) this.target;
                List persistableAccounts = (List) this.argument;
                int accountsState = AppPreferences.DEFAULT_FLAGS;
                appPreferences.getClass();
                // Serialises every account into one JSON array and stores it under the accounts
                // key, replacing the previous list. An account whose toJson throws is logged and
                // left out, and the others are still saved.
                JSONArray jsonarray = new JSONArray();
                Iterator iterator = persistableAccounts.iterator();
                while (iterator.hasNext()) {
                    try {
                        jsonarray.put(((Account2) iterator.next()).toJson(appPreferences.app));
                    } catch (JSONException e) {
                        Log.e("m", "JSON Exception saving images and getting JSON: " + e.getMessage());
                    }
                }
                SharedPreferences.Editor editor = appPreferences.prefs.edit();
                editor.putString("accounts", jsonarray.toString());
                // apply writes to disk asynchronously, so this branch returns before the write
                // completes.
                editor.apply();
                return;
            case 19:
                JsonResponseHandler jsonResponseHandler = (JsonResponseHandler) this.target;
                RecyclerView.Adapter detailsadapter = (DetailsAdapter) this.argument;
                ((ProgressBar) ((ArScreen) ((ArAssetsPopup) jsonResponseHandler.owner).host).progressBar).setVisibility(View.GONE);
                detailsadapter.notifyDataSetChanged();
                return;
            case 20:
                ArPopupCallback popupcallback = (ArPopupCallback) this.target;
                Object contextArg = this.argument;
                ((TextView) ((CaptureSession) popupcallback.popup.items).fourth).setText(String.format("- %s", ((Context) contextArg).getString(R.string.host_connected)));
                ((TextView) ((CaptureSession) popupcallback.popup.items).fourth).setVisibility(View.VISIBLE);
                return;
            case 21:
                CaptureSession captureSession = (CaptureSession) this.target;
                BaseTask task = (BaseTask) this.argument;
                captureSession.getClass();
                // Tasks of any other type are always appended. UPDATE and
                // FCM_CONNECTION_CHECK_ITEM tasks are dropped when the list already holds one of
                // the same type.
                TaskType type = task.type;
                // Only one pending update and one connection check are queued at a time
                if (type == TaskType.UPDATE) {
                    Iterator taskIterator = ((List) captureSession.second).iterator();
                    while (taskIterator.hasNext()) {
                        if (((BaseTask) taskIterator.next()).type == TaskType.UPDATE) {
                            // Returns without appending, cancelling the timeout or notifying
                            // listeners.
                            return;
                        }
                    }
                } else if (type == TaskType.FCM_CONNECTION_CHECK_ITEM) {
                    Iterator checkIterator = ((List) captureSession.second).iterator();
                    while (checkIterator.hasNext()) {
                        if (((BaseTask) checkIterator.next()).type == TaskType.FCM_CONNECTION_CHECK_ITEM) {
                            return;
                        }
                    }
                }
                ((List) captureSession.second).add(task);
                captureSession.cancelPendingTimeout();
                for (SelectionListener selectionListener : (List<SelectionListener>) captureSession.fifth) {
                    if (selectionListener != null) {
                        selectionListener.onItemSelected(((List) captureSession.second).size() - 1);
                    }
                }
                return;
            case 22:
                // Both dialog branches delegate to OverlayDialogs, and the argument must be an
                // Activity.
                OverlayDialogs.showViewportCalibration((CalibrationListener) this.target, (Activity) this.argument);
                return;
            case 23:
                OverlayDialogs.showAgreementReview((Agreement) this.target, (Activity) this.argument);
                return;
            case 24:
                UiCallback viewholderref = (UiCallback) this.target;
                GroupedEntry joinList = (GroupedEntry) this.argument;
                viewholderref.getClass();
                ArrayList arraylist2 = joinList.items;
                ((PresentationOptionsFragment) viewholderref.target).binding.agreementTextView.setText(String.format("%s (%d)", ((PresentationOptionsFragment) viewholderref.target).getString(R.string.send_agreement), arraylist2.size()));
                return;
            case 25:
                AnimationViewHolder animationviewholder = (AnimationViewHolder) this.target;
                animationviewholder.imageView.setImageDrawable((Drawable) this.argument);
                return;
            case 26:
                ServerResponseHandler serverResponseHandler = (ServerResponseHandler) this.target;
                List list3 = (List) this.argument;
                AttachmentsFragment attachmentsFragment = (AttachmentsFragment) serverResponseHandler.target;
                // Appends rather than replaces, so repeated responses accumulate in the fragment's
                // list.
                attachmentsFragment.items.addAll(list3);
                attachmentsFragment.adapter.notifyDataSetChanged();
                return;
            case 27:
                ProductsLoadedCallback productListCallback = (ProductsLoadedCallback) this.target;
                List list4 = (List) this.argument;
                ProductsFragment productfragment = (ProductsFragment) productListCallback.fragment;
                productfragment.loadingView.setVisibility(View.GONE);
                // Clears before adding, so the list holds exactly the latest result, and the
                // loading view is hidden even when that result is empty.
                productfragment.productList.clear();
                productfragment.productList.addAll(list4);
                productfragment.productAdapter.notifyDataSetChanged();
                return;
            case 28:
                String url = (String) this.target;
                DownloadCallback mediaCallback = (DownloadCallback) this.argument;
                int mediaType = RemoteMedia.DEFAULT_TYPE;
                try {
                    URL url2 = new URL(url);
                    // Rebuilding through the multi-argument URI constructor quotes illegal
                    // characters such as spaces, and toASCIIString also encodes non-ASCII ones, so
                    // the request is sent with a valid URL.
                    URI uri = new URI(url2.getProtocol(), url2.getUserInfo(), url2.getHost(), url2.getPort(), url2.getPath(), url2.getQuery(), url2.getRef());
                    HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
                    try {
                    httpUrlConnection.connect();
                    // -1 when the response carries no length; progress is then never reported,
                    // though the download still completes.
                    int contentLength = httpUrlConnection.getContentLength();
                    InputStream inputStream = httpUrlConnection.getInputStream();
                    byte[] byteArray;
                    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                        byte[] buffer = new byte[2048];
                        int totalDownloaded = 0, read, lastReportedProgress = 0;
                        // Copies the body in 2048-byte chunks until read returns -1 at end of
                        // stream.
                        while ((read = inputStream.read(buffer)) > 0) {
                            byteArrayOutputStream.write(buffer, 0, read);
                            if (contentLength != -1 && mediaCallback != null) {
                                totalDownloaded = byteArrayOutputStream.size();
                                // Progress is the downloaded share truncated to whole percent and
                                // reported only when it changes, e.g. 5120 of 20480 bytes gives
                                // 25.
                                float progress = (float) totalDownloaded / contentLength;
                                int percent = (int) (progress * 100);
                                if (percent != lastReportedProgress) {
                                    lastReportedProgress = percent;
                                    mediaCallback.onProgress(lastReportedProgress);
                                }
                            }
                        }
                        byteArray = byteArrayOutputStream.toByteArray();
                    } catch (Throwable failure) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable closeError) {
                                failure.addSuppressed(closeError);
                            }
                        }
                        throw failure;
                    }
                    inputStream.close();
                    if (mediaCallback != null) {
                        // The callback receives the complete body only after the stream is closed.
                        mediaCallback.onDownloaded(byteArray);
                    }
                    } finally {
                        // Disconnects whether the download finished or threw.
                        httpUrlConnection.disconnect();
                    }
                } catch (URISyntaxException | IOException exception) {
                    if (mediaCallback != null) {
                        mediaCallback.onFailure(exception.getMessage());
                    }
                } catch (OutOfMemoryError error) {
                    if (mediaCallback != null) {
                        mediaCallback.onOomException(error.getMessage());
                    }
                }
                return;
            default:
                SocketController socketController = (SocketController) this.target;
                String ws_url = (String) this.argument;
                // The socket wrapper is created on the first call only. Later calls reuse it and
                // ignore ws_url.
                if (socketController.session == null) {
                    socketController.session = new BelvodorSocket(ws_url, socketController.listener);
                }
                // The connect action runs only while the client is not connected.
                if (!socketController.session.socket.connected()) {
                    Socket client = socketController.session.socket;
                    client.connect();
                }
                return;
        }
    }
}
