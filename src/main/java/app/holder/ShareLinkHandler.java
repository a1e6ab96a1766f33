package app.holder;

import android.content.Intent;
import android.view.View;

import com.belvodor.vypiios.activities.StreamVideoActivityLandscape;
import com.belvodor.vypiios.activities.StreamVideoActivityPortrait;

import app.ui.ShareLinkFragment;

/**
 * The share-link page's send action (ShareLinkSheet.shareController): target is the page, whose
 * selected link is sent as it is (ShareLinkClickListener kind 0) or played and streamed into the
 * call (streamVideo).
 */
public final class ShareLinkHandler {
    public final ShareLinkFragment target;
    public final View anchor;

    public ShareLinkHandler(ShareLinkFragment target, View anchor) {
        this.target = target;
        this.anchor = anchor;
    }

    /**
     * Opens the video player that streams the selected link's video into the call, in the
     * orientation of the presentation (as the attachments page opens a video).
     */
    public final void streamVideo() {
        ShareLinkFragment fragment = this.target;
        if (fragment.selectedLink == null) {
            return;
        }
        Class cls = fragment.app.appointments.settings.lastOrientationLandscape
                ? StreamVideoActivityLandscape.class : StreamVideoActivityPortrait.class;
        Intent intent = new Intent(fragment.getContext(), cls);
        intent.putExtra("url", fragment.selectedLink.url);
        fragment.startActivity(intent);
    }
}
