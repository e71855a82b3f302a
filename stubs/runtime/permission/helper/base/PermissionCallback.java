package runtime.permission.helper.base;

/**
 * Stand-in for a runtime-permission helper's callback: the answer to askPermissions.
 */
public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionPermanentlyDenied();
}
