package app.ar;

/**
 * The screen that takes over the AR fragment's scene view once the view is created
 * (ArSceneFragment.onViewCreated; it must be the ArActivity).
 */
public interface ArSceneHost {
}
