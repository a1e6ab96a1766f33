/*
 * Serves as the confirm button of three dialogs, chosen by kind. Kind 0 deletes a local recording
 * shown by RecordMediaActivity, and kind 1 asks the server to delete a shared recording listed by
 * ShareMediaActivity. Any other kind sends a stored crash log and then clears it. Owner, view
 * holder and payload change type with kind, so the constructor arguments must match the kind or
 * the casts throw.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ServerEventListener;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.RecordMediaActivity;
import com.belvodor.vypiios.activities.ShareMediaActivity;

import app.ads.MediaThumbnail;
import app.ads.RemoteMedia;
import bindings.RecordMediaBinding;
import app.call.ClockSyncCheckTask;
import app.call.SocketController;
import app.call.BelvodorSocket;
import lists.CompanyListBinding;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogClickListener implements DialogInterface.OnClickListener{
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object viewHolder;

    public DialogClickListener(Object owner, Object viewHolder, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = this.kind;
        Object payload = this.payload;
        Object viewHolder = this.viewHolder;
        Object owner = this.owner;
        switch ( type ){
            case 0:
                MediaItemHolder holder = (MediaItemHolder) owner;
                RecyclerView.ViewHolder recyclerHolder = (RecyclerView.ViewHolder) viewHolder;
                RecordMediaBinding bar = (RecordMediaBinding) payload;
                // Reads the row's current adapter position, which indexes both mediaFiles and the
                // adapter.
                int position = recyclerHolder.getAdapterPosition();
                RecordMediaActivity activity = (RecordMediaActivity) holder.activity;
                ((MediaThumbnail) activity.mediaFiles.remove(position)).file.delete();
                activity.mediaAdapter.notifyItemRemoved(position);
                int count = 0;
                // The loop counts every remaining entry, so count ends equal to the list size.
                for (MediaThumbnail mediaThumbnail : (ArrayList<MediaThumbnail>) activity.mediaFiles) {
                    ++count;
                }
                bar.shareButton.setText(activity.getString(R.string.save_amount_media, new Object[]{count}));
                // While files remain, the share button is enabled at full opacity. After the last
                // one is deleted, count is 0 and the button is disabled and drawn at half alpha.
                boolean enabled = count != 0;
                View view2 = bar.shareButton;
                view2.setEnabled(enabled);
                view2.setAlpha(count == 0 ? 0.5f : 1.0f);
                // Runs the activity's timer updater once after the list changes.
                activity.timerUpdater.run();
                break;

            case 1:
                MediaItemHolder holder2 = (MediaItemHolder) owner;
                int pos = ((RecyclerView.ViewHolder)viewHolder).getAdapterPosition();
                ShareMediaActivity activity2 = (ShareMediaActivity) holder2.activity;
                RemoteMedia remoteMedia = (RemoteMedia) activity2.mediaList.get(pos);
                SocketController socketController = activity2.app.rtcManager;
                String appointmentHash = activity2.appointmentHash;
                String name = remoteMedia.name;
                ShareMediaCallback callback = new ShareMediaCallback(holder2, remoteMedia, pos, (CompanyListBinding)payload);
                BelvodorSocket session = socketController.session;
                // Without a live session nothing is sent.
                if (session != null) {
                    Object[] args = new Object[2];
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("type", "recordedMediaDelete");
                        obj.put("appointmentHash", appointmentHash);
                        obj.put("hash", name);
                    } catch (JSONException e) {
                        Log.e("sendRecordedMediaDelete", "JSON Exception");
                        // A JSON failure logs and returns before anything is emitted.
                        return;
                    }
                    args[0] = obj.toString();
                    // The ShareMediaCallback goes as the second emit argument, the acknowledgement
                    // for this request, so any reaction to the server's reply happens there and
                    // not here.
                    args[1] = callback;
                    session.socket.emit("appointment", args);
                    break;
                }

                break;

            default:
                ClockSyncCheckTask task = (ClockSyncCheckTask)owner;
                ((BelvodorSocket)viewHolder).sendDeviceLog((String)payload);
                SharedPreferences.Editor edit = ((ServerEventListener)task.holder.owner).controller.app.appointments.prefs.edit();
                edit.remove("crashLog");
                edit.apply();
        }
    }
}
