// Stands in for TedPermission 2.x (com.gun0912.tedpermission), not served by Maven Central in the
// API the app calls: the answer to a permission check.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
