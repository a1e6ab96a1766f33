/*
 * A Predicate whose mode picks the cast type and the field compared with value. Mode 0 compares an
 * Account2's id, modes 1 and 2 compare a Customer's customerId, and any other mode compares a
 * Keyed's key. Modes 1 and 2 differ only in which side calls equals: mode 1 tolerates a null
 * customerId and mode 2 tolerates a null value.
 */
package app.media;

import app.ads.Account2;
import app.ads.Customer;
import app.ads.Keyed;

import java.util.function.Predicate;

public final class MatchPredicate implements Predicate {
    public final String value;
    public final int mode;

    public MatchPredicate(String value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public boolean test(Object o) {
        boolean result;
        switch (mode) {
            case 0: {
                result = ((Account2) o).id.equals(value);
                break;
            }
            case 1: {
                result = value.equals(((Customer) o).customerId);
                break;
            }
            case 2: {
                result = ((Customer) o).customerId.equals(value);
                break;
            }
            default: {
                result = ((Keyed) o).key.equals(value);
                break;
            }
        }
        return result;
    }
}
