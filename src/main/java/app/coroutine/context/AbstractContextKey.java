/*
 * Key that keeps a cast function and the root of any key chain it extends.
 */
package app.coroutine.context;

import androidx.lifecycle.p0_2;

import functions.UnaryFunction;

public abstract class AbstractContextKey
implements Key {
    public final UnaryFunction safeCast;
    public final Key topmostKey;

    public AbstractContextKey(Key key, p0_2 safeCast) {
        this.safeCast = safeCast;
        // Chains collapse to their root: a key built on a key built on base K gets K, not the
        // middle key.
        this.topmostKey = key instanceof AbstractContextKey ? ((AbstractContextKey) key).topmostKey : key;
    }
}
