/*
 * Shows one appointment's details and the actions that can be taken on it. onCreate inflates and
 * checks the layout, then finds the appointment in the user session by the "appointmentHash"
 * intent extra. It fills the views one way for a TimedSlot and another for a GroupedEntry, then
 * wires the buttons to listeners that are told apart by an integer selector. updateArState sets
 * the AR button, the start button's state and the cooldown bar, and it schedules follow-up tasks
 * on arStateHandler, which onDestroy clears. The update listener is registered with the session in
 * onResume and removed in onPause, so it only receives updates while the screen is resumed.
 */
package com.belvodor.vypiios.activities;

import app.ads.Appointment;
import app.ads.Customer;
import app.ads.GroupedEntry;
import app.ads.ProductDetails;
import app.ads.TimedSlot;
import app.appointment.ui.DetailsAdapter;
import app.appointment.ui.ProductListAdapter;
import app.audio.ItemFilter;
import app.callbacks.AppointmentActionListener;
import app.callbacks.AppointmentDetailsTask;
import app.callbacks.AppointmentMenuClickListener;
import callbacks.AppointmentUpdateListener;
import app.media.OverlayDialogs;
import fonts.TaskRunnable;
import databinding.AppointmentDetailsBinding;
import androidx.viewbinding.ViewBindings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.ar.core.ArCoreApk;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import java.util.Date;
import java.util.List;

/**
 * The detail screen for a single appointment; it closes itself when the appointment cannot be
 * found or when the RTC connection is down on resume.
 */
public class AppointmentDetailsActivity extends AppCompatActivity {
  public static final int defaultValue = 0;
  public AppointmentDetailsBinding binding;

  /**
   * Stays null until onCreate finds it. onCreate finishes and returns early when it is null, so
   * the later methods can dereference it.
   */
  public Appointment appointment;
  /**
   * Only created when a grouped entry has zero or several customers; with exactly one customer, or
   * for a timed slot, it stays null.
   */
  public DetailsAdapter customerAdapter;
  public BelvodorOS app;
  /**
   * Created at the end of onCreate, added to the session listeners in onResume and removed again
   * in onPause.
   */
  public AppointmentUpdateListener appointmentListener;
  /**
   * Main-looper handler for every delayed task that updateArState posts; onDestroy removes all of
   * its pending work with removeCallbacksAndMessages(null).
   */
  private final Handler arStateHandler = new Handler(Looper.getMainLooper());

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    app = (BelvodorOS) getApplication();

