/*
 * Handles taps on poll rows in an OptionsAdapter, by type. Type 0 keeps at most one row selected
 * and highlighted, stores the chosen poll in the PollsFragment, and enables a button only while a
 * poll is chosen. Any other type asks for the poll's questions over the session socket, with a
 * ShareResponseCallback for the reply.
 */
package app.appointment.ui;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.ads.LabelValue;
import app.polls.AccountListener;
import app.call.BelvodorSocket;
import app.call.SocketController;
import app.callbacks.ShareResponseCallback;
import app.dispatch.OptionsAdapter;
import app.ui.PollsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class PollClickListener implements View.OnClickListener {

    /**
     * 0 means a selection tap; any other value means a questions request.
     */
    public final int type;
    public final OptionsAdapter optionsAdapter;
    public final InfoViewHolder infoViewHolder;
    public final LabelValue poll;

    public PollClickListener(OptionsAdapter optionsAdapter, InfoViewHolder infoViewHolder, LabelValue labelValue, int type) {
        this.type = type;
        this.optionsAdapter = optionsAdapter;
        this.infoViewHolder = infoViewHolder;
        this.poll = labelValue;
    }

    @Override
    public final void onClick(View it) {
        int type = this.type;
        LabelValue poll = this.poll;
        InfoViewHolder infoViewHolder = this.infoViewHolder;
        OptionsAdapter optionsAdapter = this.optionsAdapter;
        switch (type) {
            case 0: {
                int adapterPosition = infoViewHolder.getAdapterPosition();
                int selectedIndex = optionsAdapter.selectedIndex;
                // Tapping the selected row clears the selection. For example, with row 2 selected,
                // a tap on row 2 sets selectedIndex to -1, removes its highlight and forgets its
                // view.
                if (adapterPosition == selectedIndex) {
                    optionsAdapter.selectedIndex = -1;
                    optionsAdapter.updateBackground(optionsAdapter.host, adapterPosition, false);
                    optionsAdapter.host = null;
                } else {
                    // host holds the view of the selected row, so the old row loses its highlight
                    // before the index moves, for example from row 2 to row 4.
                    View view = optionsAdapter.host;
                    if (view != null) {
                        optionsAdapter.updateBackground(view, selectedIndex, false);
                    }
                    optionsAdapter.selectedIndex = adapterPosition;
                    View view2 = infoViewHolder.itemView;
                    optionsAdapter.host = view2;
                    optionsAdapter.updateBackground(view2, adapterPosition, true);
                }
                // extras must be an AccountListener. Once the fragment's poll is set, the button
                // reached through its binding is enabled at full opacity while a poll is held, and
                // disabled at half opacity otherwise.
                AccountListener accountListBinding = (AccountListener) optionsAdapter.extras;
                LabelValue pollViewModel = null;
                // A selectedIndex of -1 means no selection, and the fragment then holds null.
                if (optionsAdapter.selectedIndex >= 0) {
                    pollViewModel = poll;
                }
                ((PollsFragment) accountListBinding.pollsFragment).pollsViewModel = pollViewModel;
                ((AppCompatButton) ((android.support.v4.media.d_2) accountListBinding.buttonBinding).h).setEnabled(pollViewModel != null);
                ((AppCompatButton) ((android.support.v4.media.d_2) accountListBinding.buttonBinding).h).setAlpha(((PollsFragment) accountListBinding.pollsFragment).pollsViewModel != null ? 1.0f : 0.5f);
                return;
            }
            default: {
                infoViewHolder.getAdapterPosition();
                AccountListener accountListBinding2 = (AccountListener) optionsAdapter.extras;
                SocketController client = ((PollsFragment) accountListBinding2.pollsFragment).app.rtcManager;
                // The poll's label is sent as its hash.
                String hash = poll.label;
                ShareResponseCallback callback = new ShareResponseCallback(accountListBinding2, poll);
                BelvodorSocket socket = client.session;
                // When the session is null, nothing is sent and the callback never runs.
                if (socket != null) {
                    Object[] args = new Object[2];
                    JSONObject object = new JSONObject();
                    try {
                        object.put("type", "pollGetQuestions");
                        object.put("hash", hash);
                    } catch (JSONException e) {
                        // On a JSON error the request is dropped after logging.
                        Log.e("sendGetPollQuestions", "JSON Exception");
                        return;
                    }
                    args[0] = object.toString();
                    args[1] = callback;
                    // Sent as an appointment event whose first argument is the JSON text and whose
                    // last argument is the reply callback.
                    socket.socket.emit("appointment", args);
                }
                return;
            }
        }
    }
}
