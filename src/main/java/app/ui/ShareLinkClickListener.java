/*
 * Handles the two buttons of ShareLinkSheet. Mode 0 reads the selected link from the
 * ShareLinkFragment behind the sheet's ShareLinkHandler and, when a socket session exists, emits a
 * shareLink message with the link's title and URL on the appointment channel. Any other mode asks
 * the handler to stream video. The sheet is dismissed on every path, using
 * dismissAllowingStateLoss so the dismissal goes ahead even after state has been saved.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.ProfileUpdateCallback;
import app.call.SocketController;
import app.call.BelvodorSocket;
import app.ads.LinkInfo;
import app.holder.ShareLinkHandler;

public final class ShareLinkClickListener implements View.OnClickListener
{
    public final int mode;
    public final ShareLinkSheet owner;

    public ShareLinkClickListener(ShareLinkSheet shareLinkSheet, int what)
    {
        mode = what;
        owner = shareLinkSheet;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0:
                final ShareLinkHandler shareController = owner.shareController;
                // shareController.target must be a ShareLinkFragment, otherwise this cast throws.
                ShareLinkFragment shareLinkFragment = (ShareLinkFragment) shareController.target;
                SocketController socketController = shareLinkFragment.app.rtcManager;
                // The link's fields are read only inside the session check below, so without a
                // session the link is never dereferenced.
                final LinkInfo linkInfo = shareLinkFragment.selectedLink;

                // Built with the handler rather than the sheet, and passed after the JSON string
                // in the emit arguments.
                final ProfileUpdateCallback callback = new ProfileUpdateCallback(9, shareController);

                final BelvodorSocket session = socketController.session;

                // Without a session, nothing is sent and the sheet just closes.
                if (session != null)
                {
                    String linkTitle = linkInfo.title;
                    final JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("type", "shareLink");
                        jsonObject.put("title", linkInfo.title);
                        jsonObject.put("url", linkInfo.url);
                    } catch (JSONException e)
                    {
                        Log.e("sendShareLink", "JSON Exception");
                        // Dismisses and returns so the emit is skipped when the payload cannot be
                        // built.
                        owner.dismissAllowingStateLoss();
                        return;
                    }

                    final Object[] jsonObjects = {jsonObject.toString(), callback};
                    session.socket.emit("appointment", jsonObjects);
                }

                owner.dismissAllowingStateLoss();
                break;

            default:
                // The handler starts streaming before the sheet is dismissed.
                owner.shareController.streamVideo();
                owner.dismissAllowingStateLoss();
        }
    }
}
