package com.belvodor.vypiios.activities;

import androidx.fragment.app.FragmentTransaction;
import app.ar.DialogClickListener;

import app.ads.Appointment;
import app.ads.BaseTask;
import app.ads.TaskType;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import app.call.SocketController;
import app.call.BelvodorSocket;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import app.dispatch.ClickAction;
import app.dispatch.HomeListAdapter;

import java.util.List;
import java.util.stream.Collectors;

import bindings.MainBinding;

import navigation.FragmentSwitchListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.camera.capture.CaptureSession;

import app.audio.ItemFilter;

import app.callbacks.ActivityStateCallback;
import app.callbacks.ListChangeListener;
import app.callbacks.MultiActionDialogListener;

import app.media.OverlayDialogs;
import app.media.QueueCleanupTask;

import app.ui.AppointmentsFragment;
import app.ui.ProfileFragment;

import vision.frame.MultiTypeHolder;

/**
 * Home screen hosting the appointments and profile fragments
 */
public class MainActivity extends AppCompatActivity {
    // BelvodorOS instance
    public BelvodorOS app;

    // View binding
    public MainBinding binding;

    //The adapter for the horizontal list
    public HomeListAdapter statusBarAdapter;

    //The data source for the horizontal list
    public CaptureSession appointmentsHolder;

    //Set once the activity has been set up
    public boolean initialized;

    //Observes changes in the call holder
    public ListChangeListener statusListener;

    //Observes changes in the current appointment
    public ActivityStateCallback appointmentObserver;

    //Default request for returning intent values
    public static final int DEFAULT_REQUEST_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        app = (BelvodorOS) getApplication();

