package com.belvodor.vypiios.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.w_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.customs.InvalidaterWebView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ads.ArRegistry;
import app.callbacks.LoadUrlWebViewClient;
import app.callbacks.UiCallback;
import app.callbacks.ViewActionListener;

/**
 * Shows the web page of the "url" extra during a presentation and streams it into the call
 * (ShareLinkHandler.streamVideo starts it). The share button sends the page's
 * title and address to the customers (ViewActionListener kind 2, the "shareLink" message); the
 * close button ends the screen, as does a failed presentation (UiCallback kind 2).
 */
public class StreamLinkActivity extends AppCompatActivity {
    public BelvodorOS app;
    /** Root (a), close button (b), share button (c) and the web view (e). */
    public w_2 binding;
    public UiCallback linkLoadRequest;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        View root = getLayoutInflater().inflate(R.layout.activity_stream_link, null, false);
        int missingId = R.id.closeButton;
        FloatingActionButton closeButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.closeButton);
        if (closeButton != null) {
            missingId = R.id.shareButton;
            FloatingActionButton shareButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.shareButton);
            if (shareButton != null) {
                missingId = R.id.webView;
                InvalidaterWebView webView = (InvalidaterWebView) ViewBindings.findChildViewById(root, R.id.webView);
                if (webView != null) {
                    binding = new w_2(root, closeButton, shareButton, null, webView, null, 15);
                    app = (BelvodorOS) getApplicationContext();
                    final Bundle extras = getIntent().getExtras();
                    if (extras == null || extras.getString("url") == null) {
                        Log.e("StreamLinkActivity", "StreamLinkActivity: Was not able to extract extras from intent");
                        finish();
                        return;
                    }
                    // Links open inside the view, so the page shared is the one on screen.
                    webView.setWebViewClient(new LoadUrlWebViewClient());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(extras.getString("url"));
                    closeButton.setOnClickListener(v -> finish());
                    // The title is read at the tap, when the page has loaded.
                    shareButton.setOnClickListener(v -> new ViewActionListener(this, binding, webView.getTitle(), 2).onClick(v));
                    ArRegistry.register(linkLoadRequest = new UiCallback(2, this));
                    setContentView((ConstraintLayout) root);
                    // Once shown, the page is the call's video, as the attachment viewers' views
                    // are; the call screen's onStart returns the call to its camera.
                    webView.post(() -> app.rtcManager.networkMonitor.setVideoCapturer(webView, false));
                    return;
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onStop() {
        super.onStop();
        ArRegistry.unregister(linkLoadRequest);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        ArRegistry.register(linkLoadRequest);
    }
}
