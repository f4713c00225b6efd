/*
 * String helpers for showing personal names partly hidden, and for upper-casing text.
 */
package com.seltalio.plugin.afinal.kits;

import java.util.Locale;

public class StringKit {

    /**
     * Masks every character but the last with '*', e.g. "张三丰" gives "**丰"; "" stays "".
     */
    public static String replaceNameX(String name) {
        // Null and one-character names come back unchanged, so "张" stays "张" and is not masked.
        if (name == null || name.length() < 2) {
            return name;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            builder.append('*');
        }
        return builder.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 只取姓（第一个字），如 "张三" 得到 "张"
     */
    public static String replaceNameXing(String name) {
        // Null and empty names are returned as they are; otherwise only the first char is kept.
        if (name == null || name.isEmpty()) {
            return name;
        }
        return name.substring(0, 1);
    }

    public static String toUpperString(String str) {
        // Locale.ROOT keeps the result the same whatever the device language is.
        return str == null ? null : str.toUpperCase(Locale.ROOT);
    }
}
