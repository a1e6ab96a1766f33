package app.screens;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of popup_ar_asset (the AR asset chooser): the close button, the loading indicator, the
 * asset grid and the popup's root. The kind names the layout (9: popup_ar_asset).
 */
public final class ArScreen {
    public final int kind;
    public final View fab;
    public final View progressBar;
    public final View recycler;
    public final ConstraintLayout root;

    public ArScreen(int kind, View fab, View progressBar, View recycler, ConstraintLayout root) {
        this.kind = kind;
        this.fab = fab;
        this.progressBar = progressBar;
        this.recycler = recycler;
        this.root = root;
    }
}
