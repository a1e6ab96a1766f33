package app.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.google.ar.core.Anchor;
import com.google.ar.core.Camera;
import com.google.ar.core.Frame;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.Trackable;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.rendering.ModelAnimation;
import com.google.ar.sceneform.ux.FootprintSelectionVisualizer;
import com.google.ar.sceneform.ux.TransformableNode;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.StartApp;
import com.belvodor.vypiios.activities.AppointmentDetailsActivity;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.ArActivityPortrait;
import com.belvodor.vypiios.activities.ShareMediaActivity;
import com.belvodor.vypiios.customs.AudioRecorderService;

import app.call.CaptureController;
import app.ui.AnimationsFragment;
import media.SceneCapturer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The AR screen, opened from an appointment's details as the presenter does. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ArActivityTest {

    /** Logs in, opens the appointment's details, its AR button, the sheet's camera: the AR screen. */
    static ArActivity open(String hash, boolean camera) throws Exception {
        StartApp.prepareGles(RuntimeEnvironment.getApplication());
        Activity home = AppSession.login("anna", "anna-pass");
        if (!camera) Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(home, AppointmentDetailsActivity.class).putExtra("appointmentHash", hash);
        Activity details = Robolectric.buildActivity(AppointmentDetailsActivity.class, intent).setup().get();
        AppSession.await(() -> details.findViewById(R.id.arButton).isShown());
        details.findViewById(R.id.arButton).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The orientation the presenter picks is the one the device is held in (the qualifiers).
        boolean landscape = RuntimeEnvironment.getQualifiers().contains("land");
        sheet.findViewById(landscape ? R.id.landscapeRadioButton : R.id.portraitRadioButton).performClick();
        sheet.findViewById(R.id.mainCameraButton).performClick();
        ArActivity ar = (ArActivity) AppSession.awaitNext(details);
        // The screen offers its asset chooser by itself 1.5 s after it starts.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return ar;
    }

    @Test
    public void arButtonOpensTheArScreenForTheAppointment() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            ArActivity ar = open("ap-anna-1", true);
            assertEquals(ArActivityPortrait.class, ar.getClass());
            assertEquals("ap-anna-1", ar.appointment.hash);
            assertNotNull(ar.sceneFragment);
            assertNotNull(ar.sceneView);
            // The customer comes online: the screen says the appointment can start.
            session.push("appointment", new JSONObject().put("type", "onlineStateChanged").put("hash", "ap-anna-1").put("customerHash", "cu-1").put("isOnline", true));
            AppSession.await(() -> ar.getString(R.string.can_start_appointment).equals(ShadowToast.getTextOfLatestToast()));
            Intent unknown = new Intent(ar, ArActivityPortrait.class).putExtra("appointmentHash", "ap-none");
            assertTrue(Robolectric.buildActivity(ArActivityPortrait.class, unknown).create().get().isFinishing());
            // Recreated (a configuration change), the screen takes its restored scene fragment again.
            assertNotNull(Robolectric.buildActivity(ArActivityPortrait.class, ar.getIntent()).setup().recreate().get().sceneFragment);
        }
    }

    @Test
    public void refusedCameraOffersTheSettingsAndAMissingSessionIsReported() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            ArActivity ar = open("ap-anna-1", false);
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(ar).getLastRequestedPermission();
            ar.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_DENIED});
            ShadowLooper.idleMainLooper();
            android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(ar.getString(R.string.sceneform_camera_permission_required), Shadows.shadowOf(dialog).getTitle());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Shadows.shadowOf(ar).getNextStartedActivity().getAction());
            assertFalse(ar.isFinishing());

            // Allowed now: the session is made, but ARCore's native part does not run on the JVM.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Robolectric.buildActivity(ArActivityPortrait.class, ar.getIntent()).setup();
            assertEquals(ar.getString(R.string.sceneform_failed_to_create_ar_session), ShadowToast.getTextOfLatestToast());
        }
    }

    /** The asset chooser (reopened by its button) asks the server for the appointment's AR assets. */
    static RecyclerView assets(ArActivity ar) throws Exception {
        if (!ar.assetsPopup.isShowing()) ar.findViewById(R.id.chooseAssetButton).performClick();
        RecyclerView grid = ar.assetsPopup.getContentView().findViewById(R.id.arAssetsRecyclerView);
        AppSession.await(() -> grid.getAdapter().getItemCount() == 2);
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 600);
        return grid;
    }

    @Test
    public void assetPopupListsTheAppointmentsModelsInTwoColumns() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            ArActivity ar = open("ap-anna-1", true);
            RecyclerView grid = assets(ar);
            assertTrue(ar.assetsPopup.isShowing());
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(List.of("Aurora 3D", "Rotate"), AppSession.texts(grid));
            ImageView preview = grid.getChildAt(0).findViewById(R.id.imageView);
            AppSession.await(() -> preview.getDrawable() instanceof BitmapDrawable);
            assertTrue(session.admin("state", null).getJSONArray("received").toString().contains("arAssetsRequest"));
        }
    }

    @Test
    public void chosenModelIsDownloadedIntoTheCacheAndABrokenCachedOneIsReported() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            ArActivity ar = open("ap-anna-1", true);
            File stale = new File(ar.arAssetsDir, "old_1");
            Files.write(stale.toPath(), new byte[] {1});
            stale.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
            Files.write(new File(ar.arAssetsDir, "ar-1-rot_0").toPath(), "no model".getBytes());

            assets(ar).getChildAt(0).performClick();
            AppSession.await(() -> ar.selectedAsset != null);
            assertFalse(ar.modelLoading);
            assertNotNull(ar.selectedAsset.renderable);
            assertTrue(new File(ar.arAssetsDir, "ar-1_0").isFile());
            assertFalse(stale.exists());

            assets(ar).getChildAt(1).performClick();
            AppSession.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Unable to load cached model: "));
        }
    }

    /** What ARCore hands the AR view while its camera tracks a floor: every tap hits the floor. */
    static Frame trackedFloor() {
        Camera camera = new Camera() {
            @Override public TrackingState getTrackingState() { return TrackingState.TRACKING; }
        };
        Plane floor = new Plane() {
            @Override public boolean isPoseInPolygon(Pose pose) { return true; }
        };
        HitResult hit = new HitResult() {
            @Override public Trackable getTrackable() { return floor; }
            @Override public Pose getHitPose() { return Pose.IDENTITY; }
            @Override public Anchor createAnchor() { return new Anchor() { }; }
        };
        return new Frame() {
            @Override public Camera getCamera() { return camera; }
            @Override public List<HitResult> hitTest(MotionEvent event) { return List.of(hit); }
        };
    }

    static void tap(ArActivity ar) {
        // A second, separate tap (not a double tap).
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        long t = SystemClock.uptimeMillis();
        ar.sceneView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        ar.sceneView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Chooses the model with an animation and taps the floor while it loads and once it is loaded. */
    static void place(ArActivity ar) throws Exception {
        ar.sceneView.setArFrame(trackedFloor());
        assets(ar).getChildAt(1).performClick();
        tap(ar);
        AppSession.await(() -> ar.selectedAsset != null);
        tap(ar);
    }

    @Test
    public void tapOnTheFloorPlacesTheLoadedModelAndSelectsIt() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            ArActivity ar = open("ap-anna-1", true);
            ar.sceneView.setArFrame(trackedFloor());
            tap(ar);
            // Ignored while the chooser shows: the only toast is the missing session's.
            assertEquals(1, ShadowToast.shownToastCount());
            ar.assetsPopup.getContentView().findViewById(R.id.closeButton).performClick();
            tap(ar);
            assertEquals(ar.getString(R.string.no_3d_object_selected), ShadowToast.getTextOfLatestToast());

            place(ar);
            assertEquals(ar.getString(R.string.loading) + "\u2026", ShadowToast.getTextOfLatestToast());

            AnchorNode anchor = (AnchorNode) ar.sceneView.getScene().getChildren().get(0);
            TransformableNode model = (TransformableNode) anchor.getChildren().get(0);
            assertNotNull(anchor.getAnchor());
            assertTrue(model.isSelected());
            assertEquals(model, ((FootprintSelectionVisualizer) ar.sceneFragment.selectionSystem.getSelectionVisualizer()).getFootprintParent());
            assertEquals(List.of(ar.selectedAsset), ar.pendingItems);
            assertEquals("Rotate", ar.selectedAsset.renderableInstance.getAnimation(0).getName());
        }
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        ShadowLooper.idleMainLooper();
    }

    /** The side panel (landscape) and its options page. */
    static View sidePanel(ArActivity ar) {
        ar.findViewById(R.id.start_stream_button).performClick();
        layout(ar);
        return ar.getSupportFragmentManager().findFragmentByTag("f0").requireView();
    }

    /** The menu button connects the appointment; the call's video comes from the AR view. */
    static CaptureController live(ArActivity ar) throws Exception {
        ar.assetsPopup.dismiss();
        ar.findViewById(R.id.menuButton).performClick();
        CaptureController call = ar.belvodorApp.rtcManager.networkMonitor;
        AppSession.await(() -> call.capturer instanceof SceneCapturer);
        return call;
    }

    @Test
    public void animationsPageListsThePlacedModelsAnimationsAndPlaysThem() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            RuntimeEnvironment.setQualifiers("+land");
            ArActivity ar = open("ap-anna-1", true);
            place(ar);
            // The side panel's options page has the animations option once a model is placed.
            View animations = sidePanel(ar).findViewById(R.id.optionAnimationsButton);
            assertEquals(View.VISIBLE, animations.getVisibility());
            animations.performClick();
            layout(ar);
            AnimationsFragment page = (AnimationsFragment) ar.getSupportFragmentManager().findFragmentByTag("f6");
            RecyclerView rows = page.requireView().findViewById(R.id.recyclverView);
            assertEquals(List.of("Rotate", "Rotate"), AppSession.texts(rows).subList(0, 2));

            rows.getChildAt(0).findViewById(R.id.animationButton).performClick();
            ModelAnimation rotate = ar.selectedAsset.renderableInstance.getAnimation(0);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(rotate.getFraction() > 0.985f && rotate.getFraction() < 1f);
            rows.getChildAt(0).findViewById(R.id.reverseButton).performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(0f, rotate.getFraction(), 0f);
        }
    }

    @Test
    public void menuButtonStartsTheLiveSessionStreamingTheArView() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            ArActivity ar = open("ap-anna-2", true);
            CaptureController call = live(ar);
            // Started and joined: the popup says the host and the customer are connected and closes; the customer sees no planes.
            AppSession.await(() -> !ar.secondaryPopup.isShowing());
            List<String> lines = AppSession.texts(ar.secondaryPopup.getContentView());
            assertEquals("- " + ar.getString(R.string.host_connected), lines.get(0));
            assertEquals("- " + ar.getString(R.string.customer_connected), lines.get(2));
            assertTrue(ar.planesHidden);
            assertFalse(ar.sceneView.getPlaneRenderer().isEnabled());
            // The AR view is the stream's picture, drawn at the frame rate.
            SceneCapturer capturer = (SceneCapturer) call.capturer;
            assertEquals(ar.sceneFragment, capturer.surface);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(capturer.lastFrameMs > 0);

            // The customer raises a hand and points at the picture, as on the call screen.
            session.push("appointment", new JSONObject().put("type", "raiseHand").put("firstname", "David").put("lastname", "Roth"));
            session.push("appointment", new JSONObject().put("type", "updateSupportMarker").put("customerHash", "cu-2").put("x", 0.5).put("y", 0.25));
            AppSession.await(() -> ar.ringMarkerViews.size() == 1);
            List<String> texts = AppSession.texts(ar);
            assertTrue(texts.contains(ar.getString(R.string.raise_hand)) && texts.contains("David Roth"));
            assertEquals("cu-2", ((View) ar.ringMarkerViews.get(0)).getTag());
        }
    }

    @Test
    public void sidePanelTakesASnapshotCapturesTheScreenAndFinishesTheSession() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            RuntimeEnvironment.setQualifiers("+land");
            ArActivity ar = open("ap-anna-2", true);
            live(ar);
            View options = sidePanel(ar);

            // The snapshot: the next streamed frame goes to the server, which keeps it.
            options.findViewById(R.id.optionRecordButton).performClick();
            AppSession.await(() -> {
                try {
                    return session.admin("state", null).getJSONArray("received").toString().contains("videoFrame");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });

            options.findViewById(R.id.optionShareScreenButton).performClick();
            ShadowActivity shadow = Shadows.shadowOf(ar);
            assertEquals(AudioRecorderService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
            assertNotNull(shadow.getNextStartedActivityForResult());

            // Finishing offers the snapshot for sharing.
            options.findViewById(R.id.optionStopPresentationButton).performClick();
            Intent share = shadow.getNextStartedActivity();
            assertEquals(ShareMediaActivity.class.getName(), share.getComponent().getClassName());
            assertEquals("ap-anna-2", share.getStringExtra("appointmentHash"));
        }
    }
}
