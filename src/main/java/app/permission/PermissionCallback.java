/*
 * Receives a permission request's outcome: either all granted, or the names still denied.
 */
package app.permission;

import java.util.List;

public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
