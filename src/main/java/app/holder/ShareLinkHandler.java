package app.holder;

import android.content.Intent;
import android.view.View;

import com.belvodor.vypiios.activities.StreamLinkActivity;

import app.ui.ShareLinkFragment;

/**
 * The share-link page's send action (ShareLinkSheet.shareController): target is the page, whose
 * selected link is sent as it is (ShareLinkClickListener kind 0) or opened and its page streamed
 * into the call (streamVideo).
 */
public final class ShareLinkHandler {
    public final ShareLinkFragment target;
    public final View anchor;

    public ShareLinkHandler(ShareLinkFragment target, View anchor) {
        this.target = target;
        this.anchor = anchor;
    }

    /**
     * Opens the selected link's page in StreamLinkActivity, which streams it into the call.
     */
    public final void streamVideo() {
        ShareLinkFragment fragment = this.target;
        if (fragment.selectedLink == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), StreamLinkActivity.class);
        intent.putExtra("url", fragment.selectedLink.url);
        fragment.startActivity(intent);
    }
}
