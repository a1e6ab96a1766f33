/*
 * Runs the full-screen, screen-kept-on video screen of a live WebRTC session with chat, info tags,
 * topic list and a side pager. onCreate inflates the layout, gathers its views into a
 * SessionRecord, wires the renderer, chat, menu and pager, and only then sets the content view.
 * The lifecycle methods work in pairs on shared application state: onResume registers listeners,
 * sensors and the video renderer that onPause removes, and onStart gives the stream listener to
 * the UVC capturer that onStop clears. Most option callbacks set a pager page mode and switch to
 * page 1, while marker, message and viewer-count callbacks post their view work through
 * runOnUiThread.
 */
package com.belvodor.vypiios.activities;

import androidx.core.view.ViewCompat;
import androidx.constraintlayout.widget.ConstraintSet;
import app.ads.Appointment;
import app.ads.ArRegistry;
import app.ads.Customer;
import app.ads.GroupedEntry;
import app.ads.TimedSlot;
import app.ads.WeightedItem;
import app.call.CameraSwitchTask;
import app.call.CaptureController;
import app.callbacks.ActivityEventCallback;
import app.callbacks.ItemChangeListener;
import app.callbacks.LayoutPositionTask;
import callbacks.MenuClickListener;
import app.callbacks.PageAdapter;
import app.callbacks.PresentationCallbacks;
import callbacks.PresentationRunnable;
import app.callbacks.PresentationServerCallback;
import app.callbacks.ProximitySensorListener;
import app.callbacks.SecondaryPresentation;
import app.callbacks.SpacingItemDecoration;
import app.callbacks.SteadyCameraListener;
import app.callbacks.UiActionRunnable;
import app.callbacks.ViewActionListener;
import app.camera.ActivityRunnable;
import app.camera.DispatchRunnable;
import camera.WindowInsetsListener;
import app.appointment.ui.ChatMessageAdapter;
import androidx.activity.result.contract.ActivityResultContracts;
import app.result.contract.ValueHolder;
import app.dispatch.ClickAction;
import app.audio.ItemFilter;
import gestures.PinchListener;
import listeners.ChatToggleListener;
import media.ActivityCleanup;
import app.media.ArActivityHost;
import app.media.ScreenCapturer;
import app.media.TaskQueues;
import app.media.CameraController;
import pipeline.ViewerCountRunnable;
import app.player.CallbackDispatcher;
import render.RendererSink;
import com.google.android.material.color.MaterialColors;
import session.SessionRecord;
import app.tasks.DispatchTask;
import touch.TouchHandler;
import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.andremion.counterfab.CounterFab;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.customs.ScreenRecorderService;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;


public class PresentationActivity extends AppCompatActivity implements ArActivityHost {
    public static final int NO_VALUE = 0;
    public final ProximitySensorListener proximityListener = new ProximitySensorListener(this);
    public final SteadyCameraListener accelerometerListener = new SteadyCameraListener(this);
    public ChatMessageAdapter chatAdapter;
    public LinearLayout messagesLayout;
    public ConstraintLayout mainLayout;
    public CaptureController rtcSession;
    public boolean fullscreenRequested = false;
    public boolean isTablet;
    public SurfaceViewRenderer videoView;
    public ScaleGestureDetector scaleDetector;
    public float scaleStartX;
    public float scaleStartY;
    public FloatingActionButton menuButton;
    public CounterFab chatFab;
    public RecyclerView chatRecyclerView;
    public TextView bandwidthAlertView;
    public ImageView brightnessAlertView;
    /**
     * Inflated ring_marker layouts, each tagged with a customer id or with a null tag for the
     * marker that has no customer; addRingMarker reuses an entry by tag and removeRingMarker looks
     * entries up the same way.
     */
    public ArrayList ringMarkers;
    public RelativeLayout ringMarkerParent;
    public ValueHolder streamListener;
    public BelvodorOS belvodorApp;
    public PresentationCallbacks stateListener;
    public ItemChangeListener eventListener;
    /**
     * Badge count for the chat button, saved in onSaveInstanceState and restored in onCreate under
     * the key "mBadgeUnreadMessages".
     */
    public int unreadMessageCount;
    public ActivityResultLauncher screenCaptureLauncher;
    public PageAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public PresentationRunnable startTask;
    public SensorManager sensorManager;
    public Handler handler;
    public Guideline viewPagerGuideline;
    public Guideline menuGuideline;
    public TextView overlayWarningView;
    public LinearLayoutCompat topicsLayout;
    /**
     * Posted by showTopDiscussedTopics with a 10 s delay each time the topic list is shown; it
     * must be assigned before that method runs.
     */
    public PresentationRunnable hideTopicsTask;
    public TextView topicTextView1;
    public TextView topicTextView2;
    public TextView topicTextView3;
    public boolean pendingFlag;
    /**
     * Application-wide session record taken from belvodorApp.preferences; the appointment, chat
     * state, likes and topics read here all come from this shared object.
     */
    public ArRegistry sessionState;

