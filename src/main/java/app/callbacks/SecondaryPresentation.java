/*
 * Shows a call's remote video on a secondary display, with overlay text, spectator, likes and
 * queue counters, and ring markers placed over the video. The constructor reads viewport guideline
 * percents for the current appointment and takes the shared registry and capture controller. If
 * the registry is not active, it cancels the dialog and leaves mainHandler null. onCreate then
 * requires every layout view, sets up the guidelines, the video renderer, the counters and four
 * marker views, and posts an init task. The marker methods reuse or inflate views kept in
 * ringMarkers and post the view changes to the main thread. onStart and onStop register and
 * unregister the queue listener, and onStop also releases the renderer.
 */
package app.callbacks;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.webrtc.SurfaceViewRenderer;

import app.ads.ArRegistry;
import app.ads.Appointment;
import app.ads.Customer;
import app.ads.ContentStatus;
import app.ads.TimedSlot;
import app.audio.ItemFilter;
import app.call.CaptureController;
import androidx.viewbinding.ViewBindings;
import app.session.ArSession;
import app.views.PresentationViews;

public final class SecondaryPresentation extends Presentation {

    public static final int INITIAL_STATE = 0;

    /**
     * Snapshot of ArRegistry.state, taken when onCreate runs.
     */
    public ContentStatus defaultState;

    /**
     * Both of these stay null when the constructor aborts because the registry is inactive, so the
     * ring-marker methods check mainHandler before doing anything.
     */
    public ArSession presentationObserver;
    public Handler mainHandler;

    public final LayoutInflater inflater;
    public final BelvodorOS belvodorApp;
    public final ArRegistry registry;
    /**
     * Supplies the EGL context the renderer is initialised with, and is told to drop the renderer
     * in onStop.
     */
    public final CaptureController webrtcClient;

    public boolean isRunning;

    public SurfaceViewRenderer videoView;
    public TextView bandwidthAlertView;
    public ConstraintLayout videoContainer;
    public RelativeLayout ringMarkerContainer;

    public TextView overlayLeftView, overlayMiddleView, overlayRightView;
    public TextView overlayContentView;
    /**
     * Four TextViews created in onCreate; wrapIndex takes its modulus from this array's length, so
     * it needs onCreate to have run.
     */
    public TextView[] markerViews;
    /**
     * Set to 1 in onCreate.
     */
    public int selectedIndex;

    public LinearLayout spectatorInfoTag;
    public TextView spectatorCountView;
    public ImageView heartImageView;
    public TextView likesCountView;

    /**
     * Read by index 0 to 3 in onCreate, so whatever getViewport returns must hold at least four
     * Float values.
     */
    public final List guidelinePercents;
    public float lastSpacing;

    /**
     * Left edge plus half the width, e.g. x 100 and width 50 give 125; centerY does the same
     * vertically.
     */
    public static float centerX(TextView view) {
        return view.getX() + (view.getWidth() / 2.f);
    }

    public static float centerY(TextView view) {
        return view.getY() + (view.getHeight() / 2.f);
    }

    /**
     * Steps back by offset and wraps around, e.g. with 4 markers, rawIndex 0 and offset 1 give (0
     * - 1 + 4) % 4 = 3. The result lies in 0..size-1 only while offset is at most rawIndex + size,
     * because Java's % keeps the sign of a negative operand.
     */
    public final int wrapIndex(int rawIndex, int offset) {
        int size = markerViews.length;
        return (rawIndex - offset + size) % size;
    }

    /**
     * Counts the entries of callStateHolder.second that pass ItemFilter(8). With 3 such entries
     * the tag is shown with "3"; with 0 it is GONE, though its text is still set to "0". A null
     * holder leaves the views untouched.
     */
    public final void updateQueueInfo(PresentationViews viewHolder) {
        if (viewHolder == null)
            return;

        long queueEntries = ((List) belvodorApp.callStateHolder.second).stream()
                .filter(new ItemFilter(8))
                .count();

        viewHolder.queueInfoTag.setVisibility(queueEntries > 0 ? View.VISIBLE : View.GONE);

        ((TextView) viewHolder.queueCountView)
                .setText("" + queueEntries);
    }

