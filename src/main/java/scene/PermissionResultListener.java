package scene;

/**
 * Receives the result of the AR fragment's permission request: the map of permission name to
 * granted flag (ActivityResultContracts.RequestMultiplePermissions).
 */
public interface PermissionResultListener {
    void onActivityResult(Object result);
}
