/*
 * Pairs an ItemGroup with an int index so the two travel together as one immutable value.
 */
package app.dispatch;

import model.ItemGroup;

public final class IndexedItem {
        public final ItemGroup group;
        public final int index;

        public IndexedItem(ItemGroup group, int index) {
            this.group = group;
            this.index = index;
        }
    }
