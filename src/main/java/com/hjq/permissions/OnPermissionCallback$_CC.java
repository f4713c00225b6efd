/*
 * Supplies a static default onDenied for OnPermissionCallback; the callback comes in as the first
 * argument, and the permission list and flag are ignored.
 */
package com.hjq.permissions;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.List;

@SynthesizedClassV2(kind = 7, versionHash = "15f1483824cf4085ddca5a8529d873fc59a8ced2cbce67fb2b3dd9033ea03442")
public final class OnPermissionCallback$_CC {
    // Default onDenied does nothing.
    public static void $default$onDenied(OnPermissionCallback callback, List permissions, boolean never) {
    }
}
