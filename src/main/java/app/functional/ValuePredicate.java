/*
 * Boolean test on a single untyped value.
 */
package app.functional;

public interface ValuePredicate {
    boolean test(Object v);
}
