/*
 * Builds the popup in one of two ways. The first constructor sets up a two-column grid over the
 * shared items list. It then emits an arAssetsRequest carrying the appointment hash on the
 * socket's appointment event, with a JsonResponseHandler as the acknowledgement; that handler
 * later refills items and posts an adapter refresh. The second constructor wraps a capture
 * binding's layout, registers an ArPopupCallback with ArRegistry and passes that callback to the
 * dismiss listener. What host and items hold depends on which constructor ran.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.ArActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.screens.ArScreen;
import app.ads.ArRegistry;
import app.ads.Appointment;
import app.appointment.ui.DetailsAdapter;
import app.callbacks.DismissAction;
import app.camera.capture.CaptureSession;
import app.dispatch.ClickAction;
import app.scene.ArSession;
import app.holders.PopupMenu;
import app.call.SocketController;
import app.call.BelvodorSocket;

/**
 * Popup window for the AR assets of an appointment.
 */
public final class ArAssetsPopup extends PopupWindow {

    public static final int DEFAULT_MODE = 0;

    public final Object host;
    public final Object items;

    /** Shows a grid of the appointment's AR assets, requested over the socket. */
    public ArAssetsPopup(BelvodorOS controller, ArScreen view, Appointment appointment, ArSession session) {
        // The two -2 values are ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes to its
        // content; it starts unfocusable and is made focusable at the end.
        super((ConstraintLayout) view.root, -2, -2, false);
        host = view;
        // The adapter and JsonResponseHandler.onAssets share this list instance: the reply clears
        // and refills it in place, and the adapter then sees the new contents after its refresh.
        items = new ArrayList<>();
        // The handler is bound to the main looper, so the adapter refresh that the response
        // handler posts runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        ((FloatingActionButton) view.fab).setOnClickListener(
            new ClickAction(16, this));
        RecyclerView rv = (RecyclerView) view.recycler;
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 2));
        ItemSpacingDecoration firstDecoration = new ItemSpacingDecoration(controller, 1);
        ItemSpacingDecoration secondDecoration = new ItemSpacingDecoration(controller, 0);
        rv.addItemDecoration(firstDecoration);
        rv.addItemDecoration(secondDecoration);
        DetailsAdapter ar_assets_grid_adapter = new DetailsAdapter((List) items, new PopupMenu(session, this), 2);
        rv.setAdapter(ar_assets_grid_adapter);
        SocketController rtcManager = controller.rtcManager;
        String hash = appointment.hash;
        JsonResponseHandler callback = new JsonResponseHandler(this, handler, ar_assets_grid_adapter);
        BelvodorSocket client = rtcManager.session;
        // With no active socket session, no request is sent and the grid stays empty, but the
        // popup is still made focusable below.
        if (client != null) {
            Object[] args = new Object[2];
            JSONObject request = new JSONObject();
            try {
                request.put("type", "arAssetsRequest");
                request.put("hash", hash);
            } catch (JSONException e) {
                Log.e("sendArAssetsRequest", "JSON Exception");
                // The error path makes the popup focusable before its early return, so both exits
                // leave it in the same state.
                setFocusable(true);
                return;
            }
            args[0] = request.toString();
            args[1] = callback;
            // Socket.IO treats a trailing Ack argument as the acknowledgement, so the server's
            // reply arrives in JsonResponseHandler.call.
            client.socket.emit("appointment", args);
        }
        setFocusable(true);
    }

    /** Popup shown from the AR activity; its listener is registered until the popup is dismissed. */
    public ArAssetsPopup(ArActivity context, CaptureSession binding, ConstraintLayout parent, Appointment appointment) {
        super(binding.getLayout(), -2, -2);
        // NoopTouchListener returns false, so touches continue to normal popup handling.
        setTouchInterceptor(new NoopTouchListener());
        host = parent;
        // In this constructor, items holds the capture binding rather than a list.
        items = binding;
        Handler handler = new Handler(Looper.getMainLooper());
        ArPopupCallback arSettingsListener = new ArPopupCallback(this, handler, appointment, context);
        ArRegistry.register(arSettingsListener);
        setOnDismissListener(new DismissAction(2, arSettingsListener));
    }
}
