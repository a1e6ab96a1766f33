/*
 * Keyed set of elements that can be folded over, queried, reduced by key and merged.
 */
package app.coroutine.context;

import functions.BinaryFunction;

public interface CoroutineContext {
    Object fold(Object object, BinaryFunction operation);

    CoroutineContextElement get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