    /**
     * Created in onCreate around the view holder, added to callStateHolder in onStart and removed
     * in onStop.
     */
    public ItemChangeListener updateListener;

    /**
     * Does nothing unless the video container is visible and the main handler exists. The found
     * marker is handed to a UiActionRunnable on the main thread; if nothing matched, null is
     * posted all the same.
     */
    public final void removeRingMarker(String customerId) {
        if (videoContainer.getVisibility() != View.VISIBLE)
            return;

        Handler handler = this.mainHandler;
        if (handler == null)
            return;

        LinearLayout ringMarker = null;

        // Markers are matched by customer id; anonymous markers carry no tag
        for (Object item : ringMarkers) {
            LinearLayout view = (LinearLayout) item;
            if (customerId != null
                    && customerId.equals(view.getTag())) {
                ringMarker = view;
                break;
            }
            if (customerId == null && view.getTag() == null) {
                ringMarker = view;
                break;
            }
        }

        LinearLayout finalTarget = ringMarker;
        handler.post(new UiActionRunnable(9, this, finalTarget));
    }

    /**
     * LinearLayout markers tagged with a customer id, or untagged for anonymous callers.
     * addRingMarker reuses entries and removeRingMarker searches them.
     */
    public final ArrayList ringMarkers;

    /**
     * Places a marker of 52 dp at the given point, reusing a matching marker from ringMarkers or
     * inflating a new one. Returns at once if the constructor aborted and mainHandler is null.
     */
    public final void addRingMarker(float cx, float cy, Customer customer) {
        Handler handler = this.mainHandler;
        if (handler == null)
            return;

        LinearLayout holder;

        // Without a customer, the first untagged marker is reused. A newly inflated one stays
        // untagged, so later anonymous calls find it again.
        if (customer == null) {
            holder = null;
            for (Object item : ringMarkers) {
                LinearLayout view = (LinearLayout) item;
                Object tag = view.getTag();
                if (tag == null) {
                    holder = view;
                    break;
                }
            }

            if (holder == null) {
                holder = (LinearLayout) inflater.inflate(R.layout.ring_marker, null);
                holder.setId(View.generateViewId());
            }
        } else {
            // Must not be null, because equals is called on it against each tag.
            String targetId = customer.customerId;
            holder = null;
            for (Object item : ringMarkers) {
                LinearLayout view = (LinearLayout) item;
                Object tag = view.getTag();

                if (targetId.equals(tag)) {
                    holder = view;
                    break;
                }
            }

            // A new marker is tagged with the customer id so later add and remove calls can find
            // it, and shows the customer's display name.
            if (holder == null) {
                holder = (LinearLayout) inflater.inflate(R.layout.ring_marker, null);
                holder.setTag(targetId);
                holder.setId(View.generateViewId());

                ((TextView) holder.findViewById(R.id.markerCustomerTextView))
                        .setText(customer.getDisplayName());
            }
        }

        // A reused marker is already listed, and this check keeps it from being added twice.
        if (!ringMarkers.contains(holder))
            ringMarkers.add(holder);

        // Both this task and the position task below go through the same main-thread handler, so
        // the container task runs first.
        if (videoContainer.getVisibility() != View.VISIBLE) {
            handler.post(new CallUiTask(this, 1));
        }

        // Converts 52 dp to pixels for the current density, e.g. 104 px at a density of 2.0.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.f,
                getResources().getDisplayMetrics());

