package app.holders;

/**
 * A pair of values handed to an adapter together (first, second).
 */
public final class PopupMenu {
    public final Object first;
    public final Object second;

    public PopupMenu(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
