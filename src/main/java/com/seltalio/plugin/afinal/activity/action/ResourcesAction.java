/*
 * Resource lookups that all go through the one getContext() the implementer supplies.
 * ContextCompat handles drawables, colours and system services, so they also work on older API
 * levels.
 */
package com.seltalio.plugin.afinal.activity.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * 资源相关的意图
 */
public interface ResourcesAction {

    Context getContext();

    /**
     * 获取资源对象 Resources
     */
    default Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 获取字符串
     */
    default String getString(int id) {
        return getContext().getString(id);
    }

    default String getString(int id, Object... formatArgs) {
        // formatArgs are applied with String.format rules, so a string "%1$d items" with 3 gives
        // "3 items".
        return getResources().getString(id, formatArgs);
    }

    /**
     * 获取图像
     */
    default Drawable getDrawable(int id) {
        // The drawable is loaded with the context's current theme. An unknown id throws
        // Resources.NotFoundException.
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 获取颜色
     */
    default int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 获取系统服务
     */
    default <S> S getSystemService(Class<S> serviceClass) {
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
