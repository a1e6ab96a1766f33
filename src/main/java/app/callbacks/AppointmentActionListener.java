/*
 * Handles two buttons on the appointment details screen, chosen by the action code given at
 * construction: action 0 tells the customer about a delay, and any other action resends the link
 * email to the appointment's customers. Both paths first disable the pressed button, dim it to
 * half alpha, and post an AppointmentDetailsTask that re-enables it three seconds later, so
 * repeated taps are held off. Each path then builds a JSON payload and emits it on the socket
 * session held by the app's rtcManager. When that session is null nothing is sent, but the button
 * still stays locked for the delay.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.belvodor.vypiios.activities.AppointmentDetailsActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.audio.ItemFilter;
import app.ads.Appointment;
import app.ads.Customer;
import app.ads.GroupedEntry;
import app.ads.TimedSlot;
import app.call.SocketController;
import app.call.BelvodorSocket;

public final class AppointmentActionListener implements View.OnClickListener {
  public final int action;
  public final AppointmentDetailsActivity activity;
  public final Handler handler;

  public AppointmentActionListener(AppointmentDetailsActivity activity, Handler handler, int m) {
    this.action = m;
    this.activity = activity;
    this.handler = handler;
  }

  @Override
  public final void onClick(View view) {
    String event = "appointment";
    Handler handler = this.handler;
    AppointmentDetailsActivity path = this.activity;
    switch (this.action) {
      case 0: {
        int defaultValue = AppointmentDetailsActivity.defaultValue;
        path.getClass();
        // Task action 1 restores informDelayButton; the 3000 ms delay is the cooldown before
        // another tap is accepted.
        handler.postDelayed(new AppointmentDetailsTask(path, 1), (long)3000);
        path.binding.informDelayButton.setEnabled(false);
        path.binding.informDelayButton.setAlpha(0.5F);
        SocketController controller = path.app.rtcManager;
        Appointment appointment = path.appointment;
        BelvodorSocket session = controller.session;
        // Without an open session the delay notice is dropped silently, and the posted task still
        // re-enables the button.
        if (session != null) {
          if (appointment == null) {
            Log.e("r", "sendDelayInform had null appointment as parameter");
          } else {
            String s = appointment.hash;
            // TimedSlot appointments go out on the "liveEvent" event name, and every other
            // appointment on "appointment".
            boolean liveEvent = appointment instanceof TimedSlot;

            JSONObject payload = new JSONObject();
            String target;
            try {
              payload.put("type", "informCustomer");
              payload.put("reason", "delay");
              payload.put("appointmentHash", s);
              target = liveEvent ? "liveEvent" : event;
            } catch (JSONException e) {
              Log.e("sendDelayInform", "JSON Exception");
              // A JSON failure aborts the send, while the already posted re-enable task still
              // runs.
              return;
            }

            Object[] args = new Object[]{payload.toString()};
            session.socket.emit(target, args);
          }
        }
        return;
      }
      default: {
        int defaultValue = AppointmentDetailsActivity.defaultValue;
        path.getClass();
        handler.postDelayed(new AppointmentDetailsTask(path, 0), (long)3000);
        path.binding.resendEmailButton.setEnabled(false);
        path.binding.resendEmailButton.setAlpha(0.5F);
        // The current appointment is cast to GroupedEntry, so this action expects a grouped
        // appointment; ItemFilter with argument 2 narrows its entries before they are treated as
        // Customer objects.
        List customers = (List)((GroupedEntry)path.appointment)
                .entries
                .stream()
                .filter(new ItemFilter(2))
                .collect(Collectors.toList());
        SocketController controller = path.app.rtcManager;
        String hash = path.appointment.hash;
        // ProfileUpdateCallback with mode 0 is passed as the last emit argument, after the payload
        // string.
        ProfileUpdateCallback callback = new ProfileUpdateCallback(0, path);
        if (controller.session != null) {
          customers.size();
          BelvodorSocket session = controller.session;
          session.getClass();
          JSONArray customerHashes = new JSONArray();
          // Only customer ids are sent, put into the JSON array in list order.
          for (Customer customer : (List<Customer>) customers) {
            customerHashes.put(customer.customerId);
          }
          Object[] args = new Object[2];
          JSONObject payload = new JSONObject();
          try {
            payload.put("type", "resendLinkEmail");
            payload.put("appointmentHash", hash);
            payload.put("customerHashes", customerHashes);
          } catch (JSONException e) {
            Log.e("sendLinkEmailToCustomer", "JSON Exception");
            return;
          }
          args[0] = payload.toString();
          args[1] = callback;
          session.socket.emit("appointment", args);
        }
        return;
      }
    }
  }
}
