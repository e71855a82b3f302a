/*
 * If any permission is missing, the whole array is requested; the result reports blocked at the
 * first refusal that has no rationale, denied if any other refusal occurred or the results are
 * empty, and granted otherwise.
 */
package runtime.permissions.helper.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for a runtime-permission helper's activity, on Android's permission API: asks for the
 * permissions that are not granted yet and answers through the callback.
 */
public class BasePermissionActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST = 1;
    private PermissionCallback permissionCallback;

    public void requestAppPermissions(String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                return;
            }
        }
        callback.onPermissionsGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // No rationale after a refusal means "don't ask again": only the settings can grant it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    permissionCallback.onPermissionsBlocked();
                    return;
                }
                granted = false;
            }
        }
        if (granted) {
            permissionCallback.onPermissionsGranted();
        } else {
            permissionCallback.onPermissionsDenied();
        }
    }

    public void openAppSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
