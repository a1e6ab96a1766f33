/*
 * Shows attachments in a two-column grid and asks the server for them when the view is created.
 * onCreate caches the host activity, the application and an empty item list. onCreateView binds
 * the layout and hands that same list to an AttachmentAdapter. If a socket session exists, it then
 * emits an "appointment" event of type attachmentRequest and passes a ServerResponseHandler bound
 * to this fragment. Without a session, no request is sent.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.PresentationActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.appointment.ui.AttachmentAdapter;
import app.call.SocketController;
import app.call.BelvodorSocket;
import app.callbacks.ServerResponseHandler;
import app.dispatch.ClickAction;
import app.player.CallbackDispatcher;
import androidx.viewbinding.ViewBindings;

public class AttachmentsFragment extends Fragment {
    /**
     * Assigned 0 in the static initializer and never changed.
     */
    public static final int flag;
    public BelvodorOS app;
    public PresentationActivity activity;

    public ArrayList items;
    public AttachmentAdapter adapter;

    static {
        flag = 0;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a PresentationActivity and its application a BelvodorOS, or the casts
        // throw.
        this.activity = (PresentationActivity) this.getActivity();

        this.app = (BelvodorOS) this.activity.getApplication();

        // The list is created here, before onCreateView, and the adapter receives this same list
        // object rather than a copy made here.
        this.items = new ArrayList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager_attachments, null, false);

        int id = R.id.backButton;

        AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);

        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.recyclverView;

        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);

        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        ConstraintLayout root = (ConstraintLayout) view;
        // The back button is handled by a ClickAction built with code 21 and this fragment.
        backButton.setOnClickListener(new ClickAction(21, this));
        recyclerView.setVerticalScrollBarEnabled(true);

        this.getContext();

        // Span count 2: items fill two columns per row, so 5 items take 3 rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList items = this.items;

        // The adapter also receives the layout manager and a CallbackDispatcher built with mode 18
        // and this fragment.
        AttachmentAdapter adapter = new AttachmentAdapter(items, layoutManager,
                new CallbackDispatcher(18, this));

        this.adapter = adapter;

        recyclerView.setAdapter(adapter);

        SocketController rtcManager = this.app.rtcManager;

        ServerResponseHandler responseHandler = new ServerResponseHandler(this);

        BelvodorSocket session = rtcManager.session;

        // The request is sent only when rtcManager already holds a session; otherwise the view is
        // returned without one.
        if (session != null) {
            Object[] eventArgs = new Object[2];

            JSONObject request = new JSONObject();

            // If putting the type throws JSONException, the error is logged and the view is
            // returned without emitting anything.
            try {
                request.put("type", "attachmentRequest");
            } catch (JSONException e) {
                Log.e("sendAttachmentRequest", "JSON Exception");
                return root;
            }

            // The event arguments are the request as JSON text followed by the response handler,
            // in that order.
            eventArgs[0] = request.toString();
            eventArgs[1] = responseHandler;
            session.socket.emit("appointment", eventArgs);
        }

        return root;
    }
}
