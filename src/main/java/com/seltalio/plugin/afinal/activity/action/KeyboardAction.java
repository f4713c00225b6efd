/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager taken from the given
 * view's context. Each method does nothing for a null view or when the service is unavailable.
 */
package com.seltalio.plugin.afinal.activity.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘相关的意图
 */
public interface KeyboardAction {

    /**
     * 显示软键盘
     */
    default void showKeyboard(View view) {
        if (view == null) return ;
        InputMethodManager imm = ((InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // Flag 0 asks for a plain, non-forced show. The input method acts only on the view that is
        // currently taking input.
        if (imm != null) imm.showSoftInput(view, 0);
    }

    /**
     * 隐藏软键盘
     */
    default void hideKeyboard(View view) {
        if (view == null) return ;
        InputMethodManager imm = ((InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // HIDE_NOT_ALWAYS hides a keyboard opened with flag 0, as showKeyboard does, but not one
        // opened with SHOW_FORCED.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 切换软键盘显示与隐藏状态
     */
    default void toggleSoftInput(View view) {
        if (view == null) return ;
        InputMethodManager imm = ((InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // The view is used only to reach the manager. The toggle applies to whichever window
        // currently has the keyboard.
        if (imm != null) imm.toggleSoftInput(0, 0);
    }
}
