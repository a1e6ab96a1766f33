/*
 * Reacts to a view's new bounds in one of three ways chosen by kind. It repositions a playback
 * control's settings popup, chooses between full and minimal control layouts, or rebuilds a scene
 * camera's projection matrix. onLayoutChange casts the target to the type its branch expects and
 * updates that object in place. The control-layout branch changes no views itself; it posts
 * LayoutRunnable tasks, so that work runs after the current layout pass. Every kind other than 0
 * and 1 takes the camera branch.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.scene.SceneCamera;
import app.scene.SceneHost;

public final class LayoutChangeTask implements View.OnLayoutChangeListener {
    public final int kind;
    /**
     * A PlaybackControlView for kind 0, a ControlLayoutManager for kind 1, and a SceneCamera for
     * any other kind.
     */
    public final Object target;

    public LayoutChangeTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int kind = this.kind;
        int one = 1;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    PlaybackControlView controlView = (PlaybackControlView) target;
                    // Width and height are compared with the old bounds, so a move that keeps the
                    // same size leaves the popup alone.
                    if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                        PopupWindow settingsWindow = controlView.settingsWindow;
                        // Only a showing popup is resized and moved.
                        if (settingsWindow.isShowing()) {
                            controlView.resizeSettingsWindow();
                            int xOffset = controlView.getWidth() - settingsWindow.getWidth();
                            int margin = controlView.settingsWindowMargin;
                            // Keeps the popup right-aligned and lifts it by its own height plus
                            // the margin, while -1 keeps its current width and height. For
                            // example, a control 1080 wide, a popup 400 wide and a margin of 24
                            // give an x offset of 656.
                            settingsWindow.update(view, xOffset - margin, -settingsWindow.getHeight() - margin, -1, -1);
                        }
                    }
                    return;
                }
            case 1:
                {
                    // Switches to minimal mode when the controls no longer fit.
                    ControlLayoutManager layoutManager = (ControlLayoutManager) target;
                    View controlView = layoutManager.controlView;
                    // Space inside the control's padding, which is tested below against what the
                    // bottom bar and center controls need.
                    int availableWidth = controlView.getWidth() - controlView.getPaddingLeft() - controlView.getPaddingRight();
                    int availableHeight = controlView.getHeight() - controlView.getPaddingBottom() - controlView.getPaddingTop();
                    View bottomBar = layoutManager.bottomBar;
                    int bottomBarWidth = ControlLayoutManager.getWidthWithMargins(bottomBar);
                    int horizontalPadding;
                    if (bottomBar != null) {
                        int paddingLeft = bottomBar.getPaddingLeft();
                        horizontalPadding = bottomBar.getPaddingRight() + paddingLeft;
                    } else {
                        horizontalPadding = 0;
                    }
                    // Bottom bar width with margins, minus the bar's own horizontal padding. A
                    // null bar counts as zero padding.
                    int bottomBarContentWidth = bottomBarWidth - horizontalPadding;
                    int bottomBarHeight;
                    if (bottomBar == null) {
                        bottomBarHeight = 0;
                    } else {
                        // The height includes top and bottom margins when the params carry them,
                        // and a missing bar counts as zero height.
                        bottomBarHeight = bottomBar.getHeight();
                        ViewGroup.LayoutParams layoutParams = bottomBar.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                            bottomBarHeight += params.topMargin + params.bottomMargin;
                        }
                    }
                    int verticalPadding;
                    if (bottomBar != null) {
                        int paddingTop = bottomBar.getPaddingTop();
                        verticalPadding = bottomBar.getPaddingBottom() + paddingTop;
                    } else {
                        verticalPadding = 0;
                    }
                    int bottomBarContentHeight = bottomBarHeight - verticalPadding;
                    int timeViewWidth = ControlLayoutManager.getWidthWithMargins(layoutManager.timeView);
                    // The narrowest width that fits both the bottom bar content and the time bar
                    // with the time view beside it.
                    int minWidth = Math.max(bottomBarContentWidth, ControlLayoutManager.getWidthWithMargins(layoutManager.timeBar) + timeViewWidth);
                    View centerControls = layoutManager.centerControls;
                    int centerHeight;
                    if (centerControls == null) {
                        centerHeight = 0;
                    } else {
                        centerHeight = centerControls.getHeight();
                        ViewGroup.LayoutParams layoutParams = centerControls.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                            centerHeight += params.topMargin + params.bottomMargin;
                        }
                    }
                    boolean useMinimalMode;
                    // Full mode needs strictly more width than minWidth, and more height than two
                    // center-control heights plus the bar content. For example, a center height of
                    // 150 and bar content of 120 need a height above 420, so exactly 420 selects
                    // minimal mode.
                    if (availableWidth > minWidth && availableHeight > centerHeight * 2 + bottomBarContentHeight) {
                        useMinimalMode = false;
                    } else {
                        useMinimalMode = true;
                    }
                    // LayoutRunnable kind 5 is posted only when the mode actually flips, so
                    // repeated layouts in the same mode post nothing.
                    if (layoutManager.minimalMode != useMinimalMode) {
                        layoutManager.minimalMode = useMinimalMode;
                        view.post(new LayoutRunnable(layoutManager, 5));
                    }
                    int widthChanged = right - left == oldRight - oldLeft ? 0 : one;
                    // In full mode a width change posts kind 6 even when the mode did not flip,
                    // and minimal mode never posts it.
                    if (!layoutManager.minimalMode && widthChanged != 0) {
                        view.post(new LayoutRunnable(layoutManager, 6));
                    }
                    return;
                }
            default:
                {
                    // Rebuilds the perspective projection for the new view size.
                    SceneCamera camera = (SceneCamera) target;
                    if (!camera.fixedProjection) {
                        SceneHost host = camera.host;
                        int width;
                        if (host != null) {
                            width = host.getView().getWidth();
                        } else {
                            // Without a host the size falls back to 1920 by 1080.
                            width = 1920;
                        }
                        SceneHost heightHost = camera.host;
                        int height;
                        if (heightHost != null) {
                            height = heightHost.getView().getHeight();
                        } else {
                            height = 1080;
                        }
                        // A zero width or height skips the update, which avoids a zero or infinite
                        // aspect and leaves the matrix with its previous values.
                        if (width != 0 && height != 0) {
                            float aspect = (float) width / height;
                            float near = camera.nearPlane;
                            float far = camera.farPlane;
                            float verticalFov = camera.verticalFov;
                            // Each check throws before any matrix element is written, so a bad
                            // field of view, aspect, near plane or far plane leaves the old matrix
                            // intact.
                            if (verticalFov <= 0.0F || verticalFov >= 180.0F) {
                                throw new IllegalArgumentException("Parameter \"verticalFovInDegrees\" is out of the valid range of (0, 180) degrees.");
                            }
                            if (aspect <= 0.0F) {
                                throw new IllegalArgumentException("Parameter \"aspect\" must be greater than zero.");
                            }
                            // Half the frustum height at the near plane. Right scales it by
                            // aspect, and left and bottom mirror them, giving a symmetric frustum.
                            // For example, a field of view of 90, near 0.1 and aspect 16/9 give a
                            // top of 0.1 and a right of about 0.178.
                            float frustumTop = (float) Math.tan(Math.toRadians(verticalFov) * 0.5) * near;
                            float frustumBottom = -frustumTop;
                            float frustumRight = aspect * frustumTop;
                            float frustumLeft = -frustumRight;
                            float[] matrix = camera.projectionMatrix.data;
                            if (frustumLeft == frustumRight || frustumBottom == frustumTop || near <= 0.0F || far <= near) {
                                throw new IllegalArgumentException("Invalid parameters to setPerspective, valid values:  width != height, bottom != top, near > 0.0f, far > near");
                            }
                            float inverseWidth = 1.0F / (frustumRight - frustumLeft);
                            float inverseHeight = 1.0F / (frustumTop - frustumBottom);
                            float inverseDepth = 1.0F / (far - near);
                            float doubleNear = 2.0F * near;
                            // Column-major OpenGL frustum layout, the same one Android's
                            // Matrix.frustumM fills. With the example above, element 0 is 2n/(r-l)
                            // = 0.5625, which equals 1/aspect, and element 5 is 1. Elements 8 and
                            // 9 are zero because the frustum is symmetric.
                            matrix[0] = doubleNear * inverseWidth;
                            matrix[1] = 0.0F;
                            matrix[2] = 0.0F;
                            matrix[3] = 0.0F;
                            matrix[4] = 0.0F;
                            matrix[5] = doubleNear * inverseHeight;
                            matrix[6] = 0.0F;
                            matrix[7] = 0.0F;
                            matrix[8] = (frustumRight + frustumLeft) * inverseWidth;
                            matrix[9] = (frustumTop + frustumBottom) * inverseHeight;
                            matrix[10] = -(far + near) * inverseDepth;
                            // The -1 copies -z into w, so the perspective divide shrinks more
                            // distant points.
                            matrix[11] = -1.0F;
                            matrix[12] = 0.0F;
                            matrix[13] = 0.0F;
                            matrix[14] = -2.0F * far * near * inverseDepth;
                            matrix[15] = 0.0F;
                            camera.nearPlane = near;
                            camera.farPlane = far;
                        }
                    }
                    return;
                }
        }
    }
}
