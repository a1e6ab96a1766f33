/*
 * Stream helpers over ARCore trackables built from TrackableFilter and TrackableMapper:
 * selectTrackables filters by state, then exact class, then casts, and selectByStateAndMethod
 * narrows a collection to augmented images in one state with a given tracking method and returns
 * them as a list.
 */
package ar.bravotix;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.TrackingState;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class TrackableStreams {
    public static Stream selectTrackables(Stream stream, Class cls, TrackingState... trackingStates) {
        // Passing no states gives an empty array that rejects everything, while a null array
        // accepts all.
        return stream.filter(new TrackableFilter(2, trackingStates)).filter(new TrackableFilter(1, cls)).map(new TrackableMapper(0, cls));
    }

    public static Collection selectByStateAndMethod(Collection collection, TrackingState trackingState, AugmentedImage.TrackingMethod trackingMethod) {
        // A null state or null tracking method matches any value.
        return (Collection) selectTrackables(collection.stream(), AugmentedImage.class, trackingState).filter(new TrackableFilter(0, trackingMethod)).collect(Collectors.toList());
    }
}
