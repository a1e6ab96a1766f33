/*
 * Runs one UI or media action against a target, choosing the action by the kind given at
 * construction. The concrete type of the target depends on that kind. run() casts the target to
 * the type its branch expects and changes that object's state or views in place, so a target of
 * the wrong type fails with ClassCastException. The actions include refreshing appointment
 * details, setting orientation and system UI, tearing down a screen capturer, taking one item off
 * a pending queue, showing a login error and exiting the process. Branches that touch views must
 * run on the thread that owns those views.
 */
package app.dispatch;

import android.app.Activity;
import android.app.ActivityManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.belvodor.android.R;
import com.belvodor.vypiios.activities.AppointmentDetailsActivity;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.belvodor.vypiios.activities.QAlarmActivity;
import com.belvodor.vypiios.activities.ShareMediaActivity;
import com.belvodor.vypiios.activities.StreamAttachmentActivity;
import com.belvodor.vypiios.activities.StreamVideoActivity;

import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import app.callbacks.ArRecordingCallback;
import app.callbacks.PresentationServerCallback;
import app.callbacks.ScreenShareListener;
import app.callbacks.UpdateListener;
import app.callbacks.ShareMediaCallback;

import app.media.ArPopupCallback;
import app.media.CameraController;
import app.media.ScreenCapturer;
import app.media.TaskQueues;

import app.result.contract.ValueHolder;

import app.ads.Appointment;
import app.ads.TaskScheduler;
import app.ads.GroupedEntry;
import app.ads.Customer;

import app.audio.ItemFilter;

import app.call.CaptureController;

import app.appointment.ui.InvitationViewHolder;
import app.appointment.ui.DetailsAdapter;
import callbacks.AppointmentUpdateListener;

import app.ui.ProfileFragment;
import app.ui.LoginCallback;
import app.ui.LoginSheetFragment;

import rtc.PCFactoryProxy;

import app.graphics.FrameBuffer;
import app.interrupt.IncomingCallInterruptListener;

