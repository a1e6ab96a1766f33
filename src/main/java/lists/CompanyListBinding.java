package lists;

import android.view.View;

/**
 * Views of the recorded media list (activity_share_media, kind 8): the root, the share button and
 * the list. The root is passed twice; content is the same layout.
 */
public final class CompanyListBinding {
    public final int kind;
    public final View root;
    public final View shareButton;
    public final View recyclerView;
    public final View content;

    public CompanyListBinding(int kind, View root, View shareButton, View recyclerView, View content) {
        this.kind = kind;
        this.root = root;
        this.shareButton = shareButton;
        this.recyclerView = recyclerView;
        this.content = content;
    }
}