        handler.post(new ViewPositionTask(
                this, holder, cx, size, cy));
    }

    public SecondaryPresentation(Context context, Display display) {
        super(context, display);
        this.belvodorApp = (BelvodorOS) context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);

        this.ringMarkers = new ArrayList();

        // Viewport percents stored for the current appointment's id; null means none were stored.
        List percents = belvodorApp.appointments.getViewport(
                belvodorApp.getCurrentAppointment().id);

        if (percents == null) {
            // Default guideline positions: left, top, right, bottom
            percents = Arrays.asList(new Float[]{
                    0.2F,
                    0.2F,

                    0.8F,

                    0.95F,
            });
        }

        this.guidelinePercents = percents;
        this.registry = belvodorApp.preferences;
        this.webrtcClient = belvodorApp.rtcManager.networkMonitor;

        // An inactive registry closes the dialog before any handler or session exists.
        if (!registry.active) {
            Log.e("l2", "Started secondary display without running presentation; Aborting…");
            cancel();
            return;
        }

        // Posts from this handler run on the UI thread, whatever thread the marker methods are
        // called from.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.presentationObserver = new ArSession(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defaultState = ArRegistry.state;

        View root = getLayoutInflater().inflate(R.layout.activity_presentation_sec_phone, null, false);

        // Holds the id being looked up at each step. The normal path returns from inside the
        // block, so the throw after it runs only when a view was not found.
        int missingId;
        // Every view of the layout is required; a missing one ends the lookup with its id
        lookup:
        {
            missingId = R.id.bandwidthAlertTextView;
            TextView bandwidthAlert = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (bandwidthAlert == null) break lookup;

            missingId = R.id.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, missingId);
            if (contentLayout == null) break lookup;

            missingId = R.id.eventStartRequestedTextView;
            TextView eventStartRequested = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (eventStartRequested == null) break lookup;

            missingId = R.id.guidelineBottom;
            Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(root, missingId);
            if (guidelineBottom == null) break lookup;

            missingId = R.id.guidelineLeft;
            Guideline guidelineLeft = (Guideline) ViewBindings.findChildViewById(root, missingId);
            if (guidelineLeft == null) break lookup;

            missingId = R.id.guidelineRight;
            Guideline guidelineRight = (Guideline) ViewBindings.findChildViewById(root, missingId);
            if (guidelineRight == null) break lookup;

            missingId = R.id.guidelineTop;
            Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(root, missingId);
            if (guidelineTop == null) break lookup;

            missingId = R.id.heartImageView;
            ImageView heartImage = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (heartImage == null) break lookup;

            missingId = R.id.likesCountTextView;
            TextView likesCount = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (likesCount == null) break lookup;

            missingId = R.id.likesInfoTag;
            LinearLayout likesInfoTag = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (likesInfoTag == null) break lookup;

            missingId = R.id.messagesLinearLayout;
            LinearLayout messagesLayout = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (messagesLayout == null) break lookup;

            missingId = R.id.overlayContent;
            TextView overlayContent = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (overlayContent == null) break lookup;

            missingId = R.id.overlayLeft;
            TextView overlayLeft = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (overlayLeft == null) break lookup;

            missingId = R.id.overlayMiddle;
            TextView overlayMiddle = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (overlayMiddle == null) break lookup;

            missingId = R.id.overlayRight;
            TextView overlayRight = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (overlayRight == null) break lookup;

            missingId = R.id.pnlFlash;
            FrameLayout flashPanel = (FrameLayout) ViewBindings.findChildViewById(root, missingId);
            if (flashPanel == null) break lookup;

            missingId = R.id.queueCountTextView;
            TextView queueCount = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (queueCount == null) break lookup;

            missingId = R.id.queueInfoTag;
            LinearLayout queueInfoTag = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (queueInfoTag == null) break lookup;

            missingId = R.id.ringMarkerContainer;
            RelativeLayout ringMarkerLayout = (RelativeLayout) ViewBindings.findChildViewById(root, missingId);
            if (ringMarkerLayout == null) break lookup;

            missingId = R.id.spectatorCountTextView;
            TextView spectatorCount = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (spectatorCount == null) break lookup;

            missingId = R.id.spectatorInfoTag;
            LinearLayout spectatorTag = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (spectatorTag == null) break lookup;

            missingId = R.id.timeSlotCountdownTextView;
            TextView timeSlotCountdown = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (timeSlotCountdown == null) break lookup;

            missingId = R.id.videoContainer;
            ConstraintLayout videoLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, missingId);
            if (videoLayout == null) break lookup;

            missingId = R.id.videoView;
            SurfaceViewRenderer renderer = (SurfaceViewRenderer) ViewBindings.findChildViewById(root, missingId);
            if (renderer == null) break lookup;

            PresentationViews viewHolder = new PresentationViews((FrameLayout) root,
                    bandwidthAlert, contentLayout, eventStartRequested, guidelineBottom,
                    guidelineLeft, guidelineRight, guidelineTop,
                    heartImage, likesCount, likesInfoTag, messagesLayout, overlayContent,
                    overlayLeft, overlayMiddle, overlayRight, flashPanel, queueCount,
                    queueInfoTag, ringMarkerLayout, spectatorCount, spectatorTag,
                    timeSlotCountdown, videoLayout, renderer);

            // Applies the viewport percents in the order left, top, right, bottom.
            guidelineLeft.setGuidelinePercent((Float) (guidelinePercents.get(0)));
            guidelineTop.setGuidelinePercent((Float) (guidelinePercents.get(1)));
            guidelineRight.setGuidelinePercent((Float) (guidelinePercents.get(2)));
            guidelineBottom.setGuidelinePercent((Float) (guidelinePercents.get(3)));

            this.ringMarkerContainer = ringMarkerLayout;

            this.overlayLeftView = overlayLeft;
            this.overlayMiddleView = overlayMiddle;
            this.overlayRightView = overlayRight;
            this.overlayContentView = overlayContent;
            overlayContentView.setText("");

            this.bandwidthAlertView = bandwidthAlert;
            this.videoContainer = videoLayout;
            this.videoView = renderer;

            // The renderer shares the capture controller's EGL context and is set up without
            // renderer event callbacks.
            renderer.setEnableHardwareScaler(false);
            videoView.init(webrtcClient.eglBase.getEglBaseContext(), /*rendererEvents=*/null);
            videoView.disableFpsReduction();

            this.spectatorInfoTag = spectatorTag;
            this.spectatorCountView = spectatorCount;

            Appointment currentAppointment = registry.appointment;
            // Shown for timed slots or when more than one spectator watches. Otherwise it is
            // INVISIBLE, which keeps its layout space; e.g. a non-timed appointment with 1
            // spectator hides it.
            spectatorInfoTag.setVisibility(currentAppointment instanceof TimedSlot
                    || currentAppointment.getSpectatorCount() > 1
                    ? View.VISIBLE : View.INVISIBLE);

            spectatorCountView.setText("" + registry.appointment.getSpectatorCount());

            this.heartImageView = heartImage;
            this.likesCountView = likesCount;
            likesCountView.setText("" + registry.likes);

            // Each of the four markers gets a generated id and is added to the parent that holds
            // overlayLeftView.
            this.markerViews = new TextView[4];

            for (int i = 0; i < markerViews.length; i++) {
                markerViews[i] = new TextView(getContext());
                markerViews[i].setId(View.generateViewId());

                ViewGroup container = (ViewGroup) this.overlayLeftView.getParent();
                container.addView(markerViews[i]);
            }

            this.selectedIndex = 1;

            // Posted on the root view, which becomes the content view below, so the task runs once
            // that view is attached.
            CallUiTask initTask = new CallUiTask(this, 0);
            viewHolder.root.post(initTask);

            this.updateListener = new ItemChangeListener(1, this, viewHolder);

            // Fills the queue tag once now; after that the listener registered in onStart handles
            // updates.
            updateQueueInfo(viewHolder);

            setContentView(viewHolder.root);
            return;
        }

        // Turns the failing id into its resource name for the exception message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with removeListener in onStop, so updates only arrive while the presentation is
        // started.
        belvodorApp.callStateHolder.addListener(updateListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The renderer is null if it was already released by an earlier onStop.
        if (videoView != null) {
            // The renderer is detached from the client before it is paused and released.
            if (webrtcClient != null)
                webrtcClient.removeRenderer(videoView);

            videoView.pauseVideo();

            videoView.release();
            // Clearing the field makes a later onStop skip the release.
            videoView = null;
        }

        belvodorApp.callStateHolder.removeListener(updateListener);
    }
}
