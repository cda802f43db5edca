// Stands in for TedPermission 2.x (com.gun0912.tedpermission), which Maven Central does not serve
// in this API: the callback of a permission check. Written from ImageCroppingActivity's use.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
