package androidx.appcompat.widget;

import android.view.View;

/**
 * A view binding shared by several layouts: the root (a) and five views (b to f) in the order each
 * layout's lookups find them. The kind names the layout: 12 is activity_establishing_connection
 * (cancel button, customer, dot, host and info texts), 14 is item_recyclerview_animation (animation
 * button, image, reverse button, subtitle and title).
 */
public final class w_2 {
    public final View a;
    public final View b;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final int kind;

    public w_2(View a, View b, View c, View d, View e, View f, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.kind = kind;
    }
}
