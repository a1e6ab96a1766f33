package app.ar;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

import scene.PermissionResultListener;

/**
 * Receives the map of permission name to granted flag from a multiple-permission request.
 */
public final class CameraPermissionCallback implements PermissionResultListener, ActivityResultCallback {
    public final ArFragmentBase fragment;

    public CameraPermissionCallback(ArFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object map) {
        // Each entry goes to DispatchingBiConsumer kind 0, the permission handling for this
        // fragment.
        ArFragmentBase fragment = this.fragment;
        ((Map) map)
            .forEach(
                new DispatchingBiConsumer(
                    0,
                    fragment));
    }
}
