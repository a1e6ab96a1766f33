/*
 * Adapts the stored activity to callback c.b_2. a ignores its Context and calls g_2.u.
 */
package androidx.activity;

import android.content.Context;

import androidx.fragment.app.a0_2;

public final class c_2 implements c.b_2 {
    public final g_2 a;

    public c_2(a0_2 activity) {
        this.a = activity;
    }

    @Override
    public final void a(Context context) {
        g_2.u(this.a);
    }
}
