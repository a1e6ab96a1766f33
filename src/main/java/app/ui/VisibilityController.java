/*
 * Shows or hides the root of a CameraVisibilityViews when its StateListener callbacks fire: the
 * root is visible after activation and gone after release.
 */
package app.ui;

import android.view.View;

import app.media.StateListener;
import app.views.CameraVisibilityViews;

public final class VisibilityController extends StateListener
{
    public final CameraVisibilityViews binding;

    public VisibilityController(CameraVisibilityViews views)
    {
        binding = views;
    }

    @Override
    public final void onActivated()
    {
        binding.root.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReleased()
    {
        binding.root.setVisibility(View.GONE);
    }
}
