/*
 * Runs the AR screen for one appointment. onCreate looks up the appointment by the
 * "appointmentHash" intent extra and binds every view of activity_ar into a PresentationViews. It
 * then wires the chat list, side-page pager and buttons, and on a device that passes the Android
 * and OpenGL ES checks it adds an ArSceneFragment to the videoView container. onAttachFragment
 * links that fragment back to this activity as its control, overlay, recording, host and tap
 * listener, so scene events arrive here as calls such as addRingMarker, removeRingMarker,
 * takeSnapshot, startRecording and the option handlers. Listeners on the application's call-state
 * holder and user session live only between onStart and onStop, while the ArCallback registered at
 * the end of onCreate is unregistered in onDestroy.
 */
package com.belvodor.vypiios.activities;

import com.google.android.material.color.MaterialColors;
import androidx.constraintlayout.widget.ConstraintSet;
import app.ar.ArControlListener;
import app.ar.ArFragmentBase;
import app.ar.ArMarkerListener;
import app.ar.ArRecordingListener;
import app.ar.ArSceneHost;
import app.ar.PlaneTapListener;

import app.screens.ArScreen;

import app.ads.Appointment;
import app.ads.AnimationGroup;
import app.ads.ArRegistry;
import app.ads.Customer;
import app.ads.GroupedEntry;
import app.ads.TaskScheduler;
import app.ads.TimedSlot;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.andremion.counterfab.CounterFab;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.ar.sceneform.ArSceneView;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.customs.AudioRecorderService;


import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.appointment.ui.ChatMessageAdapter;
import app.audio.ItemFilter;
import app.binding.PresentationViews;
import app.callbacks.ActionClickListener;
import app.callbacks.ActivityEventCallback;
import app.callbacks.ArButtonClickListener;
import app.callbacks.ArCallback;
import app.callbacks.ArDeferredTask;
import app.callbacks.ArRecordingCallback;
import app.callbacks.DismissAction;
import app.callbacks.ListChangeListener;
import app.callbacks.PageAdapter;
import app.callbacks.PositionOverlayRunnable;
import app.callbacks.SecondaryPresentation;
import app.callbacks.SpacingItemDecoration;
import app.callbacks.UpdateListener;
import app.callbacks.ViewActionListener;
import app.camera.ActivityRunnable;
import app.camera.DispatchRunnable;
import app.dispatch2.MainThreadTask;
import app.listeners.ConstraintToggleListener;
import app.media.ArActivityHost;
import app.media.ArAssetsPopup;
import app.media.ArSceneFragment;
import app.media.OverlayDialogs;
import app.media.TaskQueues;
import app.player.CallbackDispatcher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.scene.ArSession;
import androidx.viewbinding.ViewBindings;

