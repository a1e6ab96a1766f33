/*
 * Full-screen camera screen that collects temporary photo and video files for one product.
 * onCreate hides the system bars and requires only main_layout, recordButton and videoView. It
 * restores productHash and the media list from saved state, falling back to the intent extras. In
 * portrait it also wires the thumbnail list, swipe handling and the cancel and save buttons. The
 * record button gets click, long-click and touch listeners in every orientation. The camera is
 * opened once the ProcessCameraProvider future completes, and onSaveInstanceState writes the list
 * and hash back for the next onCreate.
 */
package com.belvodor.vypiios.activities;

import androidx.recyclerview.widget.ItemTouchHelper;
import app.appointment.ui.MediaFileAdapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.RecordMediaBinding;

import androidx.camera.core.ImageCapture;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import app.ads.MediaThumbnail;

import app.camera.StringFormat;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.media.OverlayDialogs;

import tasks.BindingTask;

import touch.TouchListener;

import app.callbacks.MediaItemHolder;
import app.callbacks.RecordClickListener;
import app.callbacks.RecordLongClickListener;
import app.callbacks.RecordMediaClickListener;
import app.callbacks.UiActionRunnable;
import app.callbacks.WaveformTouchListener;

import androidx.viewbinding.ViewBindings;

public class RecordMediaActivity extends AppCompatActivity {
    public BelvodorOS app;
    public String productHash;
    /**
     * Created as a single-thread executor, so submitted tasks run one at a time in submission
     * order.
     */
    public ExecutorService executor;
    public Recording cameraController;
    public Recorder mediaSaver;
    public File tempDirectory; // where temporary media files are stored
    /**
     * Holds MediaThumbnail entries; in portrait mediaAdapter wraps this same list. In landscape no
     * adapter is created.
     */
    public ArrayList mediaFiles;
    public MediaFileAdapter mediaAdapter;
    public Handler mainHandler; // runs on UI thread
    public ImageCapture recordingSession;
    public long startTime;
    public PreviewView previewView;
    public ByteArrayOutputStream byteBuffer;
    /**
     * Built in onCreate and run on every onResume, so it must exist in both orientations.
     */
    public BindingTask timerUpdater;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide() is called on the support action bar directly, so the theme must provide one.
        getSupportActionBar().hide();
        // The sticky immersive flags hide both bars; a swipe reveals them for a moment before they
        // hide again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
        );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final View root = getLayoutInflater().inflate(R.layout.activity_record_media, null, false);
        // only main_layout, recordButton and videoView are required; the other views may be absent
        ViewBindings.findChildViewById(root, R.id.buttonContainer);
        ViewBindings.findChildViewById(root, R.id.cameraImageView);
        // This may be null; the portrait branch calls setOnClickListener on it, so portrait
        // layouts must contain this button.
        AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.cancelButton);
        ViewBindings.findChildViewById(root, R.id.horizontalLine);
        ViewBindings.findChildViewById(root, R.id.infoArea);
        int missingId = R.id.main_layout;
        if (ViewBindings.findChildViewById(root, R.id.main_layout) != null) {
            TextView photoCountTextView = (TextView) ViewBindings.findChildViewById(root, R.id.photoCountTextView);
            missingId = R.id.recordButton;
            FloatingActionButton recordButtonFab = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.recordButton);
            if (recordButtonFab != null) {
                TextView recordingTimeTextView = (TextView) ViewBindings.findChildViewById(root, R.id.recordingTimeTextView);
                RecyclerView recyclerViewList = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recyclerView);
                AppCompatButton shareButton = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.shareButton);
                ViewBindings.findChildViewById(root, R.id.videoCameraImageView);
                ViewBindings.findChildViewById(root, R.id.videoContainer);
                TextView videoCountTextView = (TextView) ViewBindings.findChildViewById(root, R.id.videoCountTextView);
                missingId = R.id.videoView;
                PreviewView videoView = (PreviewView) ViewBindings.findChildViewById(root, R.id.videoView);
                if (videoView != null) {
                    final RecordMediaBinding binding = new RecordMediaBinding((ConstraintLayout) root, cancelButton,
                            photoCountTextView, recordButtonFab, recordingTimeTextView, recyclerViewList, shareButton,
                            videoCountTextView, videoView);
                    // The orientation is read once here and decides whether the list and buttons
                    // are wired at all.
                    final boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    app = (BelvodorOS) getApplicationContext();
                    mainHandler = new Handler(getMainLooper());
                    // getDir creates the private directory if it does not exist yet;
                    // createTempMediaFile puts its files here.
                    tempDirectory = new ContextWrapper(app).getDir("tempFiles", Context.MODE_PRIVATE);
                    mediaFiles = new ArrayList<>();
                    productHash = null;
                    // A saved hash takes priority over the intent. When nothing was saved, the
                    // intent must carry extras, because getExtras() is dereferenced directly.
                    if (savedInstanceState != null)
                        productHash = savedInstanceState.getString("productHash");
                    if (productHash == null)
                        productHash = getIntent().getExtras().getString("productHash");
                    Map<File, Integer> map = null;
                    // HashMap iteration order is unspecified, so restored thumbnails may come back
                    // in a different order than they were saved.
                    if (savedInstanceState != null)
                        map = (Map<File, Integer>) savedInstanceState.getSerializable("mediaFilesMap");
                    else
                        map = new HashMap<>();
                    // saved value 1 restores media type 2, any other value media type 1
                    for (File file : map.keySet())
                        mediaFiles.add(new MediaThumbnail(file, (1 == map.get(file) ? 2 : 1), app));
                    previewView = binding.videoView;
                    if (isPortrait) {
                        final LinearLayoutManager manager = new LinearLayoutManager(this);
                        mediaAdapter = new MediaFileAdapter(mediaFiles);
                        final RecyclerView recyclerView = binding.recyclerView;
                        recyclerView.setLayoutManager(manager);
                        recyclerView.setAdapter(mediaAdapter);
                        // These single-element arrays act as mutable cells shared with
                        // WaveformTouchListener, so it can keep values across separate touch
                        // events.
                        float[] dx = new float[1];
                        float[] dy = new float[1];
                        int[] position = new int[1];
                        int[] direction = new int[1];
                        recyclerView.addOnItemTouchListener(new WaveformTouchListener(this, dx, dy, direction, position));
                        // ItemTouchHelper adds swipe and drag handling to the list through
                        // MediaItemHolder, which receives the binding.
                        new ItemTouchHelper(new MediaItemHolder(this, binding, 0)).attachToRecyclerView(recyclerView);
                        // The label shows the current count; with 3 restored files the
                        // save_amount_media string is formatted with 3.
                        String amountString = getString(R.string.save_amount_media, mediaFiles.size());
                        final AppCompatButton saveButton = binding.shareButton;
                        saveButton.setText(amountString);
                        // Cancel and save share one listener class, told apart by the 0 and 1
                        // arguments.
                        final RecordMediaClickListener finalize = new RecordMediaClickListener(this, 0);
                        binding.cancelButton.setOnClickListener(finalize);
                        saveButton.setOnClickListener((new RecordMediaClickListener(this, 1)));
                    }
                    timerUpdater = new BindingTask(3, this, binding);
                    // The click listener receives isPortrait, so its behaviour can differ when no
                    // list is shown.
                    RecordClickListener onClickListener = new RecordClickListener(this, isPortrait, binding);
                    final View recordButton = binding.recordButton;
                    recordButton.setOnClickListener(onClickListener);
                    recordButton.setOnLongClickListener(new RecordLongClickListener(this, isPortrait));
                    recordButton.setOnTouchListener(new TouchListener(2, this));
                    // The executor and byte buffer are created before the camera request, so they
                    // already exist when the camera opens.
                    executor = Executors.newSingleThreadExecutor();
                    byteBuffer = new ByteArrayOutputStream();
                    // The provider is obtained asynchronously; the listener runs on the main
                    // thread once the future completes and receives the future to read it.
                    ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(this);
                    UiActionRunnable openCamera = new UiActionRunnable(8, this, cameraProviderFuture);
                    cameraProviderFuture.addListener(openCamera, ContextCompat.getMainExecutor(this));
                    setContentView(root);
                    return;
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs directly on the UI thread each time the screen resumes, including the first time
        // after onCreate.
        timerUpdater.run();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Each entry maps a file to its encoded type; onCreate turns a saved 1 back into type 2
        // and any other value into type 1.
        HashMap map = new HashMap<>();
        for (MediaThumbnail mediaThumbnail : (ArrayList<MediaThumbnail>) mediaFiles)
            map.put(mediaThumbnail.file, StringFormat.encodeType(mediaThumbnail.mediaType));
        savedInstanceState.putSerializable("mediaFilesMap", map);
        // This key is read first on recreation, before the intent extras.
        savedInstanceState.putString("productHash", productHash);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Overlays opened for this activity are dismissed so none outlive it.
        OverlayDialogs.dismissForActivity(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Returns a new file in tempDirectory, or null if creation fails after printing the stack
     * trace, so callers must handle null.
     */
    public final File createTempMediaFile() {
        File mediaFile = null;
        try {
            // The prefix includes the current milliseconds; with a null suffix createTempFile adds
            // random characters and ".tmp".
            mediaFile = File.createTempFile("tempMediaFile" + "-" + System.currentTimeMillis(), null, tempDirectory);
            // The file is only registered for deletion when the VM exits normally; it is not
            // removed when this activity ends.
            mediaFile.deleteOnExit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaFile;
    }
}
