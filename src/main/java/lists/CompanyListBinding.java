package lists;

import android.view.View;

/**
 * Views of a list screen by kind. 8: the recorded media list (activity_share_media): root, share
 * button and list; the root is passed twice and content is the same layout. 9: the most discussed
 * topics page: back button, scroll view, the layout of the topic rows and the root.
 */
public final class CompanyListBinding {
    public final int kind;
    public final View root;
    public final View shareButton;
    public final View recyclerView;
    public final View content;
    public final View backButton;
    public final View scrollView;
    public final View percentagesLayout;

    public CompanyListBinding(int kind, View first, View second, View third, View fourth) {
        this.kind = kind;
        if (kind == 9) {
            this.backButton = first;
            this.scrollView = second;
            this.percentagesLayout = third;
            this.root = fourth;
            this.shareButton = null;
            this.recyclerView = null;
            this.content = null;
        } else {
            this.root = first;
            this.shareButton = second;
            this.recyclerView = third;
            this.content = fourth;
            this.backButton = null;
            this.scrollView = null;
            this.percentagesLayout = null;
        }
    }
}
