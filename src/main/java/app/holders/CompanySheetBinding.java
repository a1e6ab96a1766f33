package app.holders;

/**
 * What the share-link page hands its link list (OptionsAdapter mode 2, as extras): the page
 * (ShareLinkFragment) and its view binding (android.support.v4.media.d_2 kind 9). A tapped link
 * row clears the address field and becomes the page's selected link through them
 * (ViewActionListener kind 8).
 */
public final class CompanySheetBinding {
    public final Object fragment;
    public final Object binding;

    public CompanySheetBinding(Object fragment, Object binding) {
        this.fragment = fragment;
        this.binding = binding;
    }
}