    // inflate the layout and look up the required views
    View view = getLayoutInflater().inflate(R.layout.activity_appointment_details, null, false);
    AppointmentDetailsBinding inflated = null;
    // Holds the ID of the view being looked up, so after a break it names the first required view
    // that is absent.
    int missingId;
    // Labeled block: any missing view breaks out before the binding is built, which leaves
    // inflated null.
    lookup:
    {
      missingId = R.id.arButton;
      AppCompatImageButton arButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.arButton);
      if (arButton == null) break lookup;
      missingId = R.id.cooldownIndicator;
      LinearProgressIndicator cooldownIndicator =
              (LinearProgressIndicator) ViewBindings.findChildViewById(view, R.id.cooldownIndicator);
      if (cooldownIndicator == null) break lookup;
      missingId = R.id.customerContainer;
      // Some views, such as this container, the barrier and the two headline labels, are only
      // checked for presence and are not passed to the binding.
      if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.customerContainer) == null) break lookup;
      missingId = R.id.customerRecyclerView;
      RecyclerView customerRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.customerRecyclerView);
      if (customerRecyclerView == null) break lookup;
      missingId = R.id.emailHeadlineTextView;
      TextView emailHeadlineTextView = (TextView) ViewBindings.findChildViewById(view, R.id.emailHeadlineTextView);
      if (emailHeadlineTextView == null) break lookup;
      missingId = R.id.emailTextView;
      TextView emailTextView = (TextView) ViewBindings.findChildViewById(view, R.id.emailTextView);
      if (emailTextView == null) break lookup;
      missingId = R.id.eventTagEnd;
      if ((Barrier) ViewBindings.findChildViewById(view, R.id.eventTagEnd) == null) break lookup;
      missingId = R.id.informDelayButton;
      AppCompatButton informDelayButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.informDelayButton);
      if (informDelayButton == null) break lookup;
      missingId = R.id.largeEventLinearLayout;
      LinearLayout largeEventLinearLayout =
              (LinearLayout) ViewBindings.findChildViewById(view, R.id.largeEventLinearLayout);
      if (largeEventLinearLayout == null) break lookup;
      missingId = R.id.onlineBadge;
      FrameLayout onlineBadge = (FrameLayout) ViewBindings.findChildViewById(view, R.id.onlineBadge);
      if (onlineBadge == null) break lookup;
      missingId = R.id.phoneHeadlineTextView;
      TextView phoneHeadlineTextView = (TextView) ViewBindings.findChildViewById(view, R.id.phoneHeadlineTextView);
      if (phoneHeadlineTextView == null) break lookup;
      missingId = R.id.phoneTextView;
      TextView phoneTextView = (TextView) ViewBindings.findChildViewById(view, R.id.phoneTextView);
      if (phoneTextView == null) break lookup;
      missingId = R.id.productHeadlineTextView;
      if ((TextView) ViewBindings.findChildViewById(view, R.id.productHeadlineTextView) == null) break lookup;
      missingId = R.id.productRecyclerView;
      RecyclerView productRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.productRecyclerView);
      if (productRecyclerView == null) break lookup;
      missingId = R.id.resendEmailButton;
      AppCompatButton resendEmailButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.resendEmailButton);
      if (resendEmailButton == null) break lookup;
      missingId = R.id.smallEventLinearLayout;
      LinearLayout smallEventLinearLayout =
              (LinearLayout) ViewBindings.findChildViewById(view, R.id.smallEventLinearLayout);
      if (smallEventLinearLayout == null) break lookup;
      missingId = R.id.spectatorCount;
      TextView spectatorCount = (TextView) ViewBindings.findChildViewById(view, R.id.spectatorCount);
      if (spectatorCount == null) break lookup;
      missingId = R.id.startButton;
      AppCompatButton startButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.startButton);
      if (startButton == null) break lookup;
      missingId = R.id.startPresentationButton;
      ConstraintLayout startPresentationButton =
              (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.startPresentationButton);
      if (startPresentationButton == null) break lookup;
      missingId = R.id.usernameHeadlineTextView;
      if ((TextView) ViewBindings.findChildViewById(view, R.id.usernameHeadlineTextView) == null) break lookup;
      missingId = R.id.usernameTextView;
      TextView usernameTextView = (TextView) ViewBindings.findChildViewById(view, R.id.usernameTextView);
      if (usernameTextView == null) break lookup;

      inflated = new AppointmentDetailsBinding((ConstraintLayout) view, arButton, cooldownIndicator,
              customerRecyclerView, emailHeadlineTextView, emailTextView, informDelayButton,
              largeEventLinearLayout, onlineBadge, phoneHeadlineTextView, phoneTextView,
              productRecyclerView, resendEmailButton, smallEventLinearLayout, spectatorCount,
              startButton, startPresentationButton, usernameTextView);
    }
    // Fails fast with the resource name of the missing view instead of crashing later on a null
    // field.
    if (inflated == null) {
      throw new NullPointerException(
              "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    binding = inflated;

    setContentView(view);

    // A second main-looper handler, used only by the two action listeners; it is separate from
    // arStateHandler.
    final Handler handler = new Handler(Looper.getMainLooper());

    // set up the tool bar (contains the back navigation button)
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    // set the title
    setTitle(R.string.appointment);

    // determine which appointment to handle and invoke specific methods
    final Intent intent = getIntent();
    if (intent != null) {
      final String appointmentHash = intent.getStringExtra("appointmentHash");
      if (appointmentHash != null) {
        // Lookup may return null; that case is handled right below.
        appointment = app.userSession.findAppointment(appointmentHash);
      }
    }

    if (appointment == null) {
      // this is not supposed to ever happen.
      // log an error to reveal that we have a bug somewhere
      Log.e("YAppointmentDetailsActivity", "Failed to find appointment");
      // Returning here matters because everything below reads appointment and would throw on null.
      finish();
      return;
    }

    // Timed slots use the large layout, show their label as the name, hide all contact fields and
    // always show the spectator count.
    if (appointment instanceof TimedSlot) {
      // INVISIBLE, unlike GONE, keeps the small layout's space in the constraint layout.
      binding.smallEventLinearLayout.setVisibility(View.INVISIBLE);
      binding.largeEventLinearLayout.setVisibility(View.VISIBLE);
      binding.usernameTextView.setText(((TimedSlot) appointment).label);

      binding.emailHeadlineTextView.setVisibility(View.GONE);
      binding.emailTextView.setVisibility(View.GONE);
      binding.phoneHeadlineTextView.setVisibility(View.GONE);
      binding.phoneTextView.setVisibility(View.GONE);

      // additional ppl in queue
      binding.spectatorCount.setText("(" + appointment.getSpectatorCount() + ")");
    } else {
      binding.smallEventLinearLayout.setVisibility(View.VISIBLE);
      binding.largeEventLinearLayout.setVisibility(View.INVISIBLE);
      // For grouped entries the count appears only above 1. For example, 1 hides it and 3 shows
      // "(3)".
      binding.spectatorCount.setVisibility(appointment.getSpectatorCount() > 1 ? View.VISIBLE : View.GONE);
      binding.spectatorCount.setText("(" + appointment.getSpectatorCount() + ")");

      // Any appointment that is not a TimedSlot is assumed to be a GroupedEntry; any other
      // subclass would make this cast throw ClassCastException.
      final List<Customer> potentialCustomers = ((GroupedEntry) appointment).entries;
      // Exactly one customer shows contact details inline; zero or several customers use the list
      // instead.
      if (potentialCustomers.size() == 1) {
        binding.customerRecyclerView.setVisibility(View.GONE);
        binding.usernameTextView.setVisibility(View.VISIBLE);
        binding.emailHeadlineTextView.setVisibility(View.VISIBLE);
        binding.emailTextView.setVisibility(View.VISIBLE);
        binding.phoneHeadlineTextView.setVisibility(View.VISIBLE);
        binding.phoneTextView.setVisibility(View.VISIBLE);

        final Customer customer = potentialCustomers.get(0);
        // An anonymous customer is labelled with the queue text when the entry is locked, and with
        // the anonymous text otherwise.
        binding.usernameTextView.setText(customer.isAnonymous()
                ? getString(((GroupedEntry) appointment).locked
                            ? R.string.queue_appointment
                            : R.string.anonymous
        ) : customer.getDisplayName());
        // A null or empty email or phone number is shown as a dash.
        binding.emailTextView.setText(customer.email != null && customer.email.length() > 0
                                      ? customer.email
                                      : "–");
        binding.phoneTextView.setText(customer.phone != null && customer.phone.length() > 0
                                      ? customer.phone
                                      : "–");
      } else {
        binding.customerRecyclerView.setVisibility(View.VISIBLE);

        // locked appointment with no customer signed in yet
        if (((GroupedEntry) appointment).locked && potentialCustomers.size() == 0) {
          binding.usernameTextView.setVisibility(View.VISIBLE);
          binding.usernameTextView.setText(R.string.queue_appointment);
        } else {
          binding.usernameTextView.setVisibility(View.GONE);
        }

        binding.emailHeadlineTextView.setVisibility(View.GONE);
        binding.emailTextView.setVisibility(View.GONE);
        binding.phoneHeadlineTextView.setVisibility(View.GONE);
        binding.phoneTextView.setVisibility(View.GONE);

        // set up customer list
        final RecyclerView.LayoutManager customerLayoutManager = new LinearLayoutManager(this);
        // The adapter receives the same entries list that the size checks above inspected.
        customerAdapter = new DetailsAdapter(this, ((GroupedEntry) appointment).entries);
        binding.customerRecyclerView.setLayoutManager(customerLayoutManager);
        binding.customerRecyclerView.setAdapter(customerAdapter);
      }
    }

    // set up product list
    final RecyclerView.LayoutManager productLayoutManager = new LinearLayoutManager(this);
    final ProductListAdapter productAdapter = new ProductListAdapter(appointment.products);
    binding.productRecyclerView.setLayoutManager(productLayoutManager);
    binding.productRecyclerView.setAdapter(productAdapter);

    // remote badge and delay button
    binding.onlineBadge.setVisibility(appointment.isLive() ? View.VISIBLE : View.INVISIBLE);
    // The delay button needs both a grouped entry and a live appointment, so timed slots never
    // show it.
    binding.informDelayButton.setVisibility(appointment instanceof GroupedEntry && appointment.isLive() ? View.VISIBLE : View.GONE);

    // resend email button
    final boolean usesEmail = appointment instanceof GroupedEntry &&
                              ((GroupedEntry) appointment).entries.stream()
                                      .filter(new ItemFilter(1))
                                      .count() > 0L;
    binding.resendEmailButton.setVisibility(usesEmail ? View.VISIBLE : View.GONE);

    // update AR related visuals and add cooldown indicator for timed slots
    updateArState();

    // configure buttons
    binding.startButton.setOnClickListener(new AppointmentMenuClickListener(this, 0));
    binding.arButton.setOnClickListener(new AppointmentMenuClickListener(this, 1));
    binding.informDelayButton.setOnClickListener(new AppointmentActionListener(this, handler, 0));
    binding.resendEmailButton.setOnClickListener(new AppointmentActionListener(this, handler, 1));

    appointmentListener = new AppointmentUpdateListener(
            0,
            this
    );

    // Requests a reconnect each time this screen is created.
    app.rtcManager.scheduleReconnect(true);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    // Dismisses the overlay dialogs tied to this activity, alongside clearing the pending AR and
    // cooldown tasks.
    OverlayDialogs.dismissForActivity(this);
    arStateHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // Every options item, including the up arrow, closes the screen.
    finish();
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onPause() {
    super.onPause();

    app.userSession.listeners.remove(appointmentListener);
  }

  @Override
  public final void onResume() {
    super.onResume();

    // When disconnected, the screen finishes before the listener is registered.
    if (!app.rtcManager.isConnected()) {
      // finish this activity on a disconnect
      finish();
      return;
    }

    app.userSession.listeners.add(appointmentListener);
    // Called after each registration, so every resume triggers one refresh.
    appointmentListener.refresh();
  }

  /**
   * Recomputes the AR button, the start button and the cooldown visuals from the current
   * appointment and ARCore availability.
   */
  public final void updateArState() {
    // This handler is bound to the main looper, and its pending tasks are removed in onDestroy.
    Handler handler = arStateHandler;
    ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(this);
    // A transient answer means ARCore is still checking. A retry task is posted after 200 ms, and
    // meanwhile the code below runs with isSupported false, so AR stays hidden.
    if (availability.isTransient()) {
      // re-query after a short delay until we get an answer
      handler.postDelayed(new AppointmentDetailsTask(this, 2), 200L);
    }

    final boolean isSupportedDevice = availability.isSupported();
    // Only the first product is checked, and either flag is enough; an empty product list gives
    // false.
    final boolean hasArAssets = appointment.products.size() > 0 &&
            (((ProductDetails) appointment.products.get(0)).arObject
                    || ((ProductDetails) appointment.products.get(0)).arAssets);
    final boolean isArEnabled = hasArAssets && isSupportedDevice;

    binding.arButton.setVisibility(isArEnabled ? View.VISIBLE : View.GONE);
    // The left-rounded background is used while the AR button sits next to the start button.
    binding.startButton.setBackgroundResource(
            isArEnabled ? R.drawable.y_button_round_left : R.drawable.y_button_round);

    // A timed slot is cooling down while its expiry is set and still in the future.
    boolean isOnCooldown = appointment instanceof TimedSlot &&
                           ((TimedSlot) appointment).expiry != null &&
                           new Date().before(((TimedSlot) appointment).expiry);
    // The button is enabled only for a live appointment that is not cooling down; when disabled it
    // is drawn at half opacity.
    boolean isEnabled = appointment.isLive() && !isOnCooldown;
    binding.startButton.setEnabled(isEnabled);
    binding.startButton.setAlpha(isEnabled ? 1.0F : 0.5F);

    if (isOnCooldown) {
      // Converts 12 dp into pixels; for example, at a display density of 2.0 this gives 24 px.
      int cornerRadius = (int) TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP,
              12F,
              getResources().getDisplayMetrics()
      );

      final TimedSlot timedSlot = (TimedSlot) appointment;
      // Matches the bar's thickness to the start button's height; getHeight returns 0 before the
      // first layout pass.
      binding.cooldownIndicator.setTrackThickness(binding.startButton.getHeight());
      binding.cooldownIndicator.setTrackCornerRadius(cornerRadius);
      // Progress counts up from the start of a 15000 ms window. For example, 6000 ms remaining
      // gives 9000, set without animation.
      binding.cooldownIndicator.setProgress(15000 - timedSlot.remainingMillis(), false);
      binding.cooldownIndicator.setVisibility(View.VISIBLE);

      // Task 3 is timed to fire when the remaining cooldown has elapsed, and a second task follows
      // 500 ms later on the same handler.
      handler.postDelayed(new AppointmentDetailsTask(this, 3), ((TimedSlot)appointment).remainingMillis());
      handler.postDelayed(new TaskRunnable(this, timedSlot, handler, 8), 500L);
    }

    // only display the start presentation button if AR is available or the appointment is remote
    binding.startPresentationButton.setVisibility(isArEnabled || appointment.isLive() ? View.VISIBLE : View.GONE);
  }
}
