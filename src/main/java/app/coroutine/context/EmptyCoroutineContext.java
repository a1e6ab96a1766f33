/*
 * Context with no elements, shared as the single INSTANCE: folding returns the initial value,
 * lookups give null, removing a key changes nothing, and adding another context returns that
 * context unchanged.
 */
package app.coroutine.context;

import functions.BinaryFunction;

import java.io.Serializable;

public final class EmptyCoroutineContext
implements CoroutineContext,
Serializable {
    /**
     * ContextCombiner compares against this instance by identity to detect an empty result.
     */
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final Object fold(Object initial, BinaryFunction operation) {
        return initial;
    }

    @Override
    public final CoroutineContextElement get(Key key) {
        return null;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return coroutineContext;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
