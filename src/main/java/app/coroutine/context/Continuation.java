/*
 * Receives the value it is resumed with and exposes the context it runs in.
 */
package app.coroutine.context;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object object);
}