    /**
     * Shows up to three topics ordered by share, highest first, each as "name (NN%)". The share is
     * the map value times 100, truncated, so 0.256 shows as 25%. A null or empty list hides the
     * whole block.
     */
    public final void showTopDiscussedTopics(List topics) {
        if (topics == null || topics.size() == 0) {
            this.topicsLayout.setVisibility(View.GONE);
            return;
        }
        this.topicsLayout.setVisibility(View.VISIBLE);
        // Posted on every non-empty call, and no earlier post is removed here, so a post from an
        // earlier call can still run within 10 s of this one.
        this.handler.postDelayed(this.hideTopicsTask, 10000);
        HashMap percentages = WeightedItem.computePercentages(topics);
        // Sorting is ascending by share and the reverse below makes it descending. Because the
        // sort is stable, the reverse also flips the order of equal shares: two topics at 0.3 end
        // up in the reverse of their ascending-sort order.
        List list = (List) ((HashMap<String, Float>) percentages).entrySet().stream().sorted(Map.Entry.comparingByValue()).map(Map.Entry::getKey).collect(Collectors.toList());
        Collections.reverse(list);
        this.topicTextView1.setText(String.format("%s (%s%%)", new Object[]{list.get(0), Integer.valueOf((int) (((Float) percentages.get((String) list.get(0))).floatValue() * 100.0f))}));
        this.topicTextView1.setVisibility(View.VISIBLE);
        if (list.size() > 1) {
            this.topicTextView2.setText(String.format("%s (%s%%)", new Object[]{list.get(1), Integer.valueOf((int) (((Float) percentages.get((String) list.get(1))).floatValue() * 100.0f))}));
            this.topicTextView2.setVisibility(View.VISIBLE);
        } else {
            // With one topic both lower rows are hidden; the check below hides the third row
            // again, which has no further effect.
            this.topicTextView2.setVisibility(View.GONE);
            this.topicTextView3.setVisibility(View.GONE);
        }
        if (list.size() > 2) {
            this.topicTextView3.setText(String.format("%s (%s%%)", new Object[]{list.get(2), Integer.valueOf((int) (((Float) percentages.get((String) list.get(2))).floatValue() * 100.0f))}));
            this.topicTextView3.setVisibility(View.VISIBLE);
            return;
        }
        this.topicTextView3.setVisibility(View.GONE);
    }

    /**
     * Shows how many entries of the application's call-state list pass ItemFilter(7). The tag is
     * visible only for a count above zero. A null record is ignored, so callers may pass bindings
     * that are not yet built.
     */
    public final void updateQueueCount(SessionRecord bindings) {
        if (bindings == null) {
            return;
        }
        long count = ((List) belvodorApp.callStateHolder.second).stream().filter(new ItemFilter(7)).count();

        bindings.queueInfoTag.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Concatenating with an empty string turns the long into text, so 3 shows as "3".
        bindings.queueCountTextView.setText("" + count);
    }

    @Override
    public final void onOptionTenClicked() {
        // While capture is active this opens side page mode 7. Otherwise it queues a
        // CameraSwitchTask on the shared static executor with the opposite of the current
        // useFrontCamera value, so front becomes back and back becomes front.
        if (belvodorApp.sessionStore.isCaptureActive()) {
            pagerAdapter.setPageMode(7);
            viewPager.setCurrentItem(1);
            return;
        }
        CaptureController captureController = belvodorApp.rtcManager.networkMonitor;
        CameraSwitchTask switchTask = new CameraSwitchTask(captureController, !captureController.useFrontCamera, 0);

        CaptureController.executor.execute(switchTask);
    }

    @Override
    public final void onOptionSixClicked() {
        // Only a TimedSlot has its end moved, to now plus 15 000 ms. For example, ending at time T
        // sets expiry to T + 15 s. Other appointment types keep their end date.
        Appointment appointment = this.sessionState.appointment;
        if (appointment instanceof TimedSlot) {
            ((TimedSlot) appointment).expiry = new Date(System.currentTimeMillis() + 15000L);
        }
        // The stop message goes out before the local teardown, and the callback with tag 0
        // receives the server reply. The shared task queues are then cleared through a null-bound
        // listener.
        belvodorApp.rtcManager.sendStopPresentation(new PresentationServerCallback(this, 0));
        belvodorApp.rtcManager.teardown(false);

        belvodorApp.bindListener(null).clearQueues();
    }

