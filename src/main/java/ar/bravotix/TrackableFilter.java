/*
 * Four Predicate checks chosen by kind, each comparing the tested object with target: an augmented
 * image's tracking method, a trackable's exact class, a trackable's tracking state against an
 * array, or a record's title. In the method and state checks a null target acts as a wildcard that
 * accepts everything.
 */
package ar.bravotix;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Trackable;
import com.google.ar.core.TrackingState;

import java.util.function.Predicate;

import app.ads.TimestampedRecord;

public final class TrackableFilter implements Predicate {
    // Selects which of the bundled checks this instance performs.
    public final int kind;
    public final Object target;

    public TrackableFilter(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                AugmentedImage.TrackingMethod trackingMethod = (AugmentedImage.TrackingMethod) this.target;
                AugmentedImage augmentedImage = (AugmentedImage) obj;
                if (trackingMethod == null || augmentedImage.getTrackingMethod() == trackingMethod) {
                    return true;
                }
                return false;
            case 1:
                // Exact class equality, so subclasses of the target class are rejected.
                return ((Class) this.target) == ((Trackable) obj).getClass();
            case 2:
                TrackingState[] trackingStates = (TrackingState[]) this.target;
                Trackable trackable = (Trackable) obj;
                if (trackingStates != null) {
                    for (TrackingState trackingState : trackingStates) {
                        // A null element also matches any state; for example {TRACKING, null}
                        // accepts a PAUSED trackable, while an empty array rejects all.
                        if (trackingState == null || trackable.getTrackingState() == trackingState) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            default:
                // equals is called on the tested record's title, so a null title there throws
                // NullPointerException.
                if (((TimestampedRecord) obj).title.equals(((TimestampedRecord) this.target).title)) {
                    return true;
                }
                return false;
        }
    }
}
