/*
 * Binary operations selected by mode, with one shared instance per mode, suited to folding over
 * context elements. Mode 0 joins element texts, modes 1 and 2 add an element to an accumulated
 * context through combine, and modes 3 to 6 keep or check the accumulator. Only mode 1 reorders:
 * it replaces any element with the same key and keeps an ElementMarker outermost.
 */
package app.coroutine.context;

import functions.BinaryFunction;
import lambdas.LambdaBase;
import logging.Logger2;
import markers.MarkerKey;

public final class ContextCombiner
extends LambdaBase
implements BinaryFunction {
    public static final ContextCombiner JOIN_STRINGS = new ContextCombiner(0);
    public static final ContextCombiner MERGE = new ContextCombiner(1);
    public static final ContextCombiner ACCUMULATE = new ContextCombiner(2);
    public static final ContextCombiner KEEP_BOOLEAN = new ContextCombiner(3);
    public static final ContextCombiner KEEP_VALUE = new ContextCombiner(4);
    public static final ContextCombiner CHECK_VALUE = new ContextCombiner(5);
    public static final ContextCombiner KEEP_STATE = new ContextCombiner(6);
    public final int mode;

    public ContextCombiner(int mode) {
        super(2);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object accumulator, Object element) {
        switch (mode) {
            case 0: {
                String string = (String) accumulator;
                // Example: "" and A give "A"; then "A" and B give "A, B".
                return string.length() == 0 ? element.toString() : string + ", " + element;
            }
            case 1: {
                CoroutineContext coroutineContext = (CoroutineContext) accumulator;
                return this.combine((CoroutineContextElement) element, coroutineContext);
            }
            case 2: {
                CoroutineContext coroutineContext = (CoroutineContext) accumulator;
                return this.combine((CoroutineContextElement) element, coroutineContext);
            }
            case 3: {
                // A non-Boolean accumulator throws ClassCastException here.
                return (Boolean) accumulator;
            }
            case 4: {
                return accumulator;
            }
            case 5: {
                Logger2.verify(accumulator);
                // Returns null after the check, so a fold using CHECK_VALUE ends with null.
                return null;
            }
            default: {
                return accumulator;
            }
        }
    }

    /**
     * Mode 1 adds the element to the context, keeping any marker element
     * outermost; other modes simply use {@link CoroutineContext#plus}.
     */
    public final CoroutineContext combine(CoroutineContextElement element, CoroutineContext left) {
        CoroutineContext combinedContext = element;
        switch (this.mode) {
            case 1: {
                // Removing the element's own key first means an older element with that key is
                // replaced, not duplicated.
                CoroutineContext removed = left.minusKey(element.getKey());
                EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
                // If nothing else remains, the element alone is the result.
                if (removed != empty) {
                    MarkerKey markerKey = MarkerKey.INSTANCE;
                    ElementMarker marker = (ElementMarker) removed.get(markerKey);
                    if (marker == null) {
                        combinedContext = new CombinedContext(element, removed);
                    } else {
                        CoroutineContext rest = removed.minusKey(markerKey);
                        // Example: with left holding A and marker M, adding B leaves rest holding
                        // A and gives CombinedContext(M, CombinedContext(B, rest)); with only M
                        // left it gives CombinedContext(M, B).
                        combinedContext = rest == empty ? new CombinedContext(marker, element) : new CombinedContext(marker, new CombinedContext(element, rest));
                    }
                }
                return combinedContext;
            }
            default:
                return left.plus(element);
        }
    }
}
