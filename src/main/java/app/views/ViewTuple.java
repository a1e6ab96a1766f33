package app.views;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of res/layout/fragment_profile.xml in lookup order: first the root, then
 * accountButton, accountRecyclerView, closeAppButton, guideline, helpButton,
 * networkSettingsButton, optionsScrollView, settingsButton and upperContainer.
 */
public final class ViewTuple {
    public final ConstraintLayout first;
    public final View second;
    public final View third;
    public final View fourth;
    public final View fifth;
    public final View sixth;
    public final View seventh;
    public final View eighth;
    public final View ninth;
    public final View tenth;

    public ViewTuple(ConstraintLayout first, View second, View third, View fourth, View fifth,
                     View sixth, View seventh, View eighth, View ninth, View tenth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
    }
}