public class ArActivity extends AppCompatActivity implements FragmentOnAttachListener, ArControlListener, ArRecordingListener,
                                                ArMarkerListener, ArActivityHost, PlaneTapListener, ArSceneHost {
    /**
     * Private app directory named "arAssets", obtained through getDir in onCreate.
     */
    public File arAssetsDir;
    /**
     * The same view as the bound eventChatButton, assigned in onCreate; setChatDisabled does
     * nothing while it is still null.
     */
    public CounterFab chatFab;
    /**
     * Resolved from the intent's hash in onCreate; when no appointment matches, the activity
     * finishes before any other field is set.
     */
    public Appointment appointment;
    public ConstraintLayout mainLayout;
    public RecyclerView chatRecyclerView;
    public FloatingActionButton startStreamButton;
    public TextView bandwidthAlertView;
    public boolean cameraEnabled;
    public Handler handler;
    public PresentationViews presentationViews;
    /**
     * Raw list of LinearLayout ring markers inflated from ring_marker. Each is tagged with a
     * customer id, or left untagged for a marker with no customer, and addRingMarker reuses the
     * view whose tag matches.
     */
    public ArrayList ringMarkerViews;
    public ArSceneFragment sceneFragment;
    public AnimationGroup selectedAsset;
    /**
     * While true, showAssetsPopup returns at once without building or showing the popup.
     */
    public boolean popupBlocked = false;
    /**
     * Dismissed in onStop when set, alongside assetsPopup.
     */
    public ArAssetsPopup secondaryPopup;
    /**
     * Built on the first showAssetsPopup call and reused after that; onStop dismisses it.
     */
    public ArAssetsPopup assetsPopup;
    /**
     * Used as the starting count on the chat button's badge for a non-grouped appointment.
     */
    public int unreadCount;

    public LinearLayout messagesLayout;
    public RelativeLayout ringMarkerParent;
    public ViewPager2 viewPager;
    public ChatMessageAdapter chatAdapter;
    public PageAdapter pageAdapter;
    public ListChangeListener listChangeListener;
    public BelvodorOS belvodorApp;
    public ArrayList pendingItems;
    /**
     * Added to the user session's listeners in onStart and removed in onStop, so it only hears
     * updates while the screen is started.
     */
    public UpdateListener listener;
    /**
     * Registered in onCreate; onOptionElevenClicked launches the screen-capture consent intent
     * through it, and the result goes to the CallbackDispatcher given at registration.
     */
    public ActivityResultLauncher screenCaptureLauncher;
    /**
     * Registered with ArRegistry at the end of onCreate and unregistered in onDestroy.
     */
    public ArCallback arCallback;
    /** True while a chosen model is being loaded; taps on planes then place nothing. */
    public boolean modelLoading;
    /** When set, a session that ends without the network finishes this screen (ArCallback). */
    public boolean finishOnFailure;
    /** Set when the live call's start hid the detected planes (DismissAction kind 1). */
    public boolean planesHidden;

    public static final int DEFAULT_FLAG = 0;


    @Override
    public final void onBackPressed() {
        // Default back handling only runs while an enabled callback is registered.
        boolean handled = false;
        handled = getOnBackPressedDispatcher().hasEnabledCallbacks();
        if (handled) {
            super.onBackPressed();
        }
    }

    /**
     * Every option that opens a side page follows this pattern: set the page mode, then move the
     * pager to position 1.
     */
    @Override
    public final void onOptionFiveClicked() {
        pageAdapter.setPageMode(6);
        viewPager.setCurrentItem(1);
    }

    @Override
    public final void removeRingMarker(String str) {
        // Stays null when no marker carries the requested tag; the null view and the tag are still
        // handed to the UI-thread task.
        View targetView = null;
        List views = ringMarkerViews;
        Iterator iterator = views.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            LinearLayout layout = (LinearLayout) iterator.next();
            // Matching uses equals for a customer id and a null tag for the untagged marker, the
            // same rule addRingMarker uses, so both methods find the same view.
            if ((str != null && str.equals(((LinearLayout) layout).getTag())) ||
                    (str == null && ((LinearLayout) layout).getTag() == null)) {
                targetView = (View) layout;
                break;
            }
        }

        // The list search runs on the calling thread, and only the view work is posted to the UI
        // thread as DispatchRunnable kind 26.
        runOnUiThread(new DispatchRunnable(this, targetView, str, 26));
    }

    /**
     * Closes the side page; the pager keeps only the options page.
     */
    @Override
    public final void closePage() {
        pageAdapter.setPageMode(1);
    }

    @Override
    public final void onOptionThreeClicked() {
        pageAdapter.setPageMode(4);
        viewPager.setCurrentItem(1);
    }

    public final void updateChatBadge() {
        // The holder's second value is read as a list, and the badge counts the entries that pass
        // ItemFilter(5).
        List items = (List) belvodorApp.callStateHolder.second;
        long count = items.stream().filter(new ItemFilter(5)).count();
        // Example: three matching entries show the tag with the text "3"; zero hides it with GONE,
        // and the text is still set to "0".
        presentationViews.queueInfoTag.setVisibility(count > 0L ? View.VISIBLE : View.GONE);
        presentationViews.queueCountTextView.setText("" + count);
    }

    @Override
    public final void showMessage(String str) {
        // Posts MainThreadTask kind 26 with the text, so this may be called from any thread.
        runOnUiThread(new MainThreadTask(26, this, str));
    }

    @Override
    public final void onOptionFourClicked() {
        pageAdapter.setPageMode(5);
        viewPager.setCurrentItem(1);
    }

    @Override
    public final void stopRecording() {
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which releases any orientation lock so the system
        // picks the orientation again.
        setRequestedOrientation(-1);
        BelvodorOS appRef = belvodorApp;
        // Sends the stop-recording request over the RTC manager, then gives a short vibration as
        // feedback.
        appRef.rtcManager.sendStopRecording();
        belvodorApp.vibrateBriefly();
    }

    public final void showAssetsPopup() {
        // While blocked, neither the popup nor the button states change.
        if (popupBlocked) return;

        if (assetsPopup == null) {
            // The popup's required children are looked up one after another, and id always holds
            // the one being searched, so a failure can name the first missing view.
            View popupView = getLayoutInflater().inflate(R.layout.popup_ar_asset, null, false);
            int id = R.id.arAssetsRecyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(popupView, id);
            if (recyclerView != null) {
                id = R.id.closeButton;
                FloatingActionButton closeButton = (FloatingActionButton) ViewBindings.findChildViewById(popupView, id);
                if (closeButton != null) {
                    id = R.id.loadingIndicator;
                    ProgressBar loadingIndicator = (ProgressBar) ViewBindings.findChildViewById(popupView, id);
                    if (loadingIndicator != null) {
                        ConstraintLayout container = (ConstraintLayout) popupView;
                        // ArScreen kind 9 groups the close button, loading indicator, asset list
                        // and popup root for the popup.
                        ArScreen ui = new ArScreen(9, closeButton, loadingIndicator, recyclerView, container);
                        Appointment appt = appointment;
                        ArSession callbacks = new ArSession(this);

                        assetsPopup = new ArAssetsPopup(belvodorApp, ui, appt, callbacks);
                        // DismissAction kind 0 runs when the popup closes.
                        assetsPopup.setOnDismissListener(new DismissAction(0, this));
                    }
                }
            }

            // The popup is still null here only when one of the three required children was not
            // found.
            if (assetsPopup == null) {
                String name = popupView.getResources().getResourceName(id);
                // Fails fast with the resource name of the missing view instead of showing a
                // broken popup.
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
        }

        // Centers the popup over the root, then makes the menu, cancel and choose-asset buttons
        // unclickable so they cannot be tapped behind it.
        assetsPopup.showAtLocation(presentationViews.root, Gravity.CENTER, 0, 0);
        ((FloatingActionButton) presentationViews.menuButton).setClickable(false);
        ((FloatingActionButton) presentationViews.cancelButton).setClickable(false);
        ((FloatingActionButton) presentationViews.chooseAssetButton).setClickable(false);
    }

    @Override
    public final void onOptionElevenClicked() {
        // The audio recorder service is started in the foreground before the capture request goes
        // out.
        startForegroundService(new Intent(this, AudioRecorderService.class));
        // "media_projection" is the MEDIA_PROJECTION_SERVICE name.
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService("media_projection");
        Intent intent = manager.createScreenCaptureIntent();
        // Opens the system consent screen; the outcome returns through the launcher registered in
        // onCreate.
        screenCaptureLauncher.launch(intent);
    }

    @Override
    public final void onOptionSixClicked() {
        BelvodorOS appRef = belvodorApp;
        // The flag is the one takeSnapshot sets for grouped appointments; when it is set,
        // ShareMediaActivity opens for the same appointment hash before the session ends.
        if (appRef.preferences.shareMediaPending) {
            Intent i = new Intent(this, ShareMediaActivity.class);
            i.putExtra("appointmentHash", appointment.hash);
            startActivity(i);
        }
        // Sends stop-presentation with ArRecordingCallback kind 0, tears down the RTC connection,
        // and then clears the queues returned by bindListener(null); appRef and belvodorApp are
        // the same object.
        belvodorApp.rtcManager.sendStopPresentation(new ArRecordingCallback(this, 0));
        belvodorApp.rtcManager.teardown(false);
        appRef.bindListener(null).clearQueues();
    }

    public final boolean isSquareAspect() {
        // Compares the ratio text exactly, so "1:1" matches but an equivalent such as "2:2" does
        // not.
        return ((ConstraintLayout.LayoutParams) presentationViews.videoLayoutOrientation.getLayoutParams()).dimensionRatio.equals("1:1");
    }

    @Override
    public final void takeSnapshot() {
        // The vibration comes first as feedback, before any state changes.
        belvodorApp.vibrateBriefly();

        // For a grouped appointment the snapshot marks media as waiting to be shared, which
        // onOptionSixClicked later acts on.
        ArRegistry prefs = belvodorApp.preferences;
        if (prefs.appointment instanceof GroupedEntry) {
            prefs.shareMediaPending = true;
        }
        // The next frame VideoFrameSender sends is the snapshot; sending clears the flag.
        belvodorApp.rtcManager.paused = true;

        // The flash panel is found in the content view, and MainThreadTask kind 25 runs on the UI
        // thread with it.
        FrameLayout targetLayout = (FrameLayout) findViewById(R.id.pnlFlash);
        if (targetLayout == null) {
            targetLayout = (FrameLayout) findViewById(R.id.pnlFlash);
            if (targetLayout == null) return;
        }
        runOnUiThread(new MainThreadTask(25, this, targetLayout));
    }

    public final void addChatMessage(String name, String message) {
        // -2 is WRAP_CONTENT for both width and height; the 8 top margin is in raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(0, 8, 0, 0);

        // Inflated without a parent, so the layout params set above are the ones applied when it
        // is added.
        View chatView = getLayoutInflater().inflate(R.layout.item_chatmessage, null);

        // The name row is shown only for a non-empty name; for a null or empty name it keeps the
        // layout's default visibility.
        if (name != null && name.length() > 0) {
            TextView nameView = (TextView) chatView.findViewById(R.id.chatNameTextView);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
        }

        TextView msgView = (TextView) chatView.findViewById(R.id.chatMessageTextView);
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(message);

        // Index 0 puts each new message at the top, so the newest message is listed first.
        messagesLayout.addView(chatView, 0, params);
    }

    @Override
    public final void onDestroy() {
        ArSceneView sceneView = this.sceneView;
        if (sceneView != null) {
            // Stops the view, then pauses and closes its ARCore session.
            sceneView.destroy();
        }

        // The scene fragment's onDestroy is called directly here, before the overlay dialogs are
        // dismissed.
        ArFragmentBase d2 = sceneFragment;
        if (d2 != null) {
            d2.onDestroy();
        }

        // Dismisses the overlay dialogs tied to this activity and unregisters the callback so
        // ArRegistry holds no reference to the destroyed screen.
        OverlayDialogs.dismissForActivity(this);
        ArRegistry.unregister(arCallback);

        super.onDestroy();
    }

    /**
     * Null until assigned; onDestroy destroys it only when it is set.
     */
    public com.google.ar.sceneform.ArSceneView sceneView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so fragments that super.onCreate restores from saved
        // state also pass through onAttachFragment and get wired.
        getSupportFragmentManager().addFragmentOnAttachListener(this);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // 128 is FLAG_KEEP_SCREEN_ON, which keeps the display awake while this window is shown.
        getWindow().addFlags(128);
        View decorView = getWindow().getDecorView();
        // Sticky immersive full screen: the status and navigation bars stay hidden, and the layout
        // does not resize when they briefly appear.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        // 0 is AudioManager.STREAM_VOICE_CALL, so the volume keys adjust call volume on this
        // screen.
        setVolumeControlStream(0);

        belvodorApp = (BelvodorOS) getApplication();
        Intent startIntent = getIntent();
        // The same extra is later passed on to ShareMediaActivity in onOptionSixClicked.
        appointment = belvodorApp.userSession.findAppointment(startIntent.getStringExtra("appointmentHash"));

        if (appointment == null) {
            Log.e("ArActivity", "Was not able to find appointment: " + startIntent.getStringExtra("appointmentHash"));
            finish();
            return;
        }

        handler = new Handler();
        // Mode 0 is MODE_PRIVATE; getDir creates the directory when it does not exist.
        arAssetsDir = belvodorApp.getDir("arAssets", 0);
        pendingItems = new ArrayList();
        ringMarkerViews = new ArrayList();

        boolean isGrouped = appointment instanceof GroupedEntry;
        // Orientation is read once, and the chat, stream-button and layout choices below stay
        // fixed for this instance of the activity.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Inflated without a parent; the root must be a ConstraintLayout, since it is cast to one
        // below.
        View contentView = getLayoutInflater().inflate(R.layout.activity_ar, null, false);
        // bwAlertId is set to each required view's id before that view is looked up, so if the
        // chain breaks it holds the id of the first missing view. The guidelines, horizontalLine2
        // and videoLayoutOrientation are looked up without a check and may be null.
        int bwAlertId = R.id.bandwidthAlertTextView;
        TextView bwAlertView = (TextView) ViewBindings.findChildViewById(contentView, bwAlertId);
        if (bwAlertView != null) {
            bwAlertId = R.id.cancelButton;
            FloatingActionButton cancelBtn = (FloatingActionButton) ViewBindings.findChildViewById(contentView, bwAlertId);
            if (cancelBtn != null) {
                Guideline chatGuide = (Guideline) ViewBindings.findChildViewById(contentView, R.id.chatBottomGuideline);
                bwAlertId = R.id.chooseAssetButton;
                FloatingActionButton assetBtn = (FloatingActionButton) ViewBindings.findChildViewById(contentView, bwAlertId);
                if (assetBtn != null) {
                    bwAlertId = R.id.eventChatButton;
                    CounterFab eventChatBtn = (CounterFab) ViewBindings.findChildViewById(contentView, bwAlertId);
                    if (eventChatBtn != null) {
                        bwAlertId = R.id.eventChatRecyclerView;
                        RecyclerView chatRecycler = (RecyclerView) ViewBindings.findChildViewById(contentView, bwAlertId);
                        if (chatRecycler != null) {
                            bwAlertId = R.id.heartImageView;
                            ImageView heartIcon = (ImageView) ViewBindings.findChildViewById(contentView, bwAlertId);
                            if (heartIcon != null) {
                                View hLine = ViewBindings.findChildViewById(contentView, R.id.horizontalLine2);
                                bwAlertId = R.id.likesCountTextView;
                                TextView likesCount = (TextView) ViewBindings.findChildViewById(contentView, bwAlertId);
                                if (likesCount != null) {
                                    bwAlertId = R.id.likesInfoTag;
                                    LinearLayout likesTag = (LinearLayout) ViewBindings.findChildViewById(contentView, bwAlertId);
                                    if (likesTag != null) {
                                        bwAlertId = R.id.main_layout;
                                        ConstraintLayout mainLayout = (ConstraintLayout) ViewBindings.findChildViewById(contentView, bwAlertId);
                                        if (mainLayout != null) {
                                            bwAlertId = R.id.menuButton;
                                            FloatingActionButton menuBtn = (FloatingActionButton) ViewBindings.findChildViewById(contentView, bwAlertId);
                                            if (menuBtn != null) {
                                                bwAlertId = R.id.messagesLinearLayout;
                                                LinearLayout messagesLayout = (LinearLayout) ViewBindings.findChildViewById(contentView, bwAlertId);
                                                if (messagesLayout != null) {
                                                    bwAlertId = R.id.pnlFlash;
                                                    FrameLayout flashLayout = (FrameLayout) ViewBindings.findChildViewById(contentView, bwAlertId);
                                                    if (flashLayout != null) {
                                                        bwAlertId = R.id.queueCountTextView;
                                                        TextView queueCount = (TextView) ViewBindings.findChildViewById(contentView, bwAlertId);
                                                        if (queueCount != null) {
                                                            bwAlertId = R.id.queueInfoTag;
                                                            LinearLayout queueTag = (LinearLayout) ViewBindings.findChildViewById(contentView, bwAlertId);
                                                            if (queueTag != null) {
                                                                bwAlertId = R.id.ringMarkerParent;
                                                                RelativeLayout markerParent = (RelativeLayout) ViewBindings.findChildViewById(contentView, bwAlertId);
                                                                if (markerParent != null) {
                                                                    bwAlertId = R.id.spectatorCountTextView;
                                                                    TextView spectatorCount = (TextView) ViewBindings.findChildViewById(contentView, bwAlertId);
                                                                    if (spectatorCount != null) {
                                                                        bwAlertId = R.id.spectatorInfoTag;
                                                                        LinearLayout spectatorTag = (LinearLayout) ViewBindings.findChildViewById(contentView, bwAlertId);
                                                                        if (spectatorTag != null) {
                                                                            bwAlertId = R.id.start_stream_button;
                                                                            FloatingActionButton streamBtn = (FloatingActionButton) ViewBindings.findChildViewById(contentView, bwAlertId);
                                                                            if (streamBtn != null) {
                                                                                FrameLayout videoLayout = (FrameLayout) ViewBindings.findChildViewById(contentView, R.id.videoLayoutOrientation);
                                                                                bwAlertId = R.id.videoView;
                                                                                FragmentContainerView videoViewFragment = (FragmentContainerView) ViewBindings.findChildViewById(contentView, bwAlertId);
                                                                                if (videoViewFragment != null) {
                                                                                    bwAlertId = R.id.viewPager;
                                                                                    ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(contentView, bwAlertId);
                                                                                    if (pager != null) {
                                                                                        Guideline viewGuideline = (Guideline) ViewBindings.findChildViewById(contentView, R.id.viewPagerGuideline);
                                                                                        ConstraintLayout contentLayout = (ConstraintLayout) contentView;
                                                                                        // All views are bound into one holder that the rest
                                                                                        // of the class reads from.
                                                                                        presentationViews = new PresentationViews(contentLayout, bwAlertView, cancelBtn, chatGuide, assetBtn, eventChatBtn, chatRecycler, heartIcon, hLine, likesCount, likesTag, mainLayout, menuBtn, messagesLayout, flashLayout, queueCount, queueTag, markerParent, spectatorCount, spectatorTag, streamBtn, videoLayout, videoViewFragment, pager, viewGuideline);


                                                                                        // The cast to TimedSlot runs only after the
                                                                                        // non-grouped and landscape checks pass, so a
                                                                                        // grouped appointment never reaches it. The button
                                                                                        // shows only for a non-grouped appointment, in
                                                                                        // landscape, with a nonzero chat mode (counter). Every other
                                                                                        // case hides it, and ArCallback receives the same
                                                                                        // flag.
                                                                                        boolean hideChatFab = !(!isGrouped && isLandscape && ((TimedSlot) appointment).counter != 0);
                                                                                        chatFab = eventChatBtn;
                                                                                        // 4 is INVISIBLE and 0 is VISIBLE; INVISIBLE keeps
                                                                                        // the button's space in the layout.
                                                                                        chatFab.setVisibility(hideChatFab ? 4 : 0);
                                                                                        // The chat button's word beside it shows only while the button does.
                                                                                        View chatLabel = contentView.findViewById(R.id.eventChatButtonLabel);
                                                                                        // The pre-draw listener runs before every frame and
                                                                                        // returns true so drawing goes ahead. Copying the
                                                                                        // visibility each time makes the label follow later
                                                                                        // changes too, including those made through
                                                                                        // ConstraintSet in setChatDisabled.
                                                                                        chatFab.getViewTreeObserver().addOnPreDrawListener(() -> {
                                                                                            chatLabel.setVisibility(chatFab.getVisibility());
                                                                                            return true;
                                                                                        });

                                                                                        FloatingActionButton sessionBtn = (FloatingActionButton) presentationViews.menuButton;
                                                                                        // The menu button is drawn half transparent unless
                                                                                        // the appointment is live.
                                                                                        sessionBtn.setAlpha(appointment.isLive() ? 1.0f : 0.5f);

                                                                                        listener = new UpdateListener(1, this);
                                                                                        // registerForActivityResult has to be called before
                                                                                        // the activity is started, which is why it runs in
                                                                                        // onCreate and not when option eleven is tapped.
                                                                                        screenCaptureLauncher = registerForActivityResult(
                                                                                                new ActivityResultContracts.StartActivityForResult(),
                                                                                                new CallbackDispatcher(14, this));

                                                                                        // ArCallback gets the same hide flag used for the
                                                                                        // chat button, plus whether the appointment is
                                                                                        // grouped.
                                                                                        arCallback = new ArCallback(this, hideChatFab, isGrouped);
                                                                                        listChangeListener = new ListChangeListener(0, this);

                                                                                        int count = appointment.getSpectatorCount();
                                                                                        // Example: a grouped appointment with 1 spectator
                                                                                        // hides the tag because 1 > 1 is false, while 2
                                                                                        // shows it. A non-grouped one shows it even at 0,
                                                                                        // since 0 > -1; 0 and 8 are VISIBLE and GONE.
                                                                                        int minCount = isGrouped ? 1 : -1;
                                                                                        presentationViews.spectatorInfoTag.setVisibility(count > minCount ? 0 : 8);
                                                                                        presentationViews.spectatorCountTextView.setText(String.valueOf(count));
                                                                                        presentationViews.likesCountTextView.setText("0");

                                                                                        this.mainLayout = presentationViews.mainLayout;
                                                                                        chatRecyclerView = (RecyclerView) presentationViews.eventChatRecyclerView;
                                                                                        startStreamButton = (FloatingActionButton) presentationViews.startStreamButton;

                                                                                        bandwidthAlertView = presentationViews.bandwidthAlertTextView;
                                                                                        ringMarkerParent = presentationViews.ringMarkerParent;
                                                                                        this.messagesLayout = presentationViews.messagesLinearLayout;

                                                                                        // In landscape the stream button gets a
                                                                                        // ViewActionListener with an empty ConstraintSet and
                                                                                        // an expansion flag that starts false. In portrait
                                                                                        // it gets an ActionClickListener, and
                                                                                        // ActivityRunnable kind 4 is posted.
                                                                                        if (isLandscape) {
                                                                                            ConstraintSet cs = new ConstraintSet();
                                                                                            AtomicBoolean isExpanded = new AtomicBoolean(false);
                                                                                            startStreamButton.setOnClickListener(new ViewActionListener(this, cs, isExpanded, 0));
                                                                                        } else {
                                                                                            startStreamButton.setOnClickListener(new ActionClickListener(0, this, isGrouped));
                                                                                            runOnUiThread(new ActivityRunnable(4, this, true));
                                                                                        }

                                                                                        boolean hasQueue;
                                                                                        // Binds an ActivityEventCallback for this screen and
                                                                                        // returns the shared queues, whose size is read
                                                                                        // under the queues' own lock.
                                                                                        TaskQueues queueRef = belvodorApp.bindListener(
                                                                                                new ActivityEventCallback(this, isGrouped, 0));

                                                                                        synchronized (queueRef) {
                                                                                            hasQueue = queueRef.pending.size() > 0;
                                                                                        }

                                                                                        // Only a grouped appointment replays pending
                                                                                        // entries. Those with a String value become chat
                                                                                        // messages named by their key, and other values are
                                                                                        // skipped. Because addChatMessage inserts at index
                                                                                        // 0, later entries end up above earlier ones.
                                                                                        if (hasQueue && isGrouped) {
                                                                                            Collection pending;
                                                                                            synchronized (queueRef) {
                                                                                                pending = queueRef.pending;
                                                                                            }
                                                                                            for (Map.Entry entry : (Collection<Map.Entry>) pending) {
                                                                                                String key = (String) entry.getKey();
                                                                                                Object val = entry.getValue();
                                                                                                if (val instanceof String)
                                                                                                    addChatMessage(key, (String) val);
                                                                                            }
                                                                                        }

                                                                                        // A non-grouped appointment shows its chat in the
                                                                                        // RecyclerView, backed by the queues' completed
                                                                                        // list.
                                                                                        if (!isGrouped) {
                                                                                            TaskQueues eventInfo = belvodorApp.bindListener(null);

                                                                                            LinkedList chatItems;
                                                                                            synchronized (eventInfo) {
                                                                                                chatItems = eventInfo.completed;
                                                                                            }

                                                                                            boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                                                                                            chatAdapter = new ChatMessageAdapter(chatItems, isPortrait);
                                                                                            // Tells the RecyclerView that item changes never
                                                                                            // change its own size, so it can skip relayout of
                                                                                            // itself on updates.
                                                                                            chatRecyclerView.setHasFixedSize(true);
                                                                                            LinearLayoutManager lm = new LinearLayoutManager(this);
                                                                                            // 1 is LinearLayoutManager.VERTICAL.
                                                                                            lm.setOrientation(1);
                                                                                            chatRecyclerView.setLayoutManager(lm);
                                                                                            chatRecyclerView.addItemDecoration(new SpacingItemDecoration(0));
                                                                                            chatRecyclerView.setAdapter(chatAdapter);

                                                                                            chatFab.setCount(unreadCount);

                                                                                            // In both orientations the saved chatExpanded flag
                                                                                            // picks the colors: expanded is a primary fill with
                                                                                            // a white icon, collapsed is a white fill with a
                                                                                            // primary icon.
                                                                                            if (isLandscape) {
                                                                                                chatRecyclerView.setVisibility(belvodorApp.preferences.chatExpanded ? View.VISIBLE : View.INVISIBLE);
                                                                                                if (belvodorApp.preferences.chatExpanded) {
                                                                                                    chatFab.setBackgroundTintList(ColorStateList.valueOf(MaterialColors.getColor(startStreamButton, R.attr.colorPrimary)));
                                                                                                    chatFab.setColorFilter(getResources().getColor(R.color.white, belvodorApp.getTheme()));
                                                                                                } else {
                                                                                                    chatFab.setBackgroundTintList(getResources().getColorStateList(R.color.white, belvodorApp.getTheme()));
                                                                                                    chatFab.setColorFilter(MaterialColors.getColor(chatFab, R.attr.colorPrimary));
                                                                                                }
                                                                                                // In landscape the chat button uses
                                                                                                // ArButtonClickListener kind 0; in portrait it uses
                                                                                                // a ConstraintToggleListener that holds the set
                                                                                                // built below.
                                                                                                chatFab.setOnClickListener(new ArButtonClickListener(this, 0));
                                                                                            } else {
                                                                                                ConstraintSet cs = new ConstraintSet();
                                                                                                // The set starts as a copy of the main layout's
                                                                                                // current constraints, so only the changes below
                                                                                                // differ.
                                                                                                cs.clone(this.mainLayout);

                                                                                                int selfCount = ((TimedSlot) belvodorApp.preferences.appointment).counter;
                                                                                                int visibilityState = 4;
                                                                                                // 0 is VISIBLE and 4 is INVISIBLE. Example:
                                                                                                // chat mode 3 with a "1:1" video layout makes the
                                                                                                // button visible. chat mode 3 with any other ratio,
                                                                                                // or chat mode 0, makes it invisible.
                                                                                                if (selfCount > 0 && isSquareAspect()) {
                                                                                                    visibilityState = 0;
                                                                                                }
                                                                                                // Setting the visibility through the set means that
                                                                                                // applyTo below decides the button's visibility, not
                                                                                                // the earlier setVisibility call.
                                                                                                cs.setVisibility(R.id.eventChatButton, visibilityState);

                                                                                                if (belvodorApp.preferences.chatExpanded) {
                                                                                                    chatFab.setBackgroundTintList(ColorStateList.valueOf(MaterialColors.getColor(startStreamButton, R.attr.colorPrimary)));
                                                                                                    chatFab.setColorFilter(getResources().getColor(R.color.white, belvodorApp.getTheme()));
                                                                                                    // Sides 4 and 3 are BOTTOM and TOP. Expanded chat
                                                                                                    // ends at the top of chatBottomGuideline; collapsed
                                                                                                    // chat ends at the bottom of the video layout.
                                                                                                    cs.connect(R.id.eventChatRecyclerView, 4, R.id.chatBottomGuideline, 3);
                                                                                                } else {
                                                                                                    chatFab.setBackgroundTintList(getResources().getColorStateList(R.color.white, belvodorApp.getTheme()));
                                                                                                    chatFab.setColorFilter(MaterialColors.getColor(chatFab, R.attr.colorPrimary));
                                                                                                    cs.connect(R.id.eventChatRecyclerView, 4, R.id.videoLayoutOrientation, 4);
                                                                                                }

                                                                                                cs.applyTo(this.mainLayout);
                                                                                                // The listener keeps the same ConstraintSet, so
                                                                                                // later toggles start from the layout applied here.
                                                                                                chatFab.setOnClickListener(new ConstraintToggleListener(1, this, cs));
                                                                                            }
                                                                                        }

                                                                                        pageAdapter = new PageAdapter(this);
                                                                                        viewPager = (ViewPager2) presentationViews.viewPager;
                                                                                        // The page-change callback, SidePageCloseCallback
                                                                                        // kind 2, is registered before the adapter is set,
                                                                                        // so it sees page changes from the first adapter
                                                                                        // state onward.
                                                                                        androidx.viewpager2.adapter.SidePageCloseCallback pageCallback = new androidx.viewpager2.adapter.SidePageCloseCallback(2, this);
                                                                                        viewPager.registerOnPageChangeCallback(pageCallback);
                                                                                        viewPager.setAdapter(pageAdapter);
                                                                                        // Sets the badge from the current call state before
                                                                                        // the first draw.
                                                                                        updateChatBadge();

                                                                                        ((FloatingActionButton) presentationViews.cancelButton).setOnClickListener(new ArButtonClickListener(this, 1));
                                                                                        ((FloatingActionButton) presentationViews.menuButton).setOnClickListener(new ArButtonClickListener(this, 2));
                                                                                        ((FloatingActionButton) presentationViews.chooseAssetButton).setOnClickListener(new ArButtonClickListener(this, 3));

                                                                                        // The content view is set only after all wiring is
                                                                                        // done, and before the fragment transaction, which
                                                                                        // needs the videoView container in place.
                                                                                        setContentView(presentationViews.root);

                                                                                        // This runs only on a fresh start. On recreation the
                                                                                        // FragmentManager restores the fragment itself, and
                                                                                        // adding it again would create a second one.
                                                                                        if (savedInstanceState == null) {
                                                                                            int result = 0;
                                                                                            String tag = "m6";
                                                                                            // The AR fragment is only attached when Sceneform is supported on this device.
                                                                                            if (Build.VERSION.SDK_INT < 24.0) {
                                                                                                Log.e(tag, "Sceneform requires Android N or later");
                                                                                            } else {
                                                                                                ActivityManager am = (ActivityManager) getSystemService("activity");
                                                                                                String version = am.getDeviceConfigurationInfo().getGlEsVersion();
                                                                                                // The version string is parsed as a number, so "3.0"
                                                                                                // passes and "2.0" is rejected.
                                                                                                if (Double.parseDouble(version) < 3.0) {
                                                                                                    Log.e(tag, "Sceneform requires OpenGL ES 3.0 later");
                                                                                                } else {
                                                                                                    result = 1;
                                                                                                }
                                                                                            }

                                                                                            if (result != 0) {
                                                                                                FragmentManager fm = getSupportFragmentManager();
                                                                                                FragmentTransaction transaction = fm.beginTransaction();
                                                                                                // Added by class with no arguments; onAttachFragment
                                                                                                // then sets this activity as its listeners and host.
                                                                                                transaction.add(R.id.videoView, ArSceneFragment.class, (Bundle) null);
                                                                                                transaction.commit();
                                                                                            }
                                                                                        }

                                                                                        ArRegistry.register(arCallback);
                                                                                        // ArDeferredTask kind 0 runs on the main thread 1.5
                                                                                        // seconds after creation finishes.
                                                                                        new Handler(Looper.getMainLooper()).postDelayed(new ArDeferredTask(this, 0), 1500L);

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

        // Reached only when a required view was missing; bwAlertId names that view.
        String name = contentView.getResources().getResourceName(bwAlertId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with onStop, so both listeners receive updates only while the screen is started.
        belvodorApp.callStateHolder.addListener(listChangeListener);
        TaskScheduler historyTracker = belvodorApp.userSession;
        UpdateListener statusListener = listener;
        historyTracker.listeners.add(statusListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        belvodorApp.callStateHolder.removeListener(listChangeListener);
        TaskScheduler sessionStatusTracker = belvodorApp.userSession;
        UpdateListener statusListener = listener;
        sessionStatusTracker.listeners.remove(statusListener);
        // Open popups are dismissed on stop so they do not remain over a screen that is no longer
        // visible.
        if (assetsPopup != null) {
            assetsPopup.dismiss();
        }
        if (secondaryPopup != null) {
            secondaryPopup.dismiss();
        }
    }

    @Override
    public final void addRingMarker(float distance, float percent, Customer c) {
        LinearLayout markerView = null;
        Iterator markerViewIt = ringMarkerViews.iterator();
        // A customer's marker is found by its id tag, while every call without a customer shares
        // the single untagged marker.
        if (c != null) {
            String customerId = c.customerId;
            while (markerViewIt.hasNext()) {
                LinearLayout layout = (LinearLayout) markerViewIt.next();
                if (customerId.equals(layout.getTag())) {
                    markerView = layout;
                    break;
                }
            }

            if (markerView == null) {
                markerView = (LinearLayout) getLayoutInflater().inflate(R.layout.ring_marker, null);
                // A new marker is tagged and labelled with the customer's display name; a reused
                // marker keeps its existing label.
                markerView.setTag(customerId);
                ((TextView) markerView.findViewById(R.id.markerCustomerTextView)).setText(c.getDisplayName());
            }
        } else {
            while (markerViewIt.hasNext()) {
                LinearLayout layout = (LinearLayout) markerViewIt.next();
                if (layout.getTag() == null) {
                    markerView = layout;
                    break;
                }
            }

            if (markerView == null) {
                markerView = (LinearLayout) getLayoutInflater().inflate(R.layout.ring_marker, null);
            }
        }

        // The list keeps each marker view once, however often it is updated.
        if (!ringMarkerViews.contains(markerView)) ringMarkerViews.add(markerView);

        // Converts 24 dp to pixels; on a screen with density 2.0 this gives 48. The value is
        // passed with the distance and percent to the UI-thread positioning task.
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics());
        runOnUiThread(new PositionOverlayRunnable(this, markerView, distance, density, percent, c));
    }

    @Override
    public final void onOptionTenClicked() {
        pageAdapter.setPageMode(7);
        viewPager.setCurrentItem(1);
    }

    @Override
    public final void refreshUi() {
        // Posts ArDeferredTask kind 1 to the UI thread, the same task class onCreate schedules
        // with kind 0.
        runOnUiThread(new ArDeferredTask(this, 1));
    }

    @Override
    public final void setChatDisabled(boolean hidden) {
        // Does nothing before onCreate has bound the chat button.
        if (chatFab != null) {
            ConstraintSet cs = new ConstraintSet();
            cs.clone(mainLayout);
            // hidden selects INVISIBLE (4); otherwise the button is VISIBLE (0).
            cs.setVisibility(R.id.eventChatButton, hidden ? 4 : 0);
            mainLayout.setConstraintSet(cs);
            // Showing the button, or hiding it while chat is collapsed, ends here. Hiding it while
            // chat is expanded also collapses the chat.
            if (!hidden || !belvodorApp.preferences.chatExpanded) return;
            chatFab.setBackgroundTintList(getResources().getColorStateList(R.color.white, belvodorApp.getTheme()));
            chatFab.setColorFilter(MaterialColors.getColor(chatFab, R.attr.colorPrimary));
            // The expanded flag is cleared, so onCreate's next layout pass sees the chat as
            // collapsed.
            belvodorApp.preferences.chatExpanded = false;
            // Despite its name, this holds the orientation constant, compared with
            // ORIENTATION_LANDSCAPE below.
            int isLandscape = getResources().getConfiguration().orientation;
            // Landscape collapses by hiding the chat list. Portrait re-anchors the list's bottom
            // to the video layout, matching the collapsed layout that onCreate builds.
            if (isLandscape == Configuration.ORIENTATION_LANDSCAPE) {
                cs = new ConstraintSet();
                cs.clone(mainLayout);
                cs.setVisibility(R.id.eventChatButton, 4);
                cs.setVisibility(R.id.eventChatRecyclerView, 4);
            } else {
                cs = new ConstraintSet();
                cs.clone(mainLayout);
                cs.setVisibility(R.id.eventChatButton, 4);
                cs.connect(R.id.eventChatRecyclerView, 4, R.id.videoLayoutOrientation, 4);
            }
            mainLayout.setConstraintSet(cs);
        }
    }

    @Override
    public final void onOptionSevenClicked() {
        pageAdapter.setPageMode(9);
        viewPager.setCurrentItem(1);
    }

    @Override
    public final void onViewerCountChanged(int state) {
    }

    @Override
    public final void onOptionNineClicked() {
        pageAdapter.setPageMode(11);
        viewPager.setCurrentItem(1);
    }

    @Override
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Only the fragment placed in the videoView container is treated as the scene fragment;
        // others attach without wiring.
        if (fragment.getId() == R.id.videoView) {
            sceneFragment = (ArSceneFragment) fragment;
            sceneFragment.controlListener = this;
            sceneFragment.overlayListener = this;
            sceneFragment.recordingListener = this;
            // The fragment hands its scene view to this host, and plane taps place models here.
            sceneFragment.host = this;
            sceneFragment.tapListener = this;
        }
    }

    @Override
    public final void startRecording() {
        // The result of the start-recording request comes back through ArRecordingCallback kind 1.
        belvodorApp.rtcManager.sendStartRecording(new ArRecordingCallback(this, 1));
    }

    @Override
    public final void onOptionOneClicked() {
        pageAdapter.setPageMode(2);
        viewPager.setCurrentItem(1);
    }

    @Override
    public final void onLastOptionClicked() {
        pageAdapter.setPageMode(12);
        viewPager.setCurrentItem(1);
    }

    @Override
    public final void onOptionTwoClicked() {
        pageAdapter.setPageMode(3);
        viewPager.setCurrentItem(1);
    }

    @Override
    public final void setLowResolution(boolean show) {
        // The alert on this screen is made INVISIBLE when off, while the one on the secondary
        // presentation is made GONE.
        bandwidthAlertView.setVisibility(show ? 0 : 4);
        // There may be no viewport presentation; the second alert is updated only when one is
        // returned.
        SecondaryPresentation sp = belvodorApp.sessionStore.getViewportPresentation();
        if (sp != null) {
            sp.bandwidthAlertView.setVisibility(show ? 0 : 8);
        }
    }

    @Override
    public final void onOptionEightClicked() {
        pageAdapter.setPageMode(10);
        viewPager.setCurrentItem(1);
    }

}
