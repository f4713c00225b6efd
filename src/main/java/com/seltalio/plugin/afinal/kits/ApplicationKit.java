package com.seltalio.plugin.afinal.kits;

import android.app.Activity;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (registered by BaseActivity) and the trail of page labels reported for
 * analytics.
 */
public class ApplicationKit {

    /**
     * 两次返回键的最大间隔，毫秒
     */
    private static final long BACK_PRESSED_INTERVAL = 2000;

    private static final List<Activity> sActivityList = new ArrayList<>();

    private static final List<String> sLableList = new ArrayList<>();

    private static long sLastBackPressedTime = 0;

    public static void addActivity(Activity activity) {
        // An activity registered twice is kept once, so a single removeActivity drops it fully.
        if (!sActivityList.contains(activity)) {
            sActivityList.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        sActivityList.remove(activity);
    }

    /**
     * 关闭该页面并不再记录它
     */
    public static void finish(Activity activity) {
        sActivityList.remove(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭所有记录中的页面
     */
    public static void finishAllActivities() {
        // A copy is walked because finishing may lead to removeActivity calls.
        for (Activity activity : new ArrayList<>(sActivityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared here because finished activities may still be listed until their own
        // removeActivity call runs.
        sActivityList.clear();
    }

    /**
     * True when this press comes within BACK_PRESSED_INTERVAL of the previous one; the time of
     * this press is kept for the next call.
     */
    public static boolean isBackPressedTwice() {
        // Uptime is not moved by wall-clock changes, so the interval cannot jump.
        long now = SystemClock.uptimeMillis();
        // 0 means no earlier press. Presses at 10000 and 11500 ms are 1500 apart, so this returns
        // true. The time then resets to 0, so a third press starts a new pair.
        boolean twice = sLastBackPressedTime > 0 && now - sLastBackPressedTime <= BACK_PRESSED_INTERVAL;
        sLastBackPressedTime = twice ? 0 : now;
        return twice;
    }

    /**
     * 记录一个页面标签，最新的在末尾
     */
    public static void addLableList(String lable) {
        sLableList.add(lable);
    }

    public static List<String> getLableList() {
        // This is the live list, not a copy, so callers see later additions and can change it.
        return sLableList;
    }
}
