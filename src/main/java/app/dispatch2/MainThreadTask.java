/*
 * Holds one deferred UI action as a Runnable and picks the action from an integer kind, casting
 * the stored target and argument to the types that kind expects. Kind 25 shows a view and starts a
 * short alpha animation. Kind 26 adds a chat message and schedules a follow-up task. Kind 27 and
 * the default case turn a server error code into display text, then show a dialog or clean up.
 * Kind 28 replaces a product list and refreshes its adapter. Target and argument must match the
 * kind, or the casts throw ClassCastException.
 */
package app.dispatch2;

import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.ChooseProductActivity;
import com.belvodor.vypiios.activities.EstablishingConnectionActivity;

import app.ar.DialogClickListener;

import app.media.OverlayDialogs;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.ArAppointmentCallback;
import app.callbacks.ArDeferredTask;
import app.callbacks.ConnectionCallbacks;
import ui.FadeAnimationListener;
import callbacks.ProductLoadCallback;

/**
 * Runs one of several queued actions, picked by {@link #kind}, on the given target and argument.
 */
public final class MainThreadTask implements Runnable {

    /**
     * Selects the branch in run; any value other than 25 to 28 falls to the default
     * connection-error branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public MainThreadTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 25:
                final ArActivity activity = (ArActivity) this.target;
                final View rootView = (View) this.argument;
                int requestCode = ArActivity.DEFAULT_FLAG;
                // Calling getClass throws NullPointerException on a null activity before any view
                // work starts.
                activity.getClass();
                // The view is made visible first so the animation from alpha 1.0 to 0.0 has
                // something to draw; the listener is given the activity, the view and 0.
                rootView.setVisibility(View.VISIBLE);
                // Fade the view out
                AlphaAnimation fadein = new AlphaAnimation(1.0f, 0.0f);
                // Duration is in milliseconds, so the animation lasts 50 ms.
                fadein.setDuration(50);
                fadein.setAnimationListener(new FadeAnimationListener(activity, rootView, 0));
                rootView.startAnimation(fadein);
                return;
            case 26:
                ArActivity activity2 = (ArActivity) this.target;
                String message = (String) this.argument;
                int requestCode2 = ArActivity.DEFAULT_FLAG;
                // A null argument falls back to the anonymous string resource, so addChatMessage
                // receives non-null text as its first argument.
                if (message == null) {
                    message = activity2.getString(R.string.anonymous);
                }
                activity2.addChatMessage(message, activity2.getString(R.string.raise_hand));
                // Queues an ArDeferredTask of kind 2 on the activity's handler to run 6000 ms, six
                // seconds, later.
                activity2.handler.postDelayed(new ArDeferredTask(activity2, 2), 6000L);
                return;
            case 27:
                ArAppointmentCallback callback = (ArAppointmentCallback) this.target;
                String error = (String) this.argument;
                callback.getClass();
                AtomicReference<String> errorMsg = new AtomicReference<>(error);
                // equals is called on the error itself, so a null error throws
                // NullPointerException here; codes other than the three listed pass through
                // unchanged, e.g. "timeout" is shown as "timeout".
                if (errorMsg.get().equals("customerNotAvailable")) {
                    errorMsg.set(callback.activity.getString(R.string.customer_not_available));
                } else if (errorMsg.get().equals("internalError")) {
                    // This text is a fixed literal, not a string resource.
                    errorMsg.set("Internal server error");
                } else if (errorMsg.get().equals("eventInProgress")) {
                    errorMsg.set(callback.activity.getString(R.string.event_in_progress));
                }
                ArActivity arActivity = callback.activity;
                // The dialog is shown only when the activity's lifecycle state is at least
                // STARTED; the cast requires getLifecycle to return a LifecycleRegistry.
                if (((LifecycleRegistry) arActivity.getLifecycle()).getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // Display the error as a dialog
                    OverlayDialogs.showMessage(errorMsg.get(), arActivity.getString(android.R.string.ok), new DialogClickListener(1, callback), arActivity);
                } else {
                    // Activity not started, dismiss the popup window
                    if (arActivity.secondaryPopup != null) {
                        // The popup is dismissed and popupBlocked is cleared together; with no
                        // popup, nothing changes.
                        arActivity.secondaryPopup.dismiss();
                        arActivity.popupBlocked = false;
                    }
                }
                return;
            case 28:
                ProductLoadCallback productsCallback = (ProductLoadCallback) this.target;
                List products = (List) this.argument;
                ChooseProductActivity productActivity = productsCallback.activity;
                // Clearing before addAll replaces the contents instead of appending, and
                // notifyDataSetChanged then refreshes the adapter; an empty argument leaves the
                // list empty.
                productActivity.products.clear();
                productActivity.products.addAll(products);
                productActivity.productAdapter.notifyDataSetChanged();
                return;
            default:
                // Uses the same error-code mapping as kind 27 but for the connection screen, whose
                // dialog listener is built with 2 instead of 1.
                ConnectionCallbacks callbacks = (ConnectionCallbacks) this.target;
                String connectionError = (String) this.argument;
                callbacks.getClass();
                AtomicReference<String> connectionErrorMsg = new AtomicReference<String>(connectionError);
                if (connectionErrorMsg.get().equals("customerNotAvailable")) {
                    connectionErrorMsg.set(callbacks.activity.getString(R.string.customer_not_available));
                } else if (connectionErrorMsg.get().equals("internalError")) {
                    connectionErrorMsg.set("Internal server error");
                } else if (connectionErrorMsg.get().equals("eventInProgress")) {
                    connectionErrorMsg.set(callbacks.activity.getString(R.string.event_in_progress));
                }
                EstablishingConnectionActivity connectionActivity = callbacks.activity;
                if (((LifecycleRegistry) connectionActivity.getLifecycle()).getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // Display the error as a dialog
                    OverlayDialogs.showMessage(connectionErrorMsg.get(), connectionActivity.getString(android.R.string.ok), new DialogClickListener(2, callbacks), connectionActivity);
                    return;
                }
                // When the activity has not reached STARTED, no dialog is shown and the activity
                // is finished instead.
                connectionActivity.finish();
                return;
        }
    }
}
