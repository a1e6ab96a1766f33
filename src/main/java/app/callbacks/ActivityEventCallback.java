/*
 * Relays chat events to one of two chat screens: kind 0 casts the held activity to ArActivity and
 * any other kind to PresentationActivity, so the kind given at construction must match the
 * activity's real class or the casts throw. The flag chooses between two paths. When it is set, a
 * cancel removes the newest view from the screen's messages layout, and an incoming message goes
 * through the screen's own addChatMessage. When it is clear, a cancel does nothing, and a message
 * only refreshes the chat list and the unread badge.
 */
package app.callbacks;

import androidx.appcompat.app.AppCompatActivity;
import android.view.ViewGroup;


import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.PresentationActivity;

import app.appointment.ui.ChatMessageAdapter;
import app.interrupt.IncomingCallInterruptListener;

public final class ActivityEventCallback extends IncomingCallInterruptListener {
    public final int kind;
    public final AppCompatActivity activity;
    public final boolean flag;

    public ActivityEventCallback(AppCompatActivity appCompatActivity, boolean z, int kind) {
        this.kind = kind;
        this.activity = appCompatActivity;
        this.flag = z;
    }

    @Override
    public final void onCancelled() {
        int type = this.kind;
        AppCompatActivity activity = this.activity;
        boolean flag = this.flag;
        switch ( type ) {
            case 0:
                if (flag) {
                    ViewGroup viewGroup = ((ArActivity) activity).messagesLayout;
                    // Drops the last child, so the layout must hold at least one view, the one
                    // added most recently.
                    viewGroup.removeViewAt(viewGroup.getChildCount() - 1);
                }
                break;

            default:
                if (flag) {
                    ViewGroup viewGroup = ((PresentationActivity) activity).messagesLayout;
                    viewGroup.removeViewAt(viewGroup.getChildCount() - 1);
                }
        }
    }


    @Override
    public final void onMessage(String msg, String type) {
        int kind = this.kind;
        AppCompatActivity activity = this.activity;
        boolean flag = this.flag;
        switch ( kind ) {
            case 0:
                ArActivity arActivity = (ArActivity) activity;
                if (flag) {
                    arActivity.addChatMessage(msg, type);
                } else {
                    // Only a collapsed chat counts a message as unread: the button count and the
                    // screen's counter each rise by one, for example from 2 to 3.
                    if (!arActivity.belvodorApp.preferences.chatExpanded) {
                        arActivity.chatFab.setCount(arActivity.chatFab.getCount() + 1);
                        arActivity.unreadCount++;
                    }
                    ChatMessageAdapter adapter = arActivity.chatAdapter;
                    // The adapter's lock is held while its list size is read, so the reported
                    // insert index is the size at that moment.
                    synchronized (adapter) {
                        adapter.notifyItemInserted(adapter.messages.size());
                    }
                    // Scrolls to the last index, which is getItemCount() minus one, so the newest
                    // message is shown.
                    arActivity.chatRecyclerView.scrollToPosition(arActivity.chatAdapter.getItemCount() - 1);
                }
                break;

            default:
                PresentationActivity presentationActivity = (PresentationActivity) activity;
                if (flag) {
                    presentationActivity.addChatMessage(msg, type);
                } else {
                    if (!presentationActivity.sessionState.chatExpanded) {
                        presentationActivity.chatFab.setCount(presentationActivity.chatFab.getCount() + 1);
                        presentationActivity.unreadMessageCount++;
                    }
                    ChatMessageAdapter adapter = presentationActivity.chatAdapter;
                    synchronized (adapter) {
                        adapter.notifyItemInserted(adapter.messages.size());
                    }
                    presentationActivity.chatRecyclerView.scrollToPosition(presentationActivity.chatAdapter.getItemCount() - 1);
                }
        }
    }
}
