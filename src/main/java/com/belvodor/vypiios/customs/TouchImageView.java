/*
 * An image view that draws through its own matrix so that gesture helpers can zoom and pan it.
 * ScaleListener, TapGestureListener and ImageTouchListener each receive this view and work on its
 * public state: matrix, currentZoom, touch points and touchMode. onMeasure fits and centers the
 * drawable while unzoomed, and fixTranslation keeps the scaled content within the view bounds.
 * Each invalidate also runs an optional listener for SceneSurface users.
 */
package com.belvodor.vypiios.customs;

import app.ar.TapGestureListener;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.gestures.ScaleListener;

import app.media.ImageTouchListener;
import app.media.SceneSurface;

public class TouchImageView extends AppCompatImageView implements SceneSurface {
    public Matrix matrix;

    public int touchMode = 0;

    public final PointF lastTouch = new PointF();
    public final PointF startTouch = new PointF();

    public int viewWidth;
    public int viewHeight;

    /**
     * Default upper zoom limit; setMaxZoom changes it.
     */
    public float maxZoom = 3.0f;

    public float[] matrixValues;

    /**
     * Size of the fitted image at zoom 1, set by onMeasure; fixTranslation multiplies it by
     * currentZoom.
     */
    public float contentWidth;
    public float contentHeight;

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public float currentZoom = 1.0f;

    /**
     * Holds only the last measured height.
     */
    public int lastMeasureSize;

    public Runnable invalidateListener;

    public TouchImageView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        super.setClickable(true);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new TapGestureListener(1, this));

        matrix = new Matrix();

        // Scratch buffer for the nine entries of the 3x3 matrix, reused by fixTranslation.
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // The MATRIX scale type makes the view draw with the image matrix instead of a built-in
        // fit.
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new ImageTouchListener(this));
    }

    public void fixTranslation() {
        matrix.getValues(matrixValues);

        float translationX = matrixValues[Matrix.MTRANS_X];
        float translationY = matrixValues[Matrix.MTRANS_Y];

        float dx = 0;
        // Bound by width
        float minX = viewWidth - contentWidth * currentZoom, maxX = 0.0f;
        // Content narrower than the view may sit anywhere inside it, from 0 to the leftover width.
        if (contentWidth * currentZoom <= viewWidth) {
            minX = 0.0f;
            maxX = viewWidth - contentWidth * currentZoom;
        }

        if (translationX < minX)
            dx = -translationX + minX;
        else if (translationX > maxX)
            dx = -translationX + maxX;

        float dy = 0;

        // Bound by height
        float minY = viewHeight - contentHeight * currentZoom, maxY = 0.0f;
        if (contentHeight * currentZoom <= viewHeight) {
            minY = 0.0f;
            maxY = viewHeight - contentHeight * currentZoom;
        }

        if (translationY < minY)
            dy = -translationY + minY;
        else if (translationY > maxY)
            dy = -translationY + maxY;

        if (dx != 0 || dy != 0)
            matrix.postTranslate(dx, dy);
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    @Override
    public void invalidate() {
        if (invalidateListener != null)
            invalidateListener.run();
        super.invalidate();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        viewWidth = MeasureSpec.getSize(widthSpec);
        viewHeight = MeasureSpec.getSize(heightSpec);

        // Fit the image into the view and center it
        if (lastMeasureSize != viewWidth || lastMeasureSize != viewHeight) {
            if (viewWidth != 0 && viewHeight != 0) {
                lastMeasureSize = viewHeight;

                // The image is refit only while unzoomed, so a re-measure keeps the user's zoom.
                if (currentZoom == 1.0f) {
                    Drawable drawable = getDrawable();

                    // Without a drawable of known size, both the fit and the clamp are skipped for
                    // this pass.
                    if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
                        return;

                    int bmWidth = drawable.getIntrinsicWidth();
                    int bmHeight = drawable.getIntrinsicHeight();

                    float scaleX = viewWidth / (float) bmWidth;
                    float scaleY = viewHeight / (float) bmHeight;

                    // The smaller ratio fits the whole image; for example, a 2000x500 drawable in
                    // a 1000x500 view gets 0.5 and shows as 1000x250, with 125 px of space above
                    // and below.
                    float scale = Math.min(scaleX, scaleY);

                    matrix.setScale(scale, scale);

                    float redundantYSpace = viewHeight - scale * (float) bmHeight;
                    float redundantXSpace = viewWidth - scale * (float) bmWidth;

                    redundantYSpace /= 2.f;
                    redundantXSpace /= 2.f;

                    matrix.postTranslate(redundantXSpace, redundantYSpace);
                    // These equal the scaled image size, 1000x250 in the example above.
                    contentWidth = viewWidth - redundantXSpace * 2;
                    contentHeight = viewHeight - redundantYSpace * 2;
                    setImageMatrix(matrix);
                }

                // Clamps whatever translation the matrix holds, either after a refit or at the
                // current zoom.
                fixTranslation();
                setImageMatrix(matrix);
            }
        }

    }


    @Override
    public void setInvalidateListener(Runnable listener) {
        invalidateListener = listener;
    }
}
