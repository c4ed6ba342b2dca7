/*
 * Outcome of a permission request: all granted, or the list of denied permissions.
 */
package com.obdatix.lib.base.permission;

import java.util.List;

public interface PermissionCallback {

    void onGranted();

    void onDenied(List<String> permissions);
}
