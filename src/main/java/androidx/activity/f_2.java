/*
 * Bare holder of two public mutable fields with no behaviour.
 */
package androidx.activity;

import androidx.lifecycle.a1_2;

public final class f_2 {
    public Object a;
    public a1_2 b;
}
