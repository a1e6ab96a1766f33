package androidx.appcompat.app;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ChooseProductActivity;
import com.belvodor.vypiios.activities.ShareMediaActivity;

import app.ads.RemoteMedia;
import app.ar.DialogClickListener;
import app.call.BelvodorSocket;
import app.callbacks.ShareMediaErrorCallback;
import app.media.OverlayDialogs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Button clicks by kind; b is the screen the button sits on. 4: the product chooser's "no
 * product" button. 5: the share button of the recorded media list.
 */
public final class d_2 implements View.OnClickListener {
    public final int kind;
    public final Object b;

    public d_2(int kind, Object b) {
        this.kind = kind;
        this.b = b;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 4: {
                // Returns the choice "no product": an empty product hash.
                ChooseProductActivity activity = (ChooseProductActivity) this.b;
                Intent intent = new Intent();
                intent.putExtra("productHash", "");
                activity.setResult(-1, intent);
                activity.finish();
                return;
            }
            default: {
                ShareMediaActivity activity = (ShareMediaActivity) this.b;
                // The hashes of the checked media, in list order.
                JSONArray hashes = new JSONArray();
                for (Object item : activity.mediaList) {
                    RemoteMedia media = (RemoteMedia) item;
                    if (media.loaded) {
                        hashes.put(media.name);
                    }
                }
                // With nothing checked, the user is asked whether to leave without sharing.
                if (hashes.length() == 0) {
                    OverlayDialogs.showTwoButtonDialogById(R.string.share_no_media_selected_text, R.string.yes,
                            new DialogClickListener(9, this), R.string.no, null, activity);
                    return;
                }
                BelvodorSocket session = activity.app.rtcManager.session;
                if (session == null) {
                    return;
                }
                JSONObject msg = new JSONObject();
                try {
                    msg.put("type", "recordedMediaShare");
                    msg.put("appointmentHash", activity.appointmentHash);
                    msg.put("media", hashes);
                } catch (JSONException e) {
                    Log.e("sendRecordedMediaShare", "JSON Exception");
                    return;
                }
                // The reply finishes the screen on success; an error offers to click again.
                session.socket.emit("appointment", new Object[]{msg.toString()},
                        new ShareMediaErrorCallback(this, this, view));
                return;
            }
        }
    }
}
