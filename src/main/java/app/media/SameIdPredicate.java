/*
 * IntPredicate that is true when the Account2 at index i10 of items has an id equal, by equals, to
 * target's id.
 */
package app.media;

import app.ads.Account2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

public final class SameIdPredicate implements IntPredicate{

    public final List items;
    public final Account2 target;

    public SameIdPredicate(ArrayList items, Account2 target) {
        this.items = items;
        this.target = target;
    }

    @Override
    public final boolean test(int i10) {
        // Casts each element, so an element that is not an Account2 throws.
        Account2 item = (Account2) this.items.get(i10);
        return item.id.equals(target.id);
    }
}
