package android.support.v4.media;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * One view binding class for several layouts of the same shape (an app class that only sits in
 * this package): the root and seven views in the order the screen looks them up, chosen by kind.
 * 6 bottom_sheet_choose_orientation, 7 fragment_appointments, 8 fragment_polls, 9 fragment_share_link.
 * b() gives the root; c to i are the seven views in constructor order.
 */
public final class d_2 {
    public final ConstraintLayout a;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h;
    public final View i;
    public final int kind;

    public d_2(ConstraintLayout a, View c, View d, View e, View f, View g, View h, View i, int kind) {
        this.a = a;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.kind = kind;
    }

    public final ConstraintLayout b() {
        return this.a;
    }
}
