package app.sheets;

/**
 * The status bar row that shows a collection upload: the status bar list (a HomeListAdapter, whose
 * host is its main-thread Handler) and the row's InvitationViewHolder. The upload task reports
 * progress and results to the row through it; each bind of the row sets a new one.
 */
public final class CompanySheetBinding {
    public final Object adapter;
    public final Object viewHolder;

    public CompanySheetBinding(Object adapter, Object viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }
}
