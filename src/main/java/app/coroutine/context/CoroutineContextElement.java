/*
 * An element is itself a context and reports the key it is stored under.
 */
package app.coroutine.context;

public interface CoroutineContextElement
extends CoroutineContext {
    Key getKey();
}
