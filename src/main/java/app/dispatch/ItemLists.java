/*
 * Holds two separate mutable lists, primary and secondary, both created empty.
 */
package app.dispatch;

import java.util.ArrayList;

public final class ItemLists {
    public final ArrayList primary = new ArrayList();
    public final ArrayList secondary = new ArrayList();
}
