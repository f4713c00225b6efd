/*
 * post and postDelayed both lead to postAtTime, so every task reaches the shared main-thread
 * handler the same way. removeCallbacks clears them by the implementer's token.
 */
package com.seltalio.plugin.afinal.activity.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Handler 意图：任务都投递到主线程，并以实现者自身作为 token，便于 removeCallbacks() 一次移除
 */
public interface HandlerAction {

    /**
     * An interface field is static, so all implementers share this one handler. The per-object
     * token keeps their tasks apart.
     */
    Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 投递到主线程尽快执行
     */
    default void post(Runnable r) {
        postDelayed(r, 0);
    }

    /**
     * 延迟一段时间执行
     */
    default void postDelayed(Runnable r, long delayMillis) {
        // A negative delay is clamped to zero, so -500 runs as soon as possible.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * 在指定的时间执行（uptimeMillis 为开机后的毫秒数，已过去的时间点会立即执行）
     */
    default void postAtTime(Runnable r, long uptimeMillis) {
        HANDLER.postAtTime(r, this, uptimeMillis);
    }

    /**
     * 移除当前对象投递的全部任务
     */
    default void removeCallbacks() {
        // This removes messages whose token is this object, leaving other implementers' tasks in
        // place.
        HANDLER.removeCallbacksAndMessages(this);
    }
}
