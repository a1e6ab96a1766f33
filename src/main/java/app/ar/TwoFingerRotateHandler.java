package app.ar;

import android.view.MotionEvent;

import gesture.CompanySheetBinding;
import math.Vector3;
import util.FloatUtils;

/**
 * Follows two pointers and only starts rotating once their line has turned at least 15 degrees
 * from where it began; after that it reports the turn step by step.
 */
public final class TwoFingerRotateHandler extends GestureHandler{
    public final Vector3 startPoint1, prevPoint1, startPoint2, prevPoint2;
    public final int pointerId1, pointerId2;

    public float rotation;

    public TwoFingerRotateHandler(CompanySheetBinding pointers, MotionEvent motionEvent, int pointerId2) {
        super(pointers);

        // The first pointer is the one whose event built this handler; the caller gives the
        // second.
        this.pointerId1 = motionEvent.getPointerId(motionEvent.getActionIndex());
        this.pointerId2 = pointerId2;

        startPoint1 = CompanySheetBinding.positionOf(motionEvent, pointerId1);
        startPoint2 = CompanySheetBinding.positionOf(motionEvent, pointerId2);

        // New objects, so calling set() on the previous points leaves the start points fixed.
        prevPoint1 = new Vector3(startPoint1);
        prevPoint2 = new Vector3(startPoint2);
    }

    // Signed angle in degrees between the line through the first pair of points and the line through the second pair.
    public static float angleBetween(
        Vector3 initialPoint1, Vector3 endPoint1, Vector3 initialPoint2, Vector3 endPoint2) {
        Vector3 vec1 = Vector3.subtract(initialPoint1, endPoint1).normalized();
        Vector3 vec2 = Vector3.subtract(initialPoint2, endPoint2).normalized();

        // Sign of the 2D cross product picks clockwise or counterclockwise; z is ignored, and a
        // zero sign for parallel or opposite lines makes the result 0.
        float direction = Math.signum(vec2.x * vec1.y - vec2.y * vec1.x);

        // About 1 after normalizing, or near 0 when a pair of points coincided, which yields an
        // angle of 0.
        float mag = vec1.length() * vec2.length();
        float angle;
        if (FloatUtils.almostEqual(mag, 0.0F)) {
            angle = 0.0F;
        } else {
            float cosine = Vector3.dot(vec1, vec2) / mag;
            // Clamped to [-1, 1] because rounding can push the ratio just past 1, where acos gives
            // NaN; a cosine of 0.5 gives 60 degrees.
            angle = (float) Math.toDegrees((float) Math.acos(Math.min(1.0F, Math.max(-1.0F, cosine))));
        }

        return angle * direction;
    }

    @Override
    public boolean shouldStartRotate(MotionEvent event) {
        CompanySheetBinding pointers = gesturePointers;
        // Detection runs only while neither pointer is held by another gesture; otherwise this
        // handler cancels.
        if (!pointers.isPointerRetained(pointerId1) && !pointers.isPointerRetained(pointerId2)) {

            int pointerId = event.getPointerId(event.getActionIndex());
            int action = event.getActionMasked();

            if (action == MotionEvent.ACTION_CANCEL) {
                cancel();
                return false;
            }

            // Lifting either tracked finger before the threshold cancels; lifting other fingers
            // does not.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
                && (pointerId == pointerId1 || pointerId == pointerId2)) {
                cancel();
                return false;
            }

            if (action != MotionEvent.ACTION_MOVE) {
                return false;
            }

            Vector3 point1 = CompanySheetBinding.positionOf(event, pointerId1);
            Vector3 point2 = CompanySheetBinding.positionOf(event, pointerId2);

            Vector3 translation1 = Vector3.subtract(point1, prevPoint1);
            Vector3 translation2 = Vector3.subtract(point2, prevPoint2);

            // Updated before the stillness test, so the next move is measured from this event.
            prevPoint1.set(point1);
            prevPoint2.set(point2);

            // & binds tighter than ||, so this is true when either finger, on all three axes, did
            // not move; a still finger blocks the start.
            if (FloatUtils.almostEqual(translation1.x, 0.0F) &
                FloatUtils.almostEqual(translation1.y, 0.0F) &
                FloatUtils.almostEqual(translation1.z, 0.0F) ||
                FloatUtils.almostEqual(translation2.x, 0.0F) &
                FloatUtils.almostEqual(translation2.y, 0.0F) &
                FloatUtils.almostEqual(translation2.z, 0.0F)) {
                return false;
            }

            // Measured against the start points, so slow turns add up; 15 degrees either way
            // starts rotation.
            return !(Math.abs(
                angleBetween(point1, point2, startPoint1, startPoint2)) < 15.0F);
        }
        cancel();
        return false;
    }

    @Override
    public GestureHandler asGesture() {
        return this;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void releasePointers() {
        CompanySheetBinding pointers = gesturePointers;
        pointers.releasePointer(pointerId1);
        pointers.releasePointer(pointerId2);
    }

    @Override
    public void acquirePointers(MotionEvent motionEvent) {
        CompanySheetBinding pointers = gesturePointers;
        pointers.acquirePointer(pointerId1);
        pointers.acquirePointer(pointerId2);
    }

    @Override
    public boolean updateRotation(MotionEvent event) {
        int pointerId = event.getPointerId(event.getActionIndex());
        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_CANCEL) {
            cancel();
            return false;
        }

        // Once rotating, lifting a tracked finger completes the gesture rather than cancelling it.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
            && (pointerId == pointerId1 || pointerId == pointerId2)) {
            complete();
            return false;
        }

        if (action != MotionEvent.ACTION_MOVE) {
            return false;
        }

        Vector3 point1 = CompanySheetBinding.positionOf(event, pointerId1);
        Vector3 point2 = CompanySheetBinding.positionOf(event, pointerId2);

        // Angle since the previous move only, not the total from the start.
        rotation = angleBetween(point1, point2, prevPoint1, prevPoint2);

        prevPoint1.set(point1);
        prevPoint2.set(point2);
        return true;
    }
}
