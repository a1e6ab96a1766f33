package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.ads.Agreement;
import app.ads.AppCodeTask;
import app.ads.BaseTask;
import app.ads.Appointment;
import app.ads.AppointmentContent;
import app.ads.ArListener;
import app.ads.ArRegistry;
import app.ads.ChangeListener;
import app.ads.Customer;
import app.ads.GroupedEntry;
import app.ads.TaskScheduler;
import app.ads.TaskType;
import app.ads.TimestampedRecord;
import app.call.ErrorMessageTask;
import app.callbacks.DispatchRunnable;
import app.call.SocketController;
import app.callbacks.DispatchRunnable;
import app.camera.capture.CaptureSession;
import app.media.ArActivityHost;
import app.media.OverlayDialogs;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.activities.PresentationActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's listener for the socket's events (not an AppCompat class; it only sits in this
 * package). BelvodorSocket parses each server message and calls one method here; the method
 * updates the stores of the application (the appointment list in userSession, the call queue in
 * callStateHolder, the running presentation in preferences) or the screen that is showing. The
 * socket calls arrive on the socket's own thread, so every change is posted to the main thread.
 */
public final class ServerEventListener {
    /**
     * True while a login is in flight on this connection; cleared by its answer and on disconnect.
     */
    public boolean loginInProgress;
    public final SocketController controller;
    /**
     * Settings the server sends with the login answer and with "setSettings".
     */
    public String quickAppointmentUrl = "";
    public boolean hideFaces;
    public boolean transmitAgreement;

    public ServerEventListener(SocketController controller) {
        this.controller = controller;
    }

    private BelvodorOS app() {
        return controller.app;
    }

    private void notifyListChanged() {
        TaskScheduler scheduler = app().userSession;
        Iterator iterator = scheduler.listeners.iterator();
        while (iterator.hasNext()) {
            ((ChangeListener) iterator.next()).onChanged();
        }
    }

