package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.call.CaptureController;
import app.media.UsbDeviceConnectListener;
import app.media.UvcCameraListener;
import media.SceneCapturer;

/**
 * The call screen's options panel and the side pages it opens, as the presenter uses them: each test
 * starts the appointment from the home screen's way in (EstablishingConnectionActivity with the
 * appointment's hash and camera), opens the call screen with the intent that screen sends once the
 * room is joined (the app's own switch to it follows the camera capture, and the host has no camera),
 * taps the panel's option and checks the message the server received.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PresentationOptionsTest {

    interface Steps {
        void run(AppSession session, PresentationActivity call) throws Exception;
    }

    /** Starts the server and the call, then runs the presenter's steps on the call screen. */
    static void inCall(String appointmentHash, Steps steps) throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            steps.run(session, startCall(appointmentHash));
        }
    }

    /** The call screen's lifecycle, as the system drives it. */
    static ActivityController<PresentationActivity> callScreen;

    static PresentationActivity startCall(String appointmentHash) throws Exception {
        Activity home = AppSession.login("anna", "anna-pass");
        Intent intent = new Intent(home, EstablishingConnectionActivity.class);
        intent.putExtra("appointmentHash", appointmentHash);
        intent.putExtra("cameraIndex", 0);
        EstablishingConnectionActivity establishing = Robolectric.buildActivity(EstablishingConnectionActivity.class, intent).setup().get();
        BelvodorOS app = (BelvodorOS) establishing.getApplication();
        AppSession.await(() -> app.preferences.initialized);
        callScreen = Robolectric.buildActivity(PresentationActivity.class, new Intent(establishing, PresentationActivity.class)).setup();
        PresentationActivity call = callScreen.get();
        ShadowLooper.idleMainLooper();
        return call;
    }

    /** Taps a view of the screen (the pager's current page included) once the app shows and enables it. */
    static void tap(Activity activity, int id) throws InterruptedException {
        AppSession.await(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown() && activity.findViewById(id).isEnabled());
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static JSONObject awaitReceived(AppSession session, String type) throws InterruptedException {
        AppSession.await(() -> session.received(type) != null);
        return session.received(type);
    }

    static void tapRow(Activity activity, int listId, String text) throws InterruptedException {
        AppSession.await(() -> AppSession.texts(activity).contains(text));
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppSession.texts(list.getChildAt(i)).contains(text)) list.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    static boolean pageClosed(PresentationActivity call) {
        return call.pagerAdapter.getItemCount() == 1 && ((ViewPager2) call.findViewById(R.id.viewPager)).getCurrentItem() == 0;
    }

    /** Chat mode of an event (held in landscape): "Private chat" sends eventSetChatMode 1 and closes the page. */
    @Test
    public void chatModePageSetsTheEventsChatMode() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Shadows.shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_90);
            PresentationActivity call = startCall("ap-anna-ev");
            tap(call, R.id.optionChangeChatButton);
            tap(call, R.id.privateChatLayout);

            assertEquals(1, awaitReceived(session, "eventSetChatMode").getInt("chatMode"));
            assertTrue(pageClosed(call));
        }
    }

    /** Share link: the page lists the server's links; the picked one goes out as shareLink or its page streams into the call (StreamLinkActivity). */
    @Test
    public void shareLinkPageSendsThePickedLink() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            // Picked while the polls page slides in: the share link page takes its place.
            call.findViewById(R.id.optionPollButton).performClick();
            tap(call, R.id.optionShareLinkButton);
            tapRow(call, R.id.linksRecyclerView, "Care guide");
            for (int option : new int[]{R.id.sendLinkButton, R.id.streamVideoButton}) {
                // The second time by the keyboard's Send action.
                if (option == R.id.sendLinkButton) tap(call, R.id.sendButton);
                else ((android.widget.TextView) call.findViewById(R.id.newLinkInputEditText)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
                AppSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().findViewById(option).performClick();
                ShadowLooper.idleMainLooper();
            }

            assertEquals("https://shop.example.org/care", awaitReceived(session, "shareLink").getString("url"));
            Intent stream = Shadows.shadowOf(call).getNextStartedActivity();
            assertEquals(StreamLinkActivity.class.getName(), stream.getComponent().getClassName());
            assertEquals("https://shop.example.org/care", stream.getStringExtra("url"));
            StreamLinkActivity page = (StreamLinkActivity) viewer(stream).get();
            ShadowLooper.idleMainLooper();
            assertSame(page.binding.e, ((SceneCapturer) call.rtcSession.capturer).surface);
        });
    }

    /**
     * Polls: the page lists the start answer's polls by title; a row's info shows its questions
     * (pollGetQuestions), Start sends pollStart with its hash, and the customers' answers
     * (pollResults) are listed when the page opens again.
     */
    @Test
    public void pollsPageStartsThePickedPollAndListsItsResults() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            tap(call, R.id.optionPollButton);
            tap(call, R.id.infoButton);
            AppSession.awaitDialog("Which colour do you like?").dismiss();
            tapRow(call, R.id.pollRecyclerView, "Your favourite frame");
            tap(call, R.id.startButton);

            assertEquals("poll-1", awaitReceived(session, "pollStart").getString("hash"));
            AppSession.await(() -> pageClosed(call));
            session.push("appointment", new JSONObject("{type:'pollResults',pollHash:'poll-1',"
                    + "pollTitle:'Your favourite frame',data:[{answerType:3,questionHash:'q2',questionTitle:'Buy it?',answerValue:1}]}"));
            tap(call, R.id.optionPollButton);
            AppSession.await(() -> AppSession.texts(call.findViewById(R.id.pollResultsRecyclerView)).contains("Your favourite frame"));
        });
    }

    /** Most discussed topics: topics the server sends during the call show the option; its page lists them. */
    @Test
    public void mostDiscussedTopicsPageListsTheServersTopics() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            session.push("appointment", new JSONObject("{type:'mostDiscussedTopics',data:["
                    + "{keyword:'price',summary:'Is it on sale?',count:3},{keyword:'colour',summary:'Black?',count:1}]}"));
            tap(call, R.id.optionMostDiscussedTopicButton);

            AppSession.await(() -> AppSession.texts(call.findViewById(R.id.percentagesLinearLayout)).toString().contains("price"));
        });
    }

    /** Overlays: the server's overlays fill the page; picking one shows it (changeOverlay) and the call screen's warning, picking it again hides both. */
    @Test
    public void overlayPageShowsThePickedOverlay() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            tap(call, R.id.optionOverlayButton);
            tapRow(call, R.id.recyclverView, "Spring offer");

            assertEquals("Spring offer", awaitReceived(session, "changeOverlay").getJSONObject("overlay").getString("title"));
            assertEquals(View.VISIBLE, call.overlayWarningView.getVisibility());
            tapRow(call, R.id.recyclverView, "Spring offer");
            AppSession.await(() -> session.received("changeOverlay").isNull("overlay"));
            assertEquals(View.INVISIBLE, call.overlayWarningView.getVisibility());
        });
    }

    /** Picks the attachment on the attachments page; returns the intent of the viewer it starts. */
    static Intent openAttachment(AppSession session, PresentationActivity call, String title) throws InterruptedException {
        tap(call, R.id.optionShowAttachmentButton);
        awaitReceived(session, "attachmentRequest");
        return pick(call, title);
    }

    /** Taps the attachment's row on the open page; returns the intent of the viewer it starts. */
    static Intent pick(PresentationActivity call, String title) throws InterruptedException {
        tapRow(call, R.id.recyclverView, title);
        Intent next = Shadows.shadowOf(call).getNextStartedActivity();
        // The connecting screen's own switch to the call (500 ms after the join) may come first.
        return next.getComponent().getClassName().endsWith("PresentationActivity") ? Shadows.shadowOf(call).getNextStartedActivity() : next;
    }

    /** The viewer the intent names, built with it. */
    static ActivityController<? extends Activity> viewer(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /**
     * Attachment screens: the picked picture shows full screen and is the call's video until the close
     * button ends the screen (the call screen streams its camera again); a clip opens the video screen.
     */
    @Test
    public void attachmentScreensShowThePickedAttachment() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            Intent picture = openAttachment(session, call, "Aurora front");
            callScreen.pause().stop();
            ActivityController<? extends Activity> shown = viewer(picture);
            StreamAttachmentActivity viewer = (StreamAttachmentActivity) shown.get();
            AppSession.await(() -> viewer.imageView.getDrawable() != null);
            CaptureController controller = call.rtcSession;
            assertSame(viewer.imageView, ((SceneCapturer) controller.capturer).surface);
            // A double tap zooms the picture in (at most 3x).
            for (int i = 0; i < 4; i++) {
                viewer.imageView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i / 2 * 100, i % 2, 20, 20, 0));
            }
            assertEquals(3f, viewer.imageView.currentZoom, 0f);

            viewer.findViewById(R.id.closeButton).performClick();
            assertTrue(viewer.isFinishing());
            shown.pause().stop().destroy();
            callScreen.start().resume();
            assertFalse(controller.capturer instanceof SceneCapturer);
            Intent clip = pick(call, "Aurora clip");
            assertTrue(clip.getComponent().getClassName().contains("StreamVideoActivity"));
            shown = viewer(clip);
            assertFalse(shown.get().isFinishing());
            shown.pause().stop().destroy();
        });
    }

    /** Attachments: offered while the customer has some (attachmentStatus); the page lists attachmentRequest's answer; a picture opens the attachment screen. */
    @Test
    public void attachmentsPageOpensThePickedAttachment() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            Intent next = openAttachment(session, call, "Aurora front");
            assertTrue(next.getComponent().getClassName().contains("StreamAttachmentActivity"));
            assertTrue(next.getStringExtra("url").endsWith("/files/aurora.png"));
            session.push("appointment", new JSONObject("{type:'attachmentStatus',count:0}"));
            app.ui.PresentationOptionsFragment options = (app.ui.PresentationOptionsFragment) call.getSupportFragmentManager().findFragmentByTag("f0");
            AppSession.await(() -> options.binding.optionShowAttachmentButton.getVisibility() == View.GONE);
        });
    }

    /** Products: the page lists the catalogue (productsRequest); a category opens its products. */
    @Test
    public void productsPageOpensACategory() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            tap(call, R.id.optionChangeProductButton);
            tapRow(call, R.id.productRecyclerView, "Glasses");

            // The page's first productsRequest (the top level) may still be the last one received.
            AppointmentDetailsActivityTest.awaitReceived(session, "productsRequest", "categoryHash", "cat-glasses");
            AppSession.await(() -> AppSession.texts(call.findViewById(R.id.productRecyclerView)).contains("Aurora frame"));
        });
    }

    /** Send agreement: the page lists the appointment's agreements; a priced one goes with its price. */
    @Test
    public void agreementPageDeliversThePickedAgreement() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            tap(call, R.id.optionSendAgreementButton);
            tapRow(call, R.id.agreementsRecyclerView, "Purchase agreement");
            ((android.widget.EditText) call.findViewById(R.id.priceInputEditText)).setText("189");
            tap(call, R.id.sendAgreementButton);

            JSONObject delivered = awaitReceived(session, "agreementDeliver");
            assertEquals("ag-1", delivered.getString("agreementHash"));
            assertEquals(189.0, delivered.getDouble("price"), 0.001);
        });
    }

    /** A customer's signed agreement (agreementReview) is shown for review with the signature drawn. */
    @Test
    public void customersAgreementIsShownForReview() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            session.push("appointment", new JSONObject("{type:'agreementReview',agreementTitle:'Purchase agreement',productName:'Aurora frame',"
                    + "productKey:'AUR-1',productPrice:189,customerGender:2,customerFirstname:'Clara',customerLastname:'Vogt',"
                    + "customerAddressLine1:'Hafenstrasse 1',customerAddressLine2:'',customerAddressLine3:'',customerAddressPostalCode:'20095',"
                    + "customerAddressCity:'Hamburg',customerSignature:'<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"10\" height=\"4\">"
                    + "<path d=\"M0 2 L10 2\" stroke=\"black\"/></svg>',pdf:''}"));
            View review = AppSession.awaitDialog("Clara Vogt").getWindow().getDecorView();
            assertTrue(AppSession.texts(review).containsAll(java.util.List.of("Purchase agreement", "Hamburg", "AUR-1")));
            assertEquals(1, ((android.view.ViewGroup) review.findViewById(R.id.signatureLayout)).getChildCount());
        });
    }

    /** Recording: a long press starts it and holds the orientation; the release stops it. */
    @Test
    public void recordButtonRecordsWhileHeld() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            View record = call.findViewById(R.id.optionRecordButton);
            record.performLongClick();
            awaitReceived(session, "startRecording");
            AppSession.await(() -> call.getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));

            awaitReceived(session, "stopRecording");
            assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, call.getRequestedOrientation());

            // The glasses' camera button (code 16) held 750 ms starts it too; its release stops it.
            UvcCameraListener glasses = new UvcCameraListener(new UsbDeviceConnectListener(((BelvodorOS) call.getApplication()).rtcManager.networkMonitor.uvcCapturer, null));
            glasses.onPositionChanged(16, true);
            ShadowLooper.idleMainLooper(750, java.util.concurrent.TimeUnit.MILLISECONDS);
            AppSession.await(() -> call.getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            glasses.onPositionChanged(16, false);
            ShadowLooper.idleMainLooper();
            assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, call.getRequestedOrientation());
        });
    }

    /** Snapshot: a tap flashes the screen and marks the next captured frame to go as videoFrame. */
    @Test
    public void recordButtonTapTakesASnapshot() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            tap(call, R.id.optionRecordButton);

            assertTrue(((BelvodorOS) call.getApplication()).rtcManager.paused);
            assertTrue(((BelvodorOS) call.getApplication()).preferences.shareMediaPending);
        });
    }

    /** Pause video: the button tells the server the video's new state and offers the other action. */
    @Test
    public void pauseButtonSendsFreezeVideo() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            tap(call, R.id.optionPauseStreamButton);

            boolean frozen = awaitReceived(session, "freezeVideo").getBoolean("freeze");
            // A frozen video's track is disabled, a resumed one's enabled.
            assertEquals(!frozen, ((org.webrtc.MediaStream) call.belvodorApp.rtcManager.networkMonitor.videoSession.mediaStream).videoTracks.get(0).enabled());
            assertTrue(AppSession.texts(call.findViewById(R.id.optionPauseStreamButton))
                    .contains(call.getString(frozen ? R.string.continue_video_stream : R.string.pause_video_stream)));
        });
    }

    /**
     * Share screen: the screen recorder service starts and the system's projection prompt opens;
     * back in the app, the recorder stops (the camera streams again).
     */
    @Test
    public void shareScreenRecordsUntilTheAppIsBack() throws Exception {
        inCall("ap-anna-1", (session, call) -> {
            tap(call, R.id.optionShareScreenButton);
            String recorder = com.belvodor.vypiios.customs.ScreenRecorderService.class.getName();
            assertEquals(recorder, Shadows.shadowOf(call).getNextStartedService().getComponent().getClassName());
            assertTrue(Shadows.shadowOf(call).getNextStartedActivityForResult().intent.getComponent().getClassName().contains("MediaProjectionPermission"));
            while (Shadows.shadowOf(call).getNextStoppedService() != null) {
                // services the screen stopped before the prompt
            }

            callScreen.pause().stop().start().resume();
            assertEquals(recorder, Shadows.shadowOf(call).getNextStoppedService().getComponent().getClassName());
        });
    }
}
