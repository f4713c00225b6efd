// Stands in for XXPermissions' OnPermissionCallback: the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all of the requested permissions were granted; all is true when none is missing. */
    void onGranted(List<String> permissions, boolean all);

    /** Permissions were refused; never is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
        // The body lives in the desugaring companion kept in src/main/java.
        OnPermissionCallback$_CC.$default$onDenied(this, permissions, never);
    }
}
