package app.adapters;

/**
 * Three values handed on together, with the layout kind they belong to. The polls page hands its
 * poll-results list (DetailsAdapter mode 4, as context) the inflater, the page's view binding and
 * the page (kind 4); the results popup's views are the popup's root, its chart container and its
 * close button (kind 7, popup_poll_results). ViewActionListener kind 10 reads both.
 */
public final class CompanyAdapter {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;
    public final int flags;

    public CompanyAdapter(Object first, Object second, Object third, int kind, int flags) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
        this.flags = flags;
    }
}
