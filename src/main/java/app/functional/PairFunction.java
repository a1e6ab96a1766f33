/*
 * Function that maps two untyped arguments to one untyped result.
 */
package app.functional;

public interface PairFunction {
    Object apply(Object a, Object b);
}