        // The views are looked up in nested order. missingId holds the id being looked up, so the
        // exception names the first required view that is missing.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int missingId = R.id.bottomBar;
        ConstraintLayout bottomBar = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.bottomBar);
        if (bottomBar != null) {
            missingId = R.id.bottomBarImageView;
            ImageView bottomBarImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.bottomBarImageView);
            if (bottomBarImageView != null) {
                ConstraintLayout rootLayout = (ConstraintLayout) view;
                missingId = R.id.floatingActionButton;
                FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.floatingActionButton);
                if (floatingActionButton != null) {
                    missingId = R.id.fragmentContainer;
                    FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fragmentContainer);
                    if (fragmentContainer != null) {
                        missingId = R.id.leftButtonImageView;
                        ImageView leftButtonImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.leftButtonImageView);
                        if (leftButtonImageView != null) {
                            missingId = R.id.leftButtonLinearLayout;
                            LinearLayout leftButtonLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.leftButtonLinearLayout);
                            if (leftButtonLinearLayout != null) {
                                missingId = R.id.leftButtonTextView;
                                TextView leftButtonTextView = (TextView) ViewBindings.findChildViewById(view, R.id.leftButtonTextView);
                                if (leftButtonTextView != null) {
                                    missingId = R.id.rightButtonImageView;
                                    ImageView rightButtonImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.rightButtonImageView);
                                    if (rightButtonImageView != null) {
                                        missingId = R.id.rightButtonLinearLayout;
                                        LinearLayout rightButtonLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.rightButtonLinearLayout);
                                        if (rightButtonLinearLayout != null) {
                                            missingId = R.id.rightButtonTextView;
                                            TextView rightButtonTextView = (TextView) ViewBindings.findChildViewById(view, R.id.rightButtonTextView);
                                            if (rightButtonTextView != null) {
                                                missingId = R.id.shadowGradientImageView;
                                                ImageView shadowGradientImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.shadowGradientImageView);
                                                if (shadowGradientImageView != null) {
                                                    missingId = R.id.statusBarRecyclerView;
                                                    RecyclerView statusBarRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.statusBarRecyclerView);
                                                    if (statusBarRecyclerView != null) {
                                                        // rootLayout is passed twice: once as the binding
                                                        // root and once as a view field.
                                                        binding = new MainBinding(rootLayout, bottomBar, bottomBarImageView,
                                                                rootLayout, floatingActionButton, fragmentContainer,
                                                                leftButtonImageView, leftButtonLinearLayout, leftButtonTextView,
                                                                rightButtonImageView, rightButtonLinearLayout, rightButtonTextView,
                                                                shadowGradientImageView, statusBarRecyclerView, 1);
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
        if (binding == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView((ConstraintLayout) view);

        //React to changes in appointment => user list status
        appointmentObserver = new ActivityStateCallback(this, 0);

        //get appointments list and setup recycler view
        statusListener = new ListChangeListener(1, this);
        // The holder is shared with the application. The adapter receives the holder's items list
        // itself, not a filtered view.
        appointmentsHolder = app.callStateHolder;

        //Create and set the adapter
        RecyclerView recyclerView = (RecyclerView) binding.statusBarRecyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(0);
        statusBarAdapter = new HomeListAdapter(app, (List) appointmentsHolder.second, new MultiTypeHolder(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(statusBarAdapter);

        //Get the available fragments to switch to
        AppointmentsFragment appointmentsFragment = new AppointmentsFragment();
        // Both fragments are created once here and reused by the bottom-bar listeners on every
        // switch.
        ProfileFragment profileFragment = new ProfileFragment();

        //Configure buttons and their actions
        ((LinearLayout) binding.rightButtonLayout).setOnClickListener(new FragmentSwitchListener(2, this, profileFragment));
        ((LinearLayout) binding.leftButtonLayout).setOnClickListener(new FragmentSwitchListener(3, this, appointmentsFragment));
        ((FloatingActionButton) binding.floatingActionButton).setOnClickListener(new ClickAction(9, this));

        //add the fragment here
        initialized = true;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, appointmentsFragment);
        ft.commit();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        OverlayDialogs.dismissForActivity(this);
    }

    /**
     * Cancel any pending reconnect attempts
     */
    @Override
    public final void onPause() {
        super.onPause();
        //Cancel any pending reconnect attempts
        SocketController rtcManager = app.rtcManager;
        // Clearing the flag and removing the callback together keep a reconnect from firing while
        // the screen is paused. onResume schedules it again.
        if(rtcManager.reconnectScheduled) {
            rtcManager.reconnectScheduled = false;
            rtcManager.delayHandler.removeCallbacks(rtcManager.reconnectTask);
        }
    }

    /**
     * Leaves when not connected, otherwise restores a presentation or a lost appointment
     * and updates the status list
     */
    @Override
    public final void onResume() {
        super.onResume();

        //react on any logged in state
        if(!app.rtcManager.isConnected()) {
            finish();
            return;
        }

        //Return to a running presentation
        if(app.preferences.active) {
            // While presenting, the rest of resume is skipped, including the reconnect prompt,
            // notification clearing and list updates.
            Intent intent = new Intent(this, PresentationActivity.class);
            startActivity(intent);
            return;
        }

        //show reconnect prompt to user if we lost an ongoing call
        Appointment lostAppointment = app.preferences.lastAppointment;
        // The lost appointment is not cleared here, so the prompt can appear on every resume while
        // it stays set.
        if(lostAppointment != null) {
            reconnectAppointment(lostAppointment);
        }

        //Check if there is a target appointment to be loaded
        String targetHash = app.lastToken;
        // lastToken is reset right after the details screen is started, so a token opens that
        // screen only once.
        if(targetHash != null) {
            //Open it once and reset
            Intent intent = new Intent(this, AppointmentDetailsActivity.class);
            intent.putExtra("appointmentHash", targetHash);
            startActivity(intent);
            app.lastToken = null;
        }

        //Clear pending notifications and alarms
        app.notificationManager.cancelAll();
        app.pendingAlarms.clear();
        // This re-schedules the reconnect that onPause cancelled.
        app.rtcManager.scheduleReconnect(false);

        //Ensure the list is only visible if we have items
        ((RecyclerView) binding.statusBarRecyclerView).setVisibility(((List) appointmentsHolder.second).size() > 0 ? View.VISIBLE : View.GONE);

        // The check and the change happen under the holder lock. The entry is added only when it
        // is absent and the problem is flagged, and removed only when it is present and the flag
        // is clear.
        synchronized (appointmentsHolder) {
            //Add or remove the FCM connection check entry
            boolean hasPendingItem = ((List) appointmentsHolder.second).stream().anyMatch(new ItemFilter(6));
            if (!hasPendingItem && app.sessionStore.fcmConnectionProblem) {
                appointmentsHolder.postEvent(new BaseTask(TaskType.FCM_CONNECTION_CHECK_ITEM));
            } else if (hasPendingItem && !app.sessionStore.fcmConnectionProblem) {
                CaptureSession holder = appointmentsHolder;
                // The cleanup is only posted under the list lock. QueueCleanupTask runs later on
                // the holder's handler, after these locks are released.
                synchronized ((List) holder.second) {
                    ((Handler) holder.third).post(new QueueCleanupTask(holder, 0));
                }
            }
        }
    }

    /**
     * Registers the list and appointment observers
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so the observers are active only while the
        // screen is visible.
        app.callStateHolder.addListener(statusListener);
        app.sessionStore.addListener(appointmentObserver);
    }

    /**
     * Unregisters the list and appointment observers
     */
    @Override
    public final void onStop() {
        super.onStop();
        app.callStateHolder.removeListener(statusListener);
        app.sessionStore.removeListener(appointmentObserver);
    }

    /**
     * Handles the product chosen in a child activity
     * @param requestCode the code identifying the calling intent
     * @param resultCode the result code from the child
     * @param data The intent containing data sent from the child, may be null
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //nothing returned
        if(data == null) {
            return;
        }
        // Request code 0 asks the server for a quick appointment. Code 1 opens the recording
        // screen for the chosen product.
        if (requestCode == DEFAULT_REQUEST_CODE) {
            //Request a quick appointment for the product
            String productHash = data.getStringExtra("productHash");
            if(productHash != null) {
                BelvodorSocket socket = app.rtcManager.session;
                // Without an open socket the product choice is dropped without any message.
                if(socket != null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("type", "quickAppointmentAdd");
                        object.put("productHash", productHash);
                    } catch (JSONException e) {
                        Log.e("sendAddQuickAppointment", "JSON Exception");
                        return;
                    }
                    // The payload is sent as a JSON string inside a one-element argument array on
                    // the "appointment" event.
                    socket.socket.emit("appointment", new Object[] {object.toString()});
                }
            }
        } else if(requestCode == 1) {
            String productHash = data.getStringExtra("productHash");
            if(productHash != null) {
                Intent intent = new Intent(this, RecordMediaActivity.class);
                intent.putExtra("productHash", productHash);
                startActivity(intent);
            }
        }
    }

    /**
     * Intercepts the back button, does not allow user to go back here
     */
    @Override
    public final void onBackPressed() {
        //NOOP
    }

    /**
     * Offers to reconnect to a lost appointment, or informs that it was lost
     * @param appointment the remembered appointment
     */
    public final void reconnectAppointment(Appointment appointment) {
        //Wait until the appointment list has arrived
        boolean waitingForList = ((List) app.userSession.tasks
                .stream()
                .filter(new ItemFilter(17))
                .collect(Collectors.toList()))
                .size() == 0;
        // No matching entries means the list has not arrived yet. The check is repeated on the
        // next resume.
        if(waitingForList)
        {
            Log.e("MainActivity", "Not trying to see if we can reconnect to remembered appointment,because we are still waiting for the current appointment list to arrive");
            return;
        }
        //Look up the current state of the appointment
        Appointment lastAppointment = app.userSession.findAppointment(appointment.hash);

        //prompt for reconnection - otherwise just inform call was lost
        if(lastAppointment != null && lastAppointment.isLive()) {
            // Only an appointment that still exists and can be reconnected gets the yes/no prompt.
            // An appointment missing from the session falls through to the plain notice.
            OverlayDialogs.showTwoButtonDialogById(
                    R.string.appointment_disconnected_reconnect_msg,
                    R.string.yes,
                    new MultiActionDialogListener(1, this, lastAppointment),
                    R.string.no,
                    new DialogClickListener(4, this),
                    this
            );
        } else {
            OverlayDialogs.showOkDialogById(R.string.appointment_disconnected_msg, null, this);
        }
    }
}
