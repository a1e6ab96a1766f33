/*
 * Base for a context element that is itself a one-element context, keyed by the Key given at
 * construction.
 */
package app.coroutine.context;

import common.ContextMerger;
import common.ToastUtil;
import functions.BinaryFunction;

public abstract class AbstractContextElement
implements CoroutineContextElement {
    private final Key key;

    public AbstractContextElement(Key key) {
        this.key = key;
    }

    @Override
    public Object fold(Object initial, BinaryFunction operation) {
        // The operation runs once, on the initial value and this element, because the element is
        // the whole context.
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContextElement get(Key key) {
        return ToastUtil.getElement(this, key);
    }

    @Override
    public Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return ToastUtil.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return ContextMerger.plus(this, coroutineContext);
    }
}
