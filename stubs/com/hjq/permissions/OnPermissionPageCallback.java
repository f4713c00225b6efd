// Stands in for XXPermissions' OnPermissionPageCallback: told on return from the settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    /** Every permission asked for is granted now. */
    void onGranted();

    /** Some are still missing. */
    void onDenied();
}
