package runtime.permission.helper.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for a runtime-permission helper's fragment, on Android's permission API: asks, through
 * the fragment, for the permissions that are not granted yet and answers through the callback.
 */
public class PermissionFragment extends Fragment {

    private static final int PERMISSION_REQUEST = 1;
    private PermissionCallback permissionCallback;

    public void askPermissions(String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_REQUEST);
                return;
            }
        }
        callback.onPermissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // No rationale after a refusal means "don't ask again": only the settings can grant it.
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    permissionCallback.onPermissionPermanentlyDenied();
                    return;
                }
                granted = false;
            }
        }
        if (granted) {
            permissionCallback.onPermissionGranted();
        } else {
            permissionCallback.onPermissionDenied();
        }
    }

    public void openAppSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
