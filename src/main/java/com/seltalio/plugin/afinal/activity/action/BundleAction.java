/*
 * Reads typed values out of the Bundle that the implementer returns from getBundle(). Each
 * one-argument getter passes a default of zero or false to its two-argument form. Each getter
 * checks for a null bundle before reading, so a missing bundle gives the default, and object
 * getters return null. BaseFragment supplies its fragment arguments as that bundle.
 */
package com.seltalio.plugin.afinal.activity.action;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public interface BundleAction {

    /**
     * 获取 Bundle 参数
     */
    Bundle getBundle();

    /**
     * 获取 int 数据
     */
    default int getInt(String key) {
        // A stored 0 and an absent key both come back as 0, so callers can't tell them apart.
        return getInt(key, 0);
    }

    default int getInt(String key, int defaultValue) {
        // getBundle() may return null, for example for a fragment created without arguments.
        // Bundle itself returns defaultValue when the key is missing or holds another type.
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    /**
     * 获取 long 数据
     */
    default long getLong(String key) {
        return getLong(key, 0);
    }

    default long getLong(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        // The int default is widened to long, so getLong("k", 5) on an empty bundle gives 5L.
        return bundle.getLong(key, defaultValue);
    }

    /**
     * 获取 float 数据
     */
    default float getFloat(String key) {
        return getFloat(key, 0);
    }

    default float getFloat(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        // The int default is widened to float, so a default of 2 comes back as 2.0f.
        return bundle.getFloat(key, defaultValue);
    }

    /**
     * 获取 double 数据
     */
    default double getDouble(String key) {
        return getDouble(key, 0);
    }

    default double getDouble(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(key, defaultValue);
    }

    /**
     * 获取 boolean 数据
     */
    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    default boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    default String getString(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            // Object getters have no default: null means either no bundle or no such key.
            return null;
        }
        return bundle.getString(key);
    }

    default <P extends Parcelable> P getParcelable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(key);
    }

    default <S extends Serializable> S getSerializable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        // The cast is unchecked. A stored value of another Serializable type only fails with
        // ClassCastException where the caller assigns the result.
        return (S) bundle.getSerializable(key);
    }

    default ArrayList<String> getStringArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getStringArrayList(key);
    }

    default ArrayList<Integer> getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }
}
