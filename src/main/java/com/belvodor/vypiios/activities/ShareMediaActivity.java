/*
 * Lists the recorded media of one appointment so the user can share it. The screen requires the
 * appointmentHash extra and finishes at once without it. Otherwise it binds the list and share
 * button and backs the list with a HomeListAdapter over mediaList. It adds swipe handling and asks
 * rtcManager for the recorded media, passing a ShareResponseCallback that holds the binding. The
 * share button label starts at a count of zero.
 */
package com.belvodor.vypiios.activities;

import androidx.recyclerview.widget.ItemTouchHelper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import app.dispatch.HomeListAdapter;

import java.util.ArrayList;

import listeners.AccountListBinding;

import lists.CompanyListBinding;

import app.media.OverlayDialogs;

import app.callbacks.MediaItemHolder;
import app.callbacks.ShareResponseCallback;

import androidx.viewbinding.ViewBindings;

public class ShareMediaActivity extends AppCompatActivity {
    public BelvodorOS app;
    public String appointmentHash;
    /**
     * Starts empty and is the same list the adapter shows.
     */
    public ArrayList mediaList;
    public HomeListAdapter mediaAdapter;
    public Handler handler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
        );
        app = (BelvodorOS) getApplicationContext();
        // With no intent, appointmentHash stays null and the check below finishes the activity.
        Intent callingIntent = getIntent();
        if (callingIntent != null) {
            appointmentHash = callingIntent.getStringExtra("appointmentHash");
        }
        if (appointmentHash == null) { //somethings wrong, we dont have an appointment to display
            Log.e("ShareMediaActivity", "No appointmentHash was passed to the Activity; Finishing\u2026");
            finish();
            // Returning before inflation means no content view is ever set on this path.
            return;
        }
        mediaList = new ArrayList();
        handler = new Handler(getMainLooper());// runs on UI thread
        final View root = getLayoutInflater().inflate(R.layout.activity_share_media, null, false);
        ConstraintLayout layout = (ConstraintLayout) root;
        int missingId = R.id.recyclerView;
        RecyclerView recyclerViewList = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recyclerView);
        if (recyclerViewList != null) {
            missingId = R.id.shareButton;
            AppCompatButton shareButton = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.shareButton);
            if (shareButton != null) {
                // The root layout fills two slots of this binding.
                final CompanyListBinding binding = new CompanyListBinding(8, layout, shareButton, recyclerViewList, layout);
                final RecyclerView recyclerView = (RecyclerView) binding.recyclerView;
                final LinearLayoutManager manager = new LinearLayoutManager(this);
                mediaAdapter = new HomeListAdapter(app, mediaList, new AccountListBinding(this, binding));
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(mediaAdapter);
                // Mode 1 of MediaItemHolder is used here; RecordMediaActivity passes 0.
                new ItemTouchHelper(new MediaItemHolder(this, binding, 1)).attachToRecyclerView(recyclerView);
                // The request goes out before the content view is set; its response is handled by
                // ShareResponseCallback.
                app.rtcManager.sendRecordedMediaRequest(appointmentHash, new ShareResponseCallback(this, binding));
                ((AppCompatButton) binding.shareButton).setOnClickListener(new d_2(5, this));
                ((AppCompatButton) binding.shareButton).setText(getString(R.string.share_amount_media, 0));
                setContentView(root);
                return;
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Overlays opened for this activity are dismissed so none outlive it.
        OverlayDialogs.dismissForActivity(this);
    }
}