    private static String fullName(String firstname, String lastname) {
        StringBuilder name = new StringBuilder();
        if (firstname != null) {
            name.append(firstname);
        }
        if (lastname != null && lastname.length() > 0) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastname);
        }
        return name.toString();
    }

    /**
     * The customer with this hash in the running presentation, or null.
     */
    private Customer findPresentationCustomer(String customerHash) {
        Appointment running = app().preferences.appointment;
        if (customerHash == null || !(running instanceof GroupedEntry)) {
            return null;
        }
        for (Object entry : ((GroupedEntry) running).entries) {
            Customer customer = (Customer) entry;
            if (customerHash.equals(customer.customerId)) {
                return customer;
            }
        }
        return null;
    }

    /** "new": appointments the server adds to the stored list. */
    public final void onNew(ArrayList appointments) {
        controller.mainHandler.post(() -> {
            TaskScheduler scheduler = app().userSession;
            synchronized (scheduler.tasks) {
                // The login's list and each later "new" (an accepted queue call, a joined quick
                // appointment) add their entries; one already listed is replaced. The list is
                // emptied on disconnect.
                for (Object appointment : appointments) {
                    scheduler.tasks.remove(scheduler.findAppointment(((Appointment) appointment).hash));
                }
                scheduler.tasks.addAll(appointments);
                // The list's day headers expect the appointments in order of their start.
                scheduler.tasks.sort((a, b) -> ((Appointment) a).startTime.compareTo(((Appointment) b).startTime));
            }
            notifyListChanged();
            scheduler.scheduleNextExpiry();
        });
    }

    /** "delete": the appointment with this hash is gone. */
    public final void onDelete(String hash) {
        controller.mainHandler.post(() -> {
            TaskScheduler scheduler = app().userSession;
            Appointment appointment = scheduler.findAppointment(hash);
            if (appointment != null) {
                scheduler.tasks.remove(appointment);
                notifyListChanged();
            }
        });
    }

    /** "loadOverlays": the overlays the presenter can show in the running presentation. */
    public final void onLoadOverlays(ArrayList overlays) {
        controller.mainHandler.post(() -> {
            ArrayList items = app().preferences.overlayItems;
            items.clear();
            items.addAll(overlays);
        });
    }

    /** "appointmentStop" / "eventStop": the server ended the presentation. */
    public final void onPresentationStop(String hash, String error) {
        controller.mainHandler.post(() -> {
            Activity activity = app().resumedActivity;
            if (activity instanceof PresentationActivity) {
                ((PresentationActivity) activity).onOptionSixClicked();
            } else if (activity instanceof ArActivity) {
                ((ArActivity) activity).onOptionSixClicked();
            }
            if (activity != null && error.length() > 0) {
                OverlayDialogs.showMessage(error, "OK", null, activity);
            }
        });
    }

    /** "callStatusAudio": the customer's microphone and speakers. */
    public final void onCallStatusAudio(int error, boolean microphone, boolean speakers) {
        Log.i("SocketListener", "callStatusAudio error=" + error + " microphone=" + microphone + " speakers=" + speakers);
    }

    /** "customerLanguageChanged". */
    public final void onCustomerLanguageChanged(String customerHash, String language) {
        Log.i("SocketListener", "customerLanguageChanged " + customerHash + ": " + language);
    }

    /**
     * "onlineStateChanged": without a customer hash the appointment's own online state changes,
     * otherwise that customer's.
     */
    public final void onOnlineStateChanged(String hash, String customerHash, boolean isOnline) {
        controller.mainHandler.post(() -> {
            Appointment appointment = app().userSession.findAppointment(hash);
            if (!(appointment instanceof GroupedEntry)) {
                return;
            }
            GroupedEntry entry = (GroupedEntry) appointment;
            if (customerHash == null) {
                entry.ready = isOnline;
            } else {
                for (Object item : entry.entries) {
                    Customer customer = (Customer) item;
                    if (customerHash.equals(customer.customerId)) {
                        customer.active = isOnline;
                    }
                }
                // The appointment is online while one of its customers is (as "new" sends isOnline).
                entry.ready = entry.entries.stream().anyMatch(item -> ((Customer) item).active);
            }
            notifyListChanged();
        });
    }

    /** "quickAppointment": a new quick appointment code; it is queued and its code shown. */
    public final void onQuickAppointment(AppCodeTask quickAppointment) {
        app().callStateHolder.postEvent(quickAppointment);
        controller.mainHandler.post(() -> {
            Activity activity = app().resumedActivity;
            if (activity != null) {
                OverlayDialogs.showCodeDialog(quickAppointment, quickAppointmentUrl, activity);
            }
        });
    }

    /** "quickAppointmentAccepted": the code's quick appointment leaves the queue. */
    public final void onQuickAppointmentAccepted(String hash) {
        app().callStateHolder.postMessage(TaskType.QUICK_APP_CODE, hash);
    }

    /** "quickAppointmentError". */
    public final void onQuickAppointmentError() {
        controller.mainHandler.post(new ErrorMessageTask(this, 0));
    }

    /**
     * "appointmentQueue": the waiting queue calls; they replace the queued ones, the other rows stay
     * (DispatchRunnable 4 brings the status list in line, ringing for a new call).
     */
    public final void onAppointmentQueue(ArrayList queue) {
        CaptureSession callQueue = app().callStateHolder;
        List tasks = (List) callQueue.second;
        controller.mainHandler.post(() -> {
            synchronized (tasks) {
                ArrayList current = new ArrayList();
                for (Object task : tasks) {
                    if (((BaseTask) task).type != TaskType.QUEUE_APP_CODE) {
                        current.add(task);
                    }
                }
                current.addAll(queue);
                new DispatchRunnable(callQueue, current, tasks, 4).run();
            }
        });
    }

    /** "appointmentQueueItemDeleted". */
    public final void onAppointmentQueueItemDeleted(String hash) {
        app().callStateHolder.postMessage(TaskType.QUEUE_APP_CODE, hash);
    }

    /** "attachmentClosed". */
    public static void onAttachmentClosed() {
        Log.i("SocketListener", "attachmentClosed");
    }

    /** "attachmentStatus": how many attachments the customer has open; the options panel offers them. */
    public final void onAttachmentStatus(int count) {
        controller.mainHandler.post(() -> {
            app().preferences.attachmentCount = count;
            synchronized (ArRegistry.listeners) {
                for (Object listener : ArRegistry.listeners) {
                    ((ArListener) listener).onProgressChanged(count);
                }
            }
        });
    }

    /** "changeOverlay": overlay number is shown or hidden on the presentation. */
    public final void onChangeOverlay(int number, boolean visible) {
        controller.mainHandler.post(() -> ArRegistry.setOverlayVisible(number, visible));
    }

    /** "takeSnapshot": the customer asks for a snapshot of the presentation. */
    public final void onTakeSnapshot() {
        controller.mainHandler.post(() -> {
            Activity activity = app().resumedActivity;
            if (activity instanceof PresentationActivity) {
                ((PresentationActivity) activity).takeSnapshot();
            } else if (activity instanceof ArActivity) {
                ((ArActivity) activity).takeSnapshot();
            }
        });
    }

    /** "loadProductItemError". */
    public final void onLoadProductItemError() {
        controller.mainHandler.post(new ErrorMessageTask(this, 1));
    }

    /**
     * "textCommunication": a chat message from a customer. It joins the chat list and the pending
     * bubbles of the TaskQueues (DispatchRunnable 5); the chat screen bound there shows it, and the
     * bubble times out after ten seconds.
     */
    public final void onTextCommunication(String firstname, String lastname, String value) {
        controller.mainHandler.post(new DispatchRunnable(app().connector, fullName(firstname, lastname), value, 5));
    }

    /** "iconCommunication": a customer's thumbs up or down, shown as a chat message. */
    public final void onIconCommunication(String firstname, String lastname, boolean positive) {
        onTextCommunication(firstname, lastname, positive ? "\uD83D\uDC4D" : "\uD83D\uDC4E");
    }

    /** "voipCallRequest". */
    public static void onVoipCallRequest(String appointmentHash, String phoneNumber, String phoneNumberFormatted) {
        Log.i("SocketListener", "voipCallRequest " + appointmentHash + ": " + phoneNumberFormatted);
    }

    /** "connectionProblemChange". */
    public final void onConnectionProblemChange(String appointmentHash, boolean connectionProblem) {
        controller.mainHandler.post(() -> {
            Appointment appointment = app().userSession.findAppointment(appointmentHash);
            if (appointment instanceof GroupedEntry) {
                ((GroupedEntry) appointment).visible = connectionProblem;
                notifyListChanged();
            }
        });
    }

    /** "agreementReview": the customer signed an agreement; the presenter reviews it. */
    public final void onAgreementReview(Agreement agreement) {
        controller.mainHandler.post(() -> {
            Activity activity = app().resumedActivity;
            if (activity != null) {
                OverlayDialogs.showAgreementReview(agreement, activity);
            }
        });
    }

    /** "agreementFormCanceled". */
    public final void onAgreementFormCanceled() {
        Log.i("SocketListener", "agreementFormCanceled");
    }

    /** "updateSupportMarker": a customer points at a spot of the picture. */
    public final void onUpdateSupportMarker(String customerHash, float x, float y) {
        controller.mainHandler.post(() -> {
            Activity activity = app().resumedActivity;
            Customer customer = findPresentationCustomer(customerHash);
            if (activity instanceof PresentationActivity) {
                ((PresentationActivity) activity).addRingMarker(x, y, customer);
            } else if (activity instanceof ArActivity) {
                ((ArActivity) activity).addRingMarker(x, y, customer);
            }
        });
    }

    /** "scroll". */
    public final void onScroll(float deltaY) {
        Log.i("SocketListener", "scroll " + deltaY);
    }

    /** "removeSupportMarker". */
    public final void onRemoveSupportMarker(String customerHash) {
        controller.mainHandler.post(() -> {
            Activity activity = app().resumedActivity;
            if (activity instanceof PresentationActivity) {
                ((PresentationActivity) activity).removeRingMarker(customerHash);
            } else if (activity instanceof ArActivity) {
                ((ArActivity) activity).removeRingMarker(customerHash);
            }
        });
    }

    /** "displayImageSnippet". */
    public static void onDisplayImageSnippet() {
        Log.i("SocketListener", "displayImageSnippet");
    }

    /** "attachmentVideoStarted". */
    public static void onAttachmentVideoStarted() {
        Log.i("SocketListener", "attachmentVideoStarted");
    }

    /** "customerInteractionNecessary". */
    public static void onCustomerInteractionNecessary() {
        Log.i("SocketListener", "customerInteractionNecessary");
    }

    /** "like": a customer liked the running event. */
    public final void onLike() {
        controller.mainHandler.post(() -> app().preferences.addLike());
    }

    /** "raiseHand". */
    public final void onRaiseHand(String firstname, String lastname) {
        Log.i("SocketListener", "raiseHand " + fullName(firstname, lastname));
        // The call screen and the AR screen list who raised a hand (nameless: "anonymous"), as they list chat.
        String name = fullName(firstname, lastname);
        controller.mainHandler.post(() -> {
            Activity activity = app().resumedActivity;
            if (activity instanceof ArActivityHost) {
                ((ArActivityHost) activity).showMessage(name.isEmpty() ? null : name);
            }
        });
    }

    /** "eventStartRequested". */
    public static void onEventStartRequested() {
        Log.i("SocketListener", "eventStartRequested");
    }

    /** "eventStateChanged": a live event went on or off air; the list shows the new state. */
    public final void onEventStateChanged(String hash) {
        controller.mainHandler.post(this::notifyListChanged);
    }

    /** "addCustomer": one more customer joins the appointment. */
    public final void onAddCustomer(String hash, Customer customer) {
        controller.mainHandler.post(() -> {
            Appointment appointment = app().userSession.findAppointment(hash);
            if (appointment instanceof GroupedEntry) {
                ((GroupedEntry) appointment).entries.add(customer);
                notifyListChanged();
            }
        });
    }

    /** "eventServiceConnected". */
    public final void onEventServiceConnected() {
        Log.i("SocketListener", "eventServiceConnected");
    }

    /**
     * "pollResults": the answers to a poll of the running event; they replace earlier results of
     * the same poll in the content the polls page lists, which then refreshes.
     */
    public final void onPollResults(TimestampedRecord poll) {
        controller.mainHandler.post(() -> {
            AppointmentContent content = app().preferences.content;
            synchronized (content) {
                content.pollCache.removeIf(entry -> ((TimestampedRecord) entry).title.equals(poll.title));
                content.pollCache.add(poll);
            }
            synchronized (ArRegistry.listeners) {
                for (Object listener : ArRegistry.listeners) {
                    ((ArListener) listener).refreshViews();
                }
            }
        });
    }

    /** "mostDiscussedTopics": shown on the presentation screen (PresentationCallbacks) and its options. */
    public final void onMostDiscussedTopics(ArrayList topics) {
        controller.mainHandler.post(() -> {
            app().preferences.discussedTopics = topics;
            synchronized (ArRegistry.listeners) {
                for (Object listener : ArRegistry.listeners) {
                    ((ArListener) listener).populateCompanies(topics);
                }
            }
        });
    }

    /** The settings of the login answer and of "setSettings". */
    public final void onSettings(String quickAppointmentUrl, boolean hideFaces, boolean transmitAgreement) {
        this.quickAppointmentUrl = quickAppointmentUrl;
        this.hideFaces = hideFaces;
        this.transmitAgreement = transmitAgreement;
    }

    /** "forceLogout": the server ends this login; the login screen comes back. */
    public final void onForceLogout() {
        controller.mainHandler.post(() -> {
            BelvodorOS app = app();
            app.appointments.clearAuthHash();
            app.appointments.clearHost();
            app.userSession.clear();
            controller.disconnect();
            Activity activity = app.resumedActivity;
            if (activity != null && !(activity instanceof LoginActivity)) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
    }
}