// Runnable that performs one of several actions on its target, selected by kind.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Kinds 11 to 27 are the app's; kinds 0 to 10 and the default
     * (resetSession) are library copies kept in DispatchTaskLibraryCases, so here they do nothing.
     * Kinds 16, 25 and 28 are there too: no code constructs them and their holder types exist
     * nowhere.
     */
    public final int kind;
    /**
     * Object run() acts on, with its required type fixed by kind: for example an
     * AppointmentUpdateListener for kind 11 or a ScreenCapturer for kind 22.
     */
    public final Object target;

    /**
     * Pairs a kind with its target without checking them, so a mismatch only surfaces as a
     * ClassCastException when run() executes.
     */
    public DispatchTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // fullscreenFlag is the system UI value kind 15 uses when the nav bar setting is on, and
        // zero and one feed kind 11's resend-button check.
        int fullscreenFlag = 4;
        String className = null;
        int zero = 0;
        int one = 1;
        switch (kind) {
            // Refreshes the appointment details screen from the session. It rebuilds
            // pendingEntries from tasks, then looks for the entry whose hash matches the shown
            // appointment among the entries that pass ItemFilter(11).
            case 11:
                {
                    AppointmentDetailsActivity activity = ((AppointmentUpdateListener) target).activity;
                    TaskScheduler store = activity.app.userSession;
                    ArrayList visibleItems = store.pendingEntries;
                    // Clearing before addAll makes pendingEntries an exact copy of tasks instead
                    // of accumulating entries across refreshes.
                    visibleItems.clear();
                    visibleItems.addAll(store.tasks);
                    int found = 0;
                    for (Appointment appointment : (List<Appointment>) (List) activity.app.userSession.pendingEntries.stream().filter(new ItemFilter(11))
                            .collect(Collectors.toList())) {
                        Appointment current = activity.appointment;
                        // The loop does not break, so if two filtered entries share the hash the
                        // later one wins. A null current appointment never matches, which leaves
                        // found at 0.
                        if (current != null && appointment.hash.equals(current.hash)) {
                            if (appointment != activity.appointment) {
                                // Swaps in the fresh instance so the code below reads current data
                                // and not the stale object.
                                activity.appointment = appointment;
                            }
                            found = 1;
                        }
                    }
                    if (found == 0) {
                        // With no matching entry the screen closes and none of the views below are
                        // updated.
                        activity.finish();
                    } else {
                        int count = activity.appointment.getSpectatorCount();
                        if (activity.appointment instanceof GroupedEntry) {
                            // The count badge is VISIBLE (0) only above one spectator and GONE (8)
                            // otherwise, so a count of 1 hides it and a count of 3 shows it.
                            activity.binding.spectatorCount.setVisibility(count > 1 ? 0 : 8);
                            List participants = ((GroupedEntry) activity.appointment).entries;
                            int size = participants.size();
                            int queueLabel = R.string.queue_appointment;
                            // Exactly one participant shows the single-customer fields, while zero
                            // or several participants switch to the list layout below.
                            if (size == 1) {
                                activity.binding.customerRecyclerView.setVisibility(View.GONE);
                                activity.binding.usernameTextView.setVisibility(View.VISIBLE);
                                activity.binding.emailHeadlineTextView.setVisibility(View.VISIBLE);
                                activity.binding.emailTextView.setVisibility(View.VISIBLE);
                                activity.binding.phoneHeadlineTextView.setVisibility(View.VISIBLE);
                                activity.binding.phoneTextView.setVisibility(View.VISIBLE);
                                Customer participant = (Customer) participants.get(0);
                                // An anonymous participant shows the anonymous label, or the queue
                                // label when the group is locked, and any other participant shows
                                // their display name.
                                activity.binding.usernameTextView.setText(participant.isAnonymous() ? activity.getString(!((GroupedEntry) activity.appointment).locked ? R.string.anonymous : queueLabel)
                                        : participant.getDisplayName());
                                TextView primaryText = activity.binding.emailTextView;
                                String primaryInfo = participant.email;
                                // A null or empty email or phone shows an en dash placeholder
                                // instead of a blank field.
                                primaryText.setText(primaryInfo == null || primaryInfo.length() <= 0 ? "\u2013" : primaryInfo);
                                TextView secondaryText = activity.binding.phoneTextView;
                                String secondaryInfo = participant.phone;
                                secondaryText.setText(secondaryInfo != null && secondaryInfo.length() > 0 ? secondaryInfo : "\u2013");
                            } else {
                                activity.binding.customerRecyclerView.setVisibility(View.VISIBLE);
                                activity.binding.emailHeadlineTextView.setVisibility(View.GONE);
                                activity.binding.emailTextView.setVisibility(View.GONE);
                                activity.binding.phoneHeadlineTextView.setVisibility(View.GONE);
                                activity.binding.phoneTextView.setVisibility(View.GONE);
                                // With no participants, a locked group still shows the queue label
                                // in the name field; otherwise the name field is hidden and the
                                // list carries the names.
                                if (participants.size() == 0 && ((GroupedEntry) activity.appointment).locked) {
                                    activity.binding.usernameTextView.setText(activity.getString(R.string.queue_appointment));
                                    activity.binding.usernameTextView.setVisibility(View.VISIBLE);
                                } else {
                                    activity.binding.usernameTextView.setVisibility(View.GONE);
                                }
                                DetailsAdapter adapter = activity.customerAdapter;
                                // The adapter is created once, together with its layout manager,
                                // and then reused, so later refreshes only swap its items and
                                // notify it.
                                if (adapter != null) {
                                    adapter.items = ((GroupedEntry) activity.appointment).entries;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    LinearLayoutManager manager = new LinearLayoutManager(activity);
                                    List groupParticipants = ((GroupedEntry) activity.appointment).entries;
                                    activity.customerAdapter = new DetailsAdapter(activity, groupParticipants);
                                    activity.binding.customerRecyclerView.setLayoutManager(manager);
                                    activity.binding.customerRecyclerView.setAdapter(activity.customerAdapter);
                                }
                            }
                        }
                        // The count text is set for every appointment type, including non-grouped
                        // ones whose badge visibility is never touched here.
                        activity.binding.spectatorCount.setText("(" + count + ")");
                        // INVISIBLE (4) instead of GONE keeps the badge's space, so the layout
                        // does not shift when the live status changes.
                        activity.binding.onlineBadge.setVisibility(activity.appointment.isLive() ? 0 : 4);
                        View groupActiveView = activity.binding.informDelayButton;
                        Appointment selected = activity.appointment;
                        // The delay button appears only for a grouped appointment that is live.
                        groupActiveView.setVisibility(selected instanceof GroupedEntry && selected.isLive() ? 0 : 8);
                        activity.updateArState();
                        Appointment latest = activity.appointment;
                        // flagged becomes 1 only for a grouped appointment with at least one entry
                        // passing both ItemFilter(3) and ItemFilter(4). That shows the resend
                        // button; otherwise the button is GONE.
                        int flagged = !(latest instanceof GroupedEntry)
                                || ((GroupedEntry) latest).entries.stream().filter(new ItemFilter(3)).filter(new ItemFilter(4)).count() <= 0L
                                ? 0 : one;
                        activity.binding.resendEmailButton.setVisibility(flagged == 0 ? 8 : zero);
                    }
                    return;
                }
            // Shows a toast when the appointment is live, and dims the start button to half
            // opacity when it is not.
            case 12:
                {
                    ArActivity activity = (ArActivity) ((UpdateListener) target).target;
                    if (activity.appointment.isLive()) {
                        ToastUtil.show(R.string.can_start_appointment, activity, 1);
                    }
                    ((FloatingActionButton) activity.presentationViews.startStreamButton).setAlpha(activity.appointment.isLive() ? 1.0F : 0.5F);
                    return;
                }
            // Kinds 13 and 14 lock their activity in its current rotation, since 14 is
            // ActivityInfo.SCREEN_ORIENTATION_LOCKED.
            case 13:
                ((ArRecordingCallback) target).activity.setRequestedOrientation(14);
                return;
            case 14:
                ((PresentationServerCallback) target).activity.setRequestedOrientation(14);
                return;
            case 15:
                {
                    QAlarmActivity activity = (QAlarmActivity) target;
                    int instanceCount = QAlarmActivity.DEFAULT_VALUE;
                    // Forces portrait, since 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
                    activity.setRequestedOrientation(1);
                    boolean layoutNoLimits = activity.app.appointments.settings.showNavBar;
                    // With the showNavBar setting on, the window also gets flag 512 and only
                    // system UI flag 4 is requested. With the setting off, the wider mask 4871 is
                    // requested instead.
                    if (layoutNoLimits) {
                        activity.getWindow().setFlags(512, 512);
                    }
                    activity.getWindow().getDecorView().setSystemUiVisibility(!layoutNoLimits ? 4871 : fullscreenFlag);
                    return;
                }
            // Redraws the media list of the share screen reached through the callback's host.
            case 17:
                ((ShareMediaActivity) ((ShareMediaCallback) target).host.activity).mediaAdapter.notifyDataSetChanged();
                return;
            case 18:
                ((StreamAttachmentActivity) target).loadingPanel.setVisibility(View.INVISIBLE);
                return;
            // Moves the audio track onto the activity's media projection, but only while the RTC
            // controller reports a connection state. Without an audio module it logs an error and
            // changes nothing.
            case 19:
                {
                    StreamVideoActivity activity = ((ScreenShareListener) target).activity;
                    CaptureController controller = activity.app.rtcManager.networkMonitor;
                    MediaProjection mediaProjection = activity.mediaProjection;
                    if (controller.connectionState != null) {
                        AudioDeviceModule audioDeviceModule = PCFactoryProxy.audioDeviceModule;
                        if (audioDeviceModule != null) {
                            ((JavaAudioDeviceModule) audioDeviceModule).switchAudioTrack(mediaProjection);
                        } else {
                            Log.e("PCFactoryProxy", "AudioDeviceModule was null");
                        }
                    }
                    return;
                }
            case 20:
                ((InvitationViewHolder) target).buttonLayout.setVisibility(View.VISIBLE);
                return;
            case 21:
                ((ArPopupCallback) target).popup.dismiss();
                return;
            // Stops a screen capture in a set order. Frame listening stops and the observer is
            // told capture stopped before the display, projection, buffers and image reader are
            // released.
            case 22:
                {
                    ScreenCapturer capturer = (ScreenCapturer) target;
                    capturer.surfaceTextureHelper.stopListening();
                    capturer.capturerObserver.onCapturerStopped();
                    VirtualDisplay virtualDisplay = capturer.virtualDisplay;
                    // Each resource is released only if present, and its field is nulled
                    // afterwards, so a second run of this teardown finds nothing left to release.
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                        capturer.virtualDisplay = null;
                    }
                    MediaProjection mediaProjection = capturer.mediaProjection;
                    if (mediaProjection != null) {
                        // Unregistering the projection callback before stop() keeps the stop from
                        // calling back into this capturer.
                        mediaProjection.unregisterCallback(capturer.projectionCallback);
                        capturer.mediaProjection.stop();
                        capturer.mediaProjection = null;
                    }
                    FrameBuffer frameBuffer = capturer.frameBuffer;
                    if (frameBuffer != null) {
                        frameBuffer.close();
                        capturer.frameBuffer = null;
                    }
                    FrameBuffer overlayBuffer = capturer.overlayBuffer;
                    if (overlayBuffer != null) {
                        overlayBuffer.close();
                        capturer.overlayBuffer = null;
                    }
                    ImageReader imageReader = capturer.imageReader;
                    if (imageReader != null) {
                        imageReader.close();
                        capturer.imageReader = null;
                    }
                    return;
                }
            case 23:
                {
                    TaskQueues queue = (TaskQueues) target;
                    // poll() removes at most the head item. The listener hears onCancelled only
                    // when an item was actually removed, so an empty queue does nothing.
                    if (queue.pending.poll() != null) {
                        IncomingCallInterruptListener listener = queue.listener;
                        if (listener != null) {
                            listener.onCancelled();
                        }
                    }
                    return;
                }
            case 24:
                {
                    CameraController controller = (CameraController) target;
                    // Clears the pending flag before startRecording runs, and with no status
                    // listener set only the flag changes. The holder's value must be a
                    // PresentationActivity for the cast to succeed.
                    controller.pending = false;
                    ValueHolder holder = controller.statusListener;
                    if (holder != null) {
                        ((PresentationActivity) holder.value).startRecording();
                    }
                    return;
                }
            case 26:
                {
                    // Puts the wrong-password message on the login sheet's password field and
                    // turns on its error state.
                    LoginSheetFragment fragment = ((LoginCallback) target).dialog;
                    ((TextInputLayout) fragment.binding.passwordLayout).setError(fragment.getString(R.string.wrong_password));
                    ((TextInputLayout) fragment.binding.passwordLayout).setErrorEnabled(true);
                    return;
                }
            case 27:
                {
                    // Finishes and removes only the app's first task when an activity and a task
                    // list are available. It then ends the process with exit code 0 in every case,
                    // including when getActivity() returned null.
                    Activity activity = ((ProfileFragment) target).getActivity();
                    if (activity != null) {
                        ActivityManager systemService = (ActivityManager) activity.getSystemService("activity");
                        if (systemService != null) {
                            List<ActivityManager.AppTask> appTasks = systemService.getAppTasks();
                            if (appTasks != null && appTasks.size() > 0) {
                                appTasks.get(0).finishAndRemoveTask();
                            }
                        }
                    }
                    System.exit(0);
                    return;
                }
        }
    }
}
