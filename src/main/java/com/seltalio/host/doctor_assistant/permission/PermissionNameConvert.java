/*
 * Maps Android permission strings to readable Chinese labels and joins them for display.
 * getPermissionString passes the list through permissionsToNames, which looks each permission up
 * in nameOf and keeps a label only the first time it appears. listToString then joins the labels
 * with "、". Permissions of one group share a label, so CAMERA plus both storage permissions give
 * two names.
 */
package com.seltalio.host.doctor_assistant.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns permission names into the words the user reads ("相机", "存储"), for the permission
 * prompts and toasts.
 */
public final class PermissionNameConvert {

    private PermissionNameConvert() {
    }

    /** The readable names of the permissions joined with "、". */
    public static String getPermissionString(Context context, List<String> permissions) {
        return listToString(context, permissionsToNames(context, permissions));
    }

    /** One readable name per kind of permission, without repeats. */
    public static List<String> permissionsToNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        // A null list gives no names, which listToString turns into "".
        if (permissions == null) {
            return names;
        }
        for (String permission : permissions) {
            String name = nameOf(permission);
            // Keeps the order of first appearance. For example, READ_EXTERNAL_STORAGE, CAMERA,
            // WRITE_EXTERNAL_STORAGE give "存储权限、相机权限".
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public static String listToString(Context context, List<String> names) {
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            // The separator goes only between names, so there is none at the start or end, and an
            // empty list yields "".
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(name);
        }
        return builder.toString();
    }

    private static String nameOf(String permission) {
        switch (permission) {
            case "android.permission.CAMERA":
                return "相机权限";
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
            case "android.permission.READ_MEDIA_IMAGES":
                return "存储权限";
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return "定位权限";
            case "android.permission.ACCESS_MEDIA_LOCATION":
                return "媒体位置权限";
            case "android.permission.RECORD_AUDIO":
                return "麦克风权限";
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.CALL_PHONE":
                return "电话权限";
            case "android.permission.BODY_SENSORS":
            case "android.permission.BODY_SENSORS_BACKGROUND":
                return "身体传感器权限";
            default:
                // Any other permission shows the text after its last dot, so
                // "android.permission.SEND_SMS" becomes "SEND_SMS". With no dot, lastIndexOf gives
                // -1 and the whole string is kept.
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