    @Override
    public final void onLastOptionClicked() {
        this.pagerAdapter.setPageMode(12);
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public final void setChatDisabled(boolean value) {
        // Nothing happens before onCreate has bound chatFab. A true value hides the button (4 is
        // INVISIBLE) and a false value shows it (0 is VISIBLE).
        if (this.chatFab != null) {
            // Showing the button while chat is toggled also resets it to the untoggled colours and
            // clears chatExpanded.
            if (value && this.sessionState.chatExpanded) {
                this.chatFab.setBackgroundTintList(getResources().getColorStateList(R.color.white, this.belvodorApp.getTheme()));
                this.chatFab.setColorFilter(MaterialColors.getColor(this.chatFab, R.attr.colorPrimary));
                this.sessionState.chatExpanded = false;
                ConstraintSet rc = new ConstraintSet();
                rc.clone(this.mainLayout);
                // Orientation 2 is landscape, where the chat list is simply hidden. In portrait
                // its bottom edge (side 4 is BOTTOM) is re-anchored to the menu guideline's
                // bottom, which collapses it.
                int orientation = getResources().getConfiguration().orientation;
                rc.setVisibility(R.id.eventChatButton, 4);
                if (orientation == 2) {
                    rc.setVisibility(R.id.eventChatRecyclerView, 4);
                } else {
                    rc.connect(R.id.eventChatRecyclerView, 4, R.id.guidelineMenu, 4);
                }
                rc.applyTo(this.mainLayout);
                return;
            }
            ConstraintSet rc2 = new ConstraintSet();
            rc2.clone(this.mainLayout);
            rc2.setVisibility(R.id.eventChatButton, !value ? 0 : 4);
            rc2.applyTo(this.mainLayout);
        }
    }

    @Override
    public final void onViewerCountChanged(int viewerCount) {
        // Posted to the UI thread so that the session can report counts from any thread.
        runOnUiThread(new ViewerCountRunnable(viewerCount, 8, this));
    }

    @Override
    public final void onOptionEightClicked() {
        // Every side page method follows the same pattern: set the page mode, then show pager page
        // 1.
        this.pagerAdapter.setPageMode(10);
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public final void removeRingMarker(String key) {
        // Marker matching uses the same rule as addRingMarker: equal tag for a key, null tag for a
        // null key. If nothing matches, the runnable still receives a null layout together with
        // the key.
        LinearLayout frameSelectorLayout = null;
        Iterator it = this.ringMarkers.iterator();
        while (it.hasNext()) {
            LinearLayout candidate = (LinearLayout) it.next();
            if (key != null && key.equals(candidate.getTag())) {
                frameSelectorLayout = candidate;
                break;
            } else if (key == null && candidate.getTag() == null) {
                frameSelectorLayout = candidate;
                break;
            }
        }
        runOnUiThread(new DispatchRunnable(this, frameSelectorLayout, key, 28));
    }

    @Override
    public final void onOptionNineClicked() {
        this.pagerAdapter.setPageMode(11);
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public final void addRingMarker(float x, float y, Customer customer) {
        LinearLayout frameSelectorLayout = null;
        Iterator it = this.ringMarkers.iterator();
        if (customer != null) {
            String customerId = customer.customerId;
            while (it.hasNext()) {
                LinearLayout frameSelectorLayout2 = (LinearLayout) it.next();
                // A non-null customerId is needed here because equals is called on it; a marker
                // tagged null never matches a customer.
                if (customerId.equals(frameSelectorLayout2.getTag())) {
                    frameSelectorLayout = frameSelectorLayout2;
                    break;
                }
            }
            if (frameSelectorLayout == null) {
                frameSelectorLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ring_marker, null);
                frameSelectorLayout.setTag(customerId);
                ((TextView) frameSelectorLayout.findViewById(R.id.markerCustomerTextView)).setText(customer.getDisplayName());
            }
        } else {
            while (it.hasNext()) {
                LinearLayout frameSelectorLayout3 = (LinearLayout) it.next();
                if (frameSelectorLayout3.getTag() == null) {
                    frameSelectorLayout = frameSelectorLayout3;
                    break;
                }
            }
            if (frameSelectorLayout == null) {
                frameSelectorLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ring_marker, null);
            }
        }
        if (!this.ringMarkers.contains(frameSelectorLayout)) {
            this.ringMarkers.add(frameSelectorLayout);
        }
        // Unit 1 is dip, so 24 dp becomes pixels at the screen density and is then truncated: at
        // density 2.0 this is 48 px, at 1.5 it is 36 px. LayoutPositionTask receives this size
        // together with the x/y position.
        int applyDimension = (int) TypedValue.applyDimension(1, 24.0f, getResources().getDisplayMetrics());
        runOnUiThread(new LayoutPositionTask(this, frameSelectorLayout, x, applyDimension, y, customer));
    }

    @Override
    public final void onOptionFourClicked() {
        this.pagerAdapter.setPageMode(5);
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public final void onOptionSevenClicked() {
        this.pagerAdapter.setPageMode(9);
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public final void onOptionFiveClicked() {
        this.pagerAdapter.setPageMode(6);
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public final void onOptionTwoClicked() {
        this.pagerAdapter.setPageMode(3);
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public final void onOptionOneClicked() {
        this.pagerAdapter.setPageMode(2);
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public final void startRecording() {
        // The reply is routed to PresentationServerCallback with tag 1, which keeps it apart from
        // the stop-presentation reply that uses tag 0.
        this.belvodorApp.rtcManager.sendStartRecording(new PresentationServerCallback(this, 1));
    }

    @Override
    public final void stopRecording() {
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which lifts any orientation lock before the stop
        // request is sent and the device vibrates.
        setRequestedOrientation(-1);
        this.belvodorApp.rtcManager.sendStopRecording();
        this.belvodorApp.vibrateBriefly();
    }

    @Override
    public final void setLowResolution(boolean value) {
        int i;
        TextView textView = this.bandwidthAlertView;
        if (value) {
            i = 0;
        } else {
            i = 4;
        }
        textView.setVisibility(i);
        SecondaryPresentation secondaryView = this.belvodorApp.sessionStore.getViewportPresentation();
        if (secondaryView != null) {
            TextView textView2 = secondaryView.bandwidthAlertView;
            if (!value) {
                i = 8;
            }
            textView2.setVisibility(i);
        }
    }

    @Override
    public final void onOptionThreeClicked() {
        this.pagerAdapter.setPageMode(4);
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public final void onBackPressed() {
        // Back is only handled while some registered callback is enabled.
        boolean hasEnabledCallbacks = false;
        hasEnabledCallbacks = getOnBackPressedDispatcher().hasEnabledCallbacks();
        if (hasEnabledCallbacks) {
            super.onBackPressed();
        }
    }

    // Looks up a child of the inflated layout and fails the same way generated view bindings do.
    @SuppressWarnings("unchecked")
    private static <T extends View> T requireView(View root, int id) {
        // The unchecked cast lets each call site name its widget type; a wrong type at a call site
        // fails there with a ClassCastException, not inside this method.
        View found = ViewBindings.findChildViewById(root, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return (T) found;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().hide();
        // 128 is FLAG_KEEP_SCREEN_ON, and the system UI flags give immersive-sticky fullscreen
        // with the status and navigation bars hidden.
        getWindow().addFlags(128);
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.STATUS_BAR_HIDDEN | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Stream 0 is STREAM_VOICE_CALL, so the hardware volume keys adjust call volume while this
        // screen is in front.
        setVolumeControlStream(0);
        this.belvodorApp = (BelvodorOS) getApplication();
        this.sessionState = this.belvodorApp.preferences;
        this.rtcSession = this.belvodorApp.rtcManager.networkMonitor;
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.handler = new Handler();
        // The flag is the negation of the stored landscape setting; when it is set, orientation 1
        // (SCREEN_ORIENTATION_PORTRAIT) is requested, and stopRecording later releases that lock.
        this.isTablet = !this.belvodorApp.appointments.settings.lastOrientationLandscape;
        if (this.isTablet) {
            setRequestedOrientation(1);
        }
        this.ringMarkers = new ArrayList();
        if (bundle != null) {
            // Restores the badge count saved under the same key in onSaveInstanceState; on a first
            // launch the field stays 0.
            this.unreadMessageCount = bundle.getInt("mBadgeUnreadMessages");
        }
        boolean grouped = this.sessionState.appointment instanceof GroupedEntry;

        // Inflated without a parent so that the views can be looked up and wired before
        // setContentView attaches the root.
        View view = getLayoutInflater().inflate(R.layout.activity_presentation, null, false);
        // requireView makes creation fail for any missing view, including the ones whose result is
        // discarded. The plain findChildViewById lookups (the chat bottom guideline,
        // horizontalLine2 and both guidelines) may return null.
        LinearLayout countdownInfoTag = requireView(view, R.id.appointmentCountdownInfoTag);
        TextView countdownTextView = requireView(view, R.id.appointmentCountdownTextView);
        LinearProgressIndicator endProgressIndicator = requireView(view, R.id.appointmentEndProgress);
        TextView bandwidthAlertTextView = requireView(view, R.id.bandwidthAlertTextView);
        ImageView brightnessAlertImageView = requireView(view, R.id.brightnessAlertImageView);
        ViewBindings.findChildViewById(view, R.id.chatBottomGuideline);
        requireView(view, R.id.displayLockedTextView);
        CounterFab eventChatButton = requireView(view, R.id.eventChatButton);
        RecyclerView eventChatRecyclerView = requireView(view, R.id.eventChatRecyclerView);
        Guideline guidelineMenu = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineMenu);
        ImageView heartImageView = requireView(view, R.id.heartImageView);
        ViewBindings.findChildViewById(view, R.id.horizontalLine2);
        LinearLayoutCompat infoTagLayout = requireView(view, R.id.infoTagLayout);
        TextView likesCountTextView = requireView(view, R.id.likesCountTextView);
        requireView(view, R.id.likesInfoTag);
        ConstraintLayout mainConstraintLayout = requireView(view, R.id.main_layout);
        FloatingActionButton menuFab = requireView(view, R.id.menuButton);
        LinearLayout messagesLinearLayout = requireView(view, R.id.messagesLinearLayout);
        TextView topicView1 = requireView(view, R.id.mostDiscussedTopicTextView1);
        TextView topicView2 = requireView(view, R.id.mostDiscussedTopicTextView2);
        TextView topicView3 = requireView(view, R.id.mostDiscussedTopicTextView3);
        requireView(view, R.id.mostDiscussedTopicTextViewHeadline);
        LinearLayoutCompat topicsLayoutCompat = requireView(view, R.id.mostDiscussedTopicsLayout);
        TextView overlayOpenWarningTextView = requireView(view, R.id.overlayOpenWarningTextView);
        requireView(view, R.id.pnlFlash);
        TextView queueCountTextView = requireView(view, R.id.queueCountTextView);
        LinearLayout queueInfoTag = requireView(view, R.id.queueInfoTag);
        RelativeLayout markerParent = requireView(view, R.id.ringMarkerParent);
        TextView spectatorCountTextView = requireView(view, R.id.spectatorCountTextView);
        LinearLayout spectatorInfoTag = requireView(view, R.id.spectatorInfoTag);
        SurfaceViewRenderer renderer = requireView(view, R.id.videoView);
        ViewPager2 pager = requireView(view, R.id.viewPager);
        Guideline pagerGuideline = (Guideline) ViewBindings.findChildViewById(view, R.id.viewPagerGuideline);

        SessionRecord d2 = new SessionRecord((ConstraintLayout) view, countdownInfoTag, countdownTextView,
                endProgressIndicator, bandwidthAlertTextView, brightnessAlertImageView, eventChatButton,
                eventChatRecyclerView, guidelineMenu, heartImageView, infoTagLayout, likesCountTextView,
                mainConstraintLayout, menuFab, messagesLinearLayout, topicView1, topicView2, topicView3,
                topicsLayoutCompat, overlayOpenWarningTextView, queueCountTextView, queueInfoTag, markerParent,
                spectatorCountTextView, spectatorInfoTag, renderer, pager, pagerGuideline);
        this.startTask = new PresentationRunnable(this, 0);
        this.overlayWarningView = overlayOpenWarningTextView;
        // AndroidX requires launchers to be registered before the activity reaches STARTED, which
        // is why this happens in onCreate; onOptionElevenClicked launches it later, and
        // CallbackDispatcher(15) receives the result.
        this.screenCaptureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new CallbackDispatcher(15, this)
        );
        this.stateListener = new PresentationCallbacks(this, d2, grouped);
        this.eventListener = new ItemChangeListener(0, this, d2);
        Appointment appointment = this.sessionState.appointment;
        // Without an appointment the activity finishes at once. finish() inside onCreate goes
        // straight to onDestroy without onStart or onResume, and onDestroy's null check on
        // videoView covers this path.
        if (appointment == null) {
            finish();
            return;
        }
        int i;

        int spectators = appointment.getSpectatorCount();
        // Grouped sessions show the spectator tag only above one spectator, so 1 hides it and 2
        // shows it. Other sessions use a threshold of -1, so any count of 0 or more shows it.
        if (spectators > (grouped ? 1 : -1)) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        spectatorInfoTag.setVisibility(i);

        spectatorCountTextView.setText("" + spectators);

        likesCountTextView.setText("" + this.sessionState.likes);
        this.mainLayout = mainConstraintLayout;
        this.chatRecyclerView = eventChatRecyclerView;
        this.videoView = renderer;
        this.videoView.setEnableHardwareScaler(true);
        // The renderer shares the session's EGL context; it has to be initialised here before
        // onResume adds it to the session's renderer list.
        this.videoView.init(this.rtcSession.eglBase.getEglBaseContext(), null);
        this.videoView.disableFpsReduction();

        this.scaleDetector = new ScaleGestureDetector(this, new PinchListener(this, 1));

        this.videoView.setOnTouchListener(new TouchHandler(1, this));
        this.menuButton = menuFab;
        // The TimedSlot cast is reached only when the session is neither grouped nor tablet, so a
        // non-grouped appointment is assumed to be a TimedSlot. With a counter of 0 the button
        // stays hidden.
        boolean hideChatButton = grouped || this.isTablet || ((TimedSlot) this.belvodorApp.preferences.appointment).counter == 0;
        this.chatFab = eventChatButton;
        eventChatButton.setVisibility(hideChatButton ? View.INVISIBLE : View.VISIBLE);
        // The chat button's word beside it shows only while the button does.
        View chatLabel = view.findViewById(R.id.eventChatButtonLabel);
        // Runs before every frame is drawn and copies the button's current visibility onto the
        // label, so later setVisibility or ConstraintSet changes carry over. Returning true lets
        // the draw go ahead.
        eventChatButton.getViewTreeObserver().addOnPreDrawListener(() -> {
            chatLabel.setVisibility(this.chatFab.getVisibility());
            return true;
        });
        this.bandwidthAlertView = bandwidthAlertTextView;
        this.brightnessAlertView = brightnessAlertImageView;
        this.ringMarkerParent = markerParent;
        this.messagesLayout = messagesLinearLayout;
        ConstraintLayout insetsTarget = this.mainLayout;
        WindowInsetsListener insetsListener = new WindowInsetsListener(29, this, d2);
        ViewCompat.setOnApplyWindowInsetsListener(insetsTarget, insetsListener);
        // In landscape the menu gets a ViewActionListener with a fresh, empty ConstraintSet, and
        // only this branch stores the pager guideline. In portrait the menu shows only when the
        // tablet flag is set, and that branch also runs the guideline setup, posted after the
        // first layout pass.
        if (getResources().getConfiguration().orientation == 2) {
            this.viewPagerGuideline = pagerGuideline;
            ConstraintSet rc = new ConstraintSet();

            this.menuButton.setOnClickListener(new ViewActionListener(this, rc, d2, 1));

        } else {

            this.menuButton.setOnClickListener(new MenuClickListener(this, d2, grouped));

            if (this.isTablet) {
                this.menuGuideline = guidelineMenu;
                runOnUiThread(new ActivityRunnable(6, this, true));
                this.mainLayout.post(new PresentationRunnable(this, 1));
            }

            this.menuButton.setVisibility(this.isTablet ? View.VISIBLE : View.GONE);

        }
        // Binding returns the shared TaskQueues; the size is read under the queue's lock because
        // other threads may change it.
        TaskQueues queues = this.belvodorApp.bindListener(new ActivityEventCallback(this, grouped, 1));
        int size;
        synchronized (queues) {
            size = queues.pending.size();
        }
        // Only grouped sessions replay pending entries, and only entries whose value is a String
        // become chat rows. messagesLayout was assigned above, which addChatMessage needs.
        if (size > 0 && grouped) {
            Collection entrySet;
            synchronized (queues) {
                entrySet = queues.pending;
            }
            for (Map.Entry map : (Collection<Map.Entry>) entrySet) {
                String key = (String) map.getKey();
                Object value = map.getValue();
                if (value instanceof String) {
                    addChatMessage(key, (String) value);
                }
            }
        }
        // Non-grouped chat: the adapter is built over the queue's completed list, with a portrait
        // flag taken from orientation 1, and the badge count restored earlier is put back on the
        // button.
        if (!grouped) {
            TaskQueues chatQueues = belvodorApp.bindListener(null);
            LinkedList messages;
            synchronized (chatQueues) {
                messages = chatQueues.completed;
            }
            boolean portrait = getResources().getConfiguration().orientation == 1;
            this.chatAdapter = new ChatMessageAdapter(messages, portrait);
            this.chatRecyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayout = new LinearLayoutManager(this);
            linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
            this.chatRecyclerView.setLayoutManager(linearLayout);
            this.chatRecyclerView.addItemDecoration(new SpacingItemDecoration(1));
            this.chatRecyclerView.setAdapter(this.chatAdapter);
            this.chatFab.setCount(this.unreadMessageCount);
            d2.appointmentCountdownInfoTag.setVisibility(View.VISIBLE);
            d2.appointmentEndProgress.setVisibility(View.VISIBLE);

            // DispatchTask(2) gets the session record and is posted to run 1000 ms later.
            this.handler.postDelayed(new DispatchTask(2, this, d2), 1000);
            if (getResources().getConfiguration().orientation == 1) {
                ConstraintSet rc2 = new ConstraintSet();
                rc2.clone(this.mainLayout);

                // The button hides when the slot's counter is 0 or below, or on a tablet whose
                // video view is not horizontally centred. For example, counter 3 on a tablet with
                // bias 0.3 gives INVISIBLE (4).
                boolean hideButton = ((TimedSlot) this.belvodorApp.preferences.appointment).counter <= 0 || (this.isTablet && !isMenuCentered());
                rc2.setVisibility(R.id.eventChatButton, hideButton ? 4 : 0);
                // Expanded chat uses a primary background with a white icon and anchors the list's
                // bottom to the top (3) of chatBottomGuideline. Collapsed chat uses a white
                // background with a primary icon and anchors the list's bottom to the video view's
                // bottom.
                if (this.sessionState.chatExpanded) {
                    this.chatFab.setBackgroundTintList(ColorStateList.valueOf(MaterialColors.getColor(this.menuButton, R.attr.colorPrimary)));
                    this.chatFab.setColorFilter(getResources().getColor(R.color.white, this.belvodorApp.getTheme()));
                    rc2.connect(R.id.eventChatRecyclerView, 4, R.id.chatBottomGuideline, 3);
                } else {
                    this.chatFab.setBackgroundTintList(getResources().getColorStateList(R.color.white, this.belvodorApp.getTheme()));
                    this.chatFab.setColorFilter(MaterialColors.getColor(this.chatFab, R.attr.colorPrimary));
                    rc2.connect(R.id.eventChatRecyclerView, 4, R.id.videoView, 4);
                }
                rc2.applyTo(this.mainLayout);
                // The toggle listener keeps this same ConstraintSet instance, so later toggles
                // start from the constraints applied here.
                this.chatFab.setOnClickListener(new ChatToggleListener(4, this, rc2));
            } else {

                // In landscape the list is shown or hidden directly instead of through
                // constraints, with the same colour scheme for each state as in portrait.
                this.chatRecyclerView.setVisibility(!this.sessionState.chatExpanded ? View.INVISIBLE : View.VISIBLE);
                if (this.sessionState.chatExpanded) {
                    this.chatFab.setBackgroundTintList(ColorStateList.valueOf(MaterialColors.getColor(this.menuButton, R.attr.colorPrimary)));
                    this.chatFab.setColorFilter(getResources().getColor(R.color.white, this.belvodorApp.getTheme()));
                } else {
                    this.chatFab.setBackgroundTintList(getResources().getColorStateList(R.color.white, this.belvodorApp.getTheme()));
                    this.chatFab.setColorFilter(MaterialColors.getColor(this.chatFab, R.attr.colorPrimary));
                }
                this.chatFab.setOnClickListener(new ClickAction(10, this));
            }
        }
        this.pagerAdapter = new PageAdapter(this);
        ViewPager2 viewPager2 = d2.viewPager;
        this.viewPager = viewPager2;

        // The page-change callback is registered before the adapter is set.
        androidx.viewpager2.adapter.SidePageCloseCallback pageCallback = new androidx.viewpager2.adapter.SidePageCloseCallback(3, this);
        viewPager2.registerOnPageChangeCallback(pageCallback);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.streamListener = new ValueHolder(this);
        this.topicsLayout = d2.mostDiscussedTopicsLayout;
        this.topicTextView1 = d2.mostDiscussedTopicTextView1;
        this.topicTextView2 = d2.mostDiscussedTopicTextView2;
        this.topicTextView3 = d2.mostDiscussedTopicTextView3;
        // Must be assigned before the next call, which posts this task when there are topics to
        // show.
        this.hideTopicsTask = new PresentationRunnable(this, 2);
        showTopDiscussedTopics(this.belvodorApp.preferences.discussedTopics);
        updateQueueCount(d2);
        // The root is attached only now, after every view has been bound and configured.
        setContentView(d2.root);
    }

    @Override
    public final void onDestroy() {
        // Stops rendering, detaches the renderer from the session so no frames arrive after
        // release, frees the renderer's resources and clears the field, so a second call or a call
        // after the early finish does nothing to the renderer.
        if (this.videoView != null) {
            this.videoView.pauseVideo();
        }
        if (this.videoView != null) {
            if (this.videoView != null) {
                this.videoView.pauseVideo();
                if (this.rtcSession != null) {
                    this.rtcSession.removeRenderer(this.videoView);
                }
            }
            this.videoView.release();
            this.videoView = null;
        }
        ActivityCleanup.release(this);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Undoes everything onResume registers: state listener, call-state listener, renderer
        // attachment and both sensor listeners.
        ArRegistry.unregister(this.stateListener);
        this.belvodorApp.callStateHolder.removeListener(this.eventListener);
        if (this.videoView != null) {
            this.videoView.pauseVideo();
            CaptureController session = this.rtcSession;
            if (session != null) {
                session.removeRenderer(this.videoView);
            }
        }
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.proximityListener);
            this.sensorManager.unregisterListener(this.accelerometerListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ArRegistry.register(this.stateListener);
        this.belvodorApp.callStateHolder.addListener(this.eventListener);
        CaptureController session = this.rtcSession;
        // The renderer is re-attached only when the session has an EGL base and is running, and
        // only when it is not in the list yet, so repeated resumes never add it twice. An
        // IllegalStateException from adding or attaching is swallowed and the rest of onResume
        // continues.
        if (session.eglBase != null) {
            SurfaceViewRenderer renderer = this.videoView;
            if (renderer != null && session.running) {
                ArrayList renderers = session.renderers;
                if (!renderers.contains(renderer)) {
                    try {
                        renderers.add(renderer);
                        RendererSink sink = session.videoSession;
                        if (sink != null) {
                            sink.attach(renderer);
                        }
                    } catch (IllegalStateException e) {
                    }
                }
            }
        }
        if (this.videoView != null) {
            this.videoView.disableFpsReduction();
        }
        // An inactive session finishes the activity, but the sensor and overlay setup below still
        // runs; onPause then unregisters it.
        if (!this.sessionState.active) {
            finish();
        }
        if (this.sensorManager != null) {
            // Type 8 is the proximity sensor and type 1 the accelerometer, both at rate 3
            // (SENSOR_DELAY_NORMAL). The accelerometer is registered only when the unsteady-camera
            // warning setting is on.
            Sensor defaultSensor = this.sensorManager.getDefaultSensor(8);
            if (defaultSensor != null) {
                this.sensorManager.registerListener(this.proximityListener, defaultSensor, 3);
            }

            if (this.belvodorApp.appointments.settings.showUnsteadyCameraWarning) {
                Sensor defaultSensor2 = this.sensorManager.getDefaultSensor(1);
                if (defaultSensor2 != null) {
                    this.sensorManager.registerListener(this.accelerometerListener, defaultSensor2, 3);
                }
            }
        }
        TextView textView = this.overlayWarningView;

        // The overlay warning shows for any ArRegistry state other than the first enum constant.
        textView.setVisibility(ArRegistry.state.ordinal() > 0 ? 0 : 4);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("mBadgeUnreadMessages", this.unreadMessageCount);
    }

    /**
     * Returns true only when the video view's horizontal bias is exactly 0.5; the video view's
     * layout params must be ConstraintLayout params.
     */
    public final boolean isMenuCentered() {
        return ((ConstraintLayout.LayoutParams) this.videoView.getLayoutParams()).horizontalBias == 0.5f;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Stops the recorder service that onOptionElevenClicked starts. If the capturer is still a
        // ScreenCapturer it is stopped and the session switches back, and an interruption while
        // stopping is ignored.
        stopService(new Intent(this, ScreenRecorderService.class));
        CaptureController captureController = this.belvodorApp.rtcManager.networkMonitor;
        VideoCapturer capturer = captureController.capturer;

        if (capturer instanceof ScreenCapturer) {
            try {
                capturer.stopCapture();
            } catch (InterruptedException e) {
            }
            captureController.switchCapturerType(false, null, null);
        }
        // Back from an attachment, link or video screen, whose view was the call's video, the call
        // streams its camera again (the camera page offers no way back from such a source).
        captureController.stopScreenCapture(null);

        CaptureController captureController2 = this.belvodorApp.rtcManager.networkMonitor;
        ValueHolder q = this.streamListener;
        CameraController uvcCapturer = captureController2.uvcCapturer;

        // Hands the stream listener to the UVC capturer while the activity is started; onStop sets
        // the field back to null so the capturer stops calling into a stopped activity.
        if (uvcCapturer != null) {
            uvcCapturer.statusListener = q;
        }

    }

    @Override
    public final void onStop() {
        super.onStop();

        CameraController uvcCapturer = this.belvodorApp.rtcManager.networkMonitor.uvcCapturer;
        if (uvcCapturer != null) {
            uvcCapturer.statusListener = null;
        }

    }

    @Override
    public final void closePage() {
        runOnUiThread(new PresentationRunnable(this, 3));
    }

    @Override
    public final void onOptionElevenClicked() {
        // The foreground service is started first, so that it is already running when the
        // projection result reaches the dispatcher registered in onCreate.
        startForegroundService(new Intent(this, ScreenRecorderService.class));
        MediaProjectionManager systemService = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        this.screenCaptureLauncher.launch(systemService.createScreenCaptureIntent());
    }

    @Override
    public final void showMessage(String str) {
        runOnUiThread(new UiActionRunnable(4, this, str));
    }

    @Override
    public final void takeSnapshot() {
        this.belvodorApp.vibrateBriefly();
        ArRegistry registry = this.sessionState;
        // shareMediaPending is set only for grouped entries.
        if (registry.appointment instanceof GroupedEntry) {
            registry.shareMediaPending = true;
        }
        // The paused flag on the RTC manager is set before the flash panel runnable is posted; a
        // missing pnlFlash ends the method after that flag is already set.
        this.belvodorApp.rtcManager.paused = true;

        FrameLayout root = (FrameLayout) findViewById(R.id.pnlFlash);
        if (root == null) {
            root = (FrameLayout) findViewById(R.id.pnlFlash);
            if (root == null) {
                return;
            }
        }
        runOnUiThread(new UiActionRunnable(3, this, root));
    }

    /**
     * Inserts a chat row at index 0, so the newest message appears at the top. The name line
     * appears only for a non-empty name, and the 8 top margin is in raw pixels, not dp.
     */
    public final void addChatMessage(String str, String str2) {
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 8, 0, 0);
        View view = getLayoutInflater().inflate(R.layout.item_chatmessage, null);
        if (str != null && str.length() > 0) {
            TextView textView = (TextView) view.findViewById(R.id.chatNameTextView);
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        }
        TextView textView2 = (TextView) view.findViewById(R.id.chatMessageTextView);
        textView2.setVisibility(View.VISIBLE);
        textView2.setText(str2);
        this.messagesLayout.addView(view, 0, params);
    }


}
