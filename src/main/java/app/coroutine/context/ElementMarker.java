/*
 * Element type that ContextCombiner mode 1 keeps outermost; initialState is the constant 0.
 */
package app.coroutine.context;

public interface ElementMarker
extends CoroutineContextElement {
    int initialState = beginInitialState();

    static int beginInitialState() {
        return 0;
    }
}
