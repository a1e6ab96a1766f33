package app.ar;

import app.ads.Customer;

/**
 * The AR fragment's overlay listener: ring markers of customers over the scene.
 */
public interface ArMarkerListener {
    void addRingMarker(float x, float y, Customer customer);

    void removeRingMarker(String customerHash);
}
