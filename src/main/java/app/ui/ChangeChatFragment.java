/*
 * Presents the chat-mode choices and applies the one picked. The click listeners set up in
 * onCreateView either close the page for back or call setChatMode with a mode number. setChatMode
 * writes the mode into the current appointment when it is a TimedSlot and tells the host whether
 * chat is disabled. It then emits an eventSetChatMode message on the socket's appointment channel
 * when a session exists, and it closes the page on every path.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.Appointment;
import app.ads.TimedSlot;
import app.callbacks.ProfileUpdateCallback;
import app.call.SocketController;
import app.call.BelvodorSocket;
import app.media.ArActivityHost;
import androidx.viewbinding.ViewBindings;

public class ChangeChatFragment extends Fragment
{
    public static final int DEFAULT_CHAT_MODE = 0;

    public BelvodorOS app;
    public ArActivityHost host;

    /**
     * Mode 0 means chat is disabled, as the host call below shows. ChatModeClickListener passes 2
     * for the open row, 1 for the private row and 0 for the disable row.
     */
    public final void setChatMode(int chatMode)
    {
        final Appointment appointment = app.preferences.appointment;

        // Other appointment types keep no local copy of the mode, but the socket message is still
        // sent.
        if (appointment instanceof TimedSlot)
            ((TimedSlot) appointment).counter = chatMode;

        // Runs before any network work, so the host reflects the new mode even when there is no
        // session or building the JSON fails.
        host.setChatDisabled(chatMode == 0);

        SocketController rtcManager = app.rtcManager;

        // Passed after the JSON string in the emit arguments.
        final ProfileUpdateCallback callback = new ProfileUpdateCallback(6, this);
        final BelvodorSocket session = rtcManager.session;

        // Without a session, the change is only applied locally and the page still closes below.
        if (session != null)
        {
            final JSONObject jsonObject = new JSONObject();
            // JSONObject.put declares JSONException; if it is thrown, the page is closed and
            // nothing is sent.
            try {
                jsonObject.put("type", "eventSetChatMode");
                jsonObject.put("chatMode", chatMode);
            } catch (JSONException e)
            {
                Log.e("sendChangeEventChat", "JSON Exception");
                host.closePage();
                return;
            }

            // The payload goes as a JSON string, not as a JSONObject, followed by the callback.
            final Object[] jsonObjects = {jsonObject.toString(), callback};
            session.socket.emit("appointment", jsonObjects);
        }

        // Closing happens after the emit call returns; it does not wait for the callback.
        host.closePage();
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The activity must implement ArActivityHost and its application must be a BelvodorOS, or
        // these casts throw.
        host = (ArActivityHost) getActivity();
        app = (BelvodorOS) getActivity().getApplication();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_viewpager_change_chat, null, false);
        // missingId names the view whose lookup is in progress, for the exception at the end.
        int missingId = R.id.backButton;
        final AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
        if (backButton != null)
        {
            missingId = R.id.disableChatLayout;
            final LinearLayout disableChatLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.disableChatLayout);
            if (disableChatLayout != null)
            {
                missingId = R.id.openChatLayout;
                final LinearLayout openChatLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.openChatLayout);
                if (openChatLayout != null)
                {
                    missingId = R.id.privateChatLayout;
                    final LinearLayout privateChatLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.privateChatLayout);
                    if (privateChatLayout != null)
                    {
                        final ConstraintLayout rootView = (ConstraintLayout) view;

                        // Listener mode 0 closes the page; modes 1, 2 and 3 map to chat modes 2, 1
                        // and 0 in ChatModeClickListener.
                        backButton.setOnClickListener(new ChatModeClickListener(this, 0));
                        openChatLayout.setOnClickListener(new ChatModeClickListener(this, 1));
                        privateChatLayout.setOnClickListener(new ChatModeClickListener(this, 2));
                        disableChatLayout.setOnClickListener(new ChatModeClickListener(this, 3));

                        return rootView;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
