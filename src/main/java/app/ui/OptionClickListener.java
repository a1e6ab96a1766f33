/*
 * Handles a tap on the agreement page according to mode: 0 closes the page and hides the keyboard,
 * and any other value sends the owner's selectedAgreement to the session socket as an
 * "agreementDeliver" request on the "appointment" event, then closes the page the same way.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AgreementItem;
import app.call.SocketController;
import app.call.BelvodorSocket;

public final class OptionClickListener implements View.OnClickListener {
    public final int mode;
    public final AgreementFragment owner;

    public OptionClickListener(AgreementFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                AgreementFragment agreementFragment = this.owner;
                agreementFragment.activity.closePage();
                agreementFragment.hideKeyboard(view);
                return;
            }
        }
        AgreementFragment agreementFragment = this.owner;
        AgreementItem agreement = agreementFragment.selectedAgreement;
        // With no selected agreement, a non-zero mode does nothing and the page stays open.
        if (agreement != null) {
            SocketController rtcManager = agreementFragment.app.rtcManager;
            String agreementHash = agreement.agreementHash;
            // An unpriced agreement sends no price even when one was selected; a priced one sends
            // selectedPrice, for example 12.5.
            Double price = agreement.priced ? agreementFragment.selectedPrice : null;
            BelvodorSocket socket = rtcManager.session;
            if (socket != null) {
                JSONObject request = new JSONObject();
                try {
                    request.put("type", "agreementDeliver");
                    request.put("agreementHash", agreementHash);
                    // -1 marks an agreement without price
                    request.put("price", price == null ? -1.0 : price.doubleValue());
                    socket.socket.emit("appointment", new Object[]{request.toString()});
                } catch (JSONException e) {
                    Log.e("sendSelectedAgreement", "JSON Exception");
                }
            }
            // Runs even with no socket or a failed JSON build, so the page closes whether or not
            // anything was sent.
            agreementFragment.activity.closePage();
            agreementFragment.hideKeyboard(view);
        }
        return;
    }
}
