/*
 * Full-screen viewer for a single attachment, which is either an image or a PDF document. onCreate
 * checks the required views, schedules a BindingTask and restores any image or PDF saved in the
 * instance state. When nothing was restored, it reads the URL and type from the intent extras and
 * starts a download. A document shows the PDF container with a page strip whose direction follows
 * the screen orientation; any other type shows the image view. A UiCallback is registered with
 * ArRegistry in onCreate and onRestart and removed in onStop. onPause clears the network monitor's
 * callbacks and finishes, so leaving the screen closes it.
 */
package com.belvodor.vypiios.activities;

import app.appointment.ui.PdfPagesAdapter;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.customs.TouchImageView;

import app.ads.ArRegistry;
import app.ads.MediaType;
import app.ads.RemoteMedia;

import app.dispatch.ClickAction;

import app.media.OverlayDialogs;
import app.media.PdfPageRenderer;

import tasks.BindingTask;

import app.callbacks.AttachmentImageCallback;
import app.callbacks.CameraFrameCallback;
import app.callbacks.PdfDownloadCallback;
import app.callbacks.UiActionRunnable;
import app.callbacks.UiCallback;

import viewer.StreamAttachmentBinding;

import androidx.viewbinding.ViewBindings;

public class StreamAttachmentActivity extends AppCompatActivity {
    public BelvodorOS app;
    public TouchImageView pdfView;
    public TouchImageView imageView;
    public TextView progressTextView;
    public ConstraintLayout loadingPanel;
    /**
     * Holds the image between recreations; it is saved only when attachmentType is IMAGE.
     */
    public Bitmap image;
    public MediaType attachmentType;
    /**
     * Holds the document between recreations; it is saved only when attachmentType is DOCUMENT.
     */
    public PdfPageRenderer pdfFile;
    public PdfPagesAdapter pdfAdapter;
    /**
     * The same instance must be kept so that onStop and onRestart unregister and re-register the
     * same callback.
     */
    public UiCallback imageLoadRequest;
    public Handler mainHandler;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
        );
        View root = getLayoutInflater().inflate(R.layout.activity_stream_attachment, null, false);
        // id of the required view that is checked last; reported if it is missing
        int missingId = R.id.closeButton;
        // For example, if pdfPreview is absent, the chain stops with missingId equal to
        // R.id.pdfPreview and falls through to the throw.
        FloatingActionButton closeButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.closeButton);
        if (closeButton != null) {
            missingId = R.id.documentProgressBar;
            ProgressBar documentProgressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.documentProgressBar);
            if (documentProgressBar != null) {
                missingId = R.id.documentProgressTextView;
                TextView documentProgressTextView = (TextView) ViewBindings.findChildViewById(root, R.id.documentProgressTextView);
                if (documentProgressTextView != null) {
                    missingId = R.id.imageView;
                    TouchImageView attachmentImageView = (TouchImageView) ViewBindings.findChildViewById(root, R.id.imageView);
                    if (attachmentImageView != null) {
                        missingId = R.id.linearLayout4;
                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.linearLayout4);
                        if (linearLayout4 != null) {
                            missingId = R.id.loadingPanel;
                            ConstraintLayout loadingPanelLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.loadingPanel);
                            if (loadingPanelLayout != null) {
                                ConstraintLayout layout = (ConstraintLayout) root;
                                missingId = R.id.pdfContainer;
                                ConstraintLayout pdfContainer = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.pdfContainer);
                                if (pdfContainer != null) {
                                    missingId = R.id.pdfPreview;
                                    RecyclerView pdfPreviewList = (RecyclerView) ViewBindings.findChildViewById(root, R.id.pdfPreview);
                                    if (pdfPreviewList != null) {
                                        missingId = R.id.pdfView;
                                        TouchImageView pdfPageView = (TouchImageView) ViewBindings.findChildViewById(root, R.id.pdfView);
                                        if (pdfPageView != null) {
                                            missingId = R.id.pixel;
                                            View pixel = ViewBindings.findChildViewById(root, R.id.pixel);
                                            if (pixel != null) {
                                                StreamAttachmentBinding binding = new StreamAttachmentBinding(layout, closeButton,
                                                        documentProgressBar, documentProgressTextView, attachmentImageView,
                                                        linearLayout4, loadingPanelLayout, layout, pdfContainer, pdfPreviewList,
                                                        pdfPageView, pixel);
                                                String url = null;
                                                app = (BelvodorOS) getApplicationContext();
                                                // The no-argument Handler binds to the current
                                                // thread's looper, which in onCreate is the main
                                                // one.
                                                mainHandler = new Handler();
                                                ((FloatingActionButton) binding.closeButton).setOnClickListener(new ClickAction(12, this));
                                                // The BindingTask runs on the main thread about 33
                                                // ms later, after the content view below has been
                                                // set.
                                                mainHandler.postDelayed(new BindingTask(4, this, binding), 33);
                                                // The restored type decides which saved value is
                                                // read; any other type leaves both image and pdfFile
                                                // null.
                                                if (savedInstanceState != null) {
                                                    attachmentType = (MediaType) savedInstanceState.getSerializable("attachmentType");
                                                    if (attachmentType == MediaType.IMAGE)
                                                        image = savedInstanceState.getParcelable("image");
                                                    else if (attachmentType == MediaType.DOCUMENT)
                                                        pdfFile = (PdfPageRenderer) savedInstanceState.getSerializable("pdf");
                                                }
                                                final Bundle extras = getIntent().getExtras();
                                                // Extras are used only when nothing was restored.
                                                // With restored content, url stays null and the
                                                // extras are ignored. With no content and no extras,
                                                // the activity finishes before setContentView and
                                                // before registering the callback.
                                                if (extras != null && image == null && pdfFile == null) {
                                                    url = extras.getString("url");
                                                    attachmentType = (MediaType) extras.getSerializable("attachmentType");
                                                } else if (extras == null && image == null && pdfFile == null) {
                                                    Log.e("StreamAttachmentActivity", "StreamAttachmentActivity: Was not able to extract extras from intent");
                                                    finish();
                                                    return;
                                                }
                                                loadingPanel = (ConstraintLayout) binding.loadingPanel;
                                                progressTextView = (TextView) binding.documentProgressTextView;
                                                // Any type other than DOCUMENT, including null, goes
                                                // to the image branch.
                                                if (attachmentType == MediaType.DOCUMENT) {
                                                    ((ConstraintLayout) binding.pdfContainer).setVisibility(View.VISIBLE);
                                                    pdfView = (TouchImageView) binding.pdfView;
                                                    RecyclerView pdfPreview = (RecyclerView) binding.pdfPreview;
                                                    pdfPreview.setHasFixedSize(true);
                                                    // In landscape the page strip scrolls vertically; in
                                                    // portrait it scrolls horizontally.
                                                    boolean isOrientationLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                                                    LinearLayoutManager manager = (isOrientationLandscape ? //
                                                                    (new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                                                                    : (new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
                                                    );
                                                    pdfPreview.setLayoutManager(manager);
                                                    pdfAdapter = new PdfPagesAdapter();
                                                    pdfPreview.setAdapter(pdfAdapter);
                                                    // A restored document is shown at once on the UI
                                                    // thread and needs no URL; otherwise the PDF is
                                                    // fetched from url.
                                                    if (pdfFile != null) {
                                                        this.pdfFile = pdfFile;
                                                        pdfAdapter.presenter = new CameraFrameCallback(this, pdfFile);
                                                        pdfAdapter.document = pdfFile;
                                                        runOnUiThread(new UiActionRunnable(11, this, pdfFile));
                                                    } else {
                                                      PdfDownloadCallback callback = new PdfDownloadCallback(this);
                                                      // The download runs on a new thread rather than the
                                                      // UI thread, and its result goes to
                                                      // PdfDownloadCallback.
                                                      new Thread(new UiActionRunnable(28, url, callback)).start();
                                                    }
                                                } else {
                                                    imageView = (TouchImageView) binding.imageView;
                                                    imageView.setVisibility(View.VISIBLE);
                                                    // A restored bitmap is displayed directly; otherwise
                                                    // it is fetched from url and delivered to
                                                    // AttachmentImageCallback.
                                                    if (image != null) {
                                                        this.image = image;
                                                        runOnUiThread(new UiActionRunnable(10, this, image));
                                                    } else {
                                                      RemoteMedia.downloadBitmapAsync(url, new AttachmentImageCallback(this));
                                                    }
                                                }
                                                // The callback is stored and registered in one step;
                                                // onStop and onRestart reuse this stored reference.
                                                ArRegistry.register(imageLoadRequest = new UiCallback(1, this));
                                                setContentView((ConstraintLayout) binding.root);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any pause ends this activity, for example when the screen turns off or another app comes
        // to the front.
        app.rtcManager.networkMonitor.callbacks = null;
        finish();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pairs with the registration in onCreate and onRestart, so the callback is registered
        // only while the activity is started.
        ArRegistry.unregister(imageLoadRequest);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        ArRegistry.register(imageLoadRequest);
    }

    @Override
    public final void onBackPressed() {   // the back button is disabled
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Overlays opened for this activity are dismissed so none outlive it.
        OverlayDialogs.dismissForActivity(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the content matching the type is written; onCreate reads the same keys back.
        outState.putSerializable("attachmentType", attachmentType);
        if (attachmentType == MediaType.IMAGE)
            outState.putParcelable("image", image);
        else if (attachmentType == MediaType.DOCUMENT)
           outState.putSerializable("pdf", pdfFile);
    }
}
