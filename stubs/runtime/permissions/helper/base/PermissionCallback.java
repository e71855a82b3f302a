package runtime.permissions.helper.base;

/**
 * Stand-in for a runtime-permission helper's callback: the answer to requestAppPermissions.
 */
public interface PermissionCallback {

    void onPermissionsGranted();

    void onPermissionsDenied();

    void onPermissionsBlocked();
}
