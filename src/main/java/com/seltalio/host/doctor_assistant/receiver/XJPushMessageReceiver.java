/*
 * Receives JPush callbacks; most of them only log what arrived. A custom message is shown as a
 * toast. An opened notification is reported to analytics, and its extras JSON is parsed for
 * linkType, linkUrl, title, projectId and projectType. The linkType then picks an App or activity
 * navigation. Every navigation runs inside a catch-all handler that only logs, so a bad payload
 * never escapes the callback.
 */
package com.seltalio.host.doctor_assistant.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSONObject;
import com.seltalio.host.doctor_assistant.App;
import com.seltalio.host.doctor_assistant.HostAppApi;
import com.seltalio.host.doctor_assistant.splash.SplashActivity;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.log.ELog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 用户自定义的广播接收器
 */
public class XJPushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "XJPushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {

        // Analytics tracking is skipped when either argument is null, yet the code below still
        // runs.
        if (context != null && message != null) {
            PushAutoTrackHelper.trackJPushAppOpenNotification(message.notificationExtras, message.notificationTitle, message.notificationContent, null);
        }

        Log.e(TAG, "[onNotifyMessageOpened] " + message);

        try {

            // A null message throws here and ends up in the outer Throwable handler, which logs
            // it.
            JSONObject json = JSONObject.parseObject(message.notificationExtras);

            // Missing or empty extras parse to null, and the method ends without reporting or
            // navigating.
            if (json == null)
                return;

            String linkType = "";
            String linkUrl = "";
            String title = "";
            // -1 is the value passed on when the id is absent, empty or not an integer.
            int projectId = -1;
            int projectType = -1;
            if (json.get("linkType") != null)
                linkType = json.get("linkType").toString();


            if (json.get("linkUrl") != null)
                linkUrl = json.get("linkUrl").toString();

            if (json.get("title") != null)
                title = json.get("title").toString();

            // Parse failures are caught here, so a bad projectId alone does not stop the
            // navigation; for example "12" gives 12 and "abc" gives -1.
            try {
                if (json.get("projectId") != null && !json.get("projectId").toString().isEmpty())
                    projectId = Integer.parseInt(json.get("projectId").toString());

            } catch (Throwable e) {
                projectId = -1;
            }

            try {
                if (json.get("projectType") != null && !json.get("projectType").toString().isEmpty())
                    projectType = Integer.parseInt(json.get("projectType").toString());

            } catch (Throwable e) {
                projectType = -1;
            }


            Log.e(TAG, "[onNotifyMessageOpened-linkType] " + linkType);
            Log.e(TAG, "[onNotifyMessageOpened-linkUrl] " + linkUrl);

            // Each opened notification with valid extras is reported before dispatch, even when
            // its linkType matches no case.
            HostAppApi.Companion.bulider().reportSensor("推送");


            // Type codes compare as strings: "1" reopens the splash screen in a new task, which is
            // needed when starting from a non-activity context. Types "2" to "7" call App
            // navigation methods. Any other value, including the empty default, does nothing.
            switch (linkType) {
                case "1":
                {
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                case "2":
                {
                    App.Companion.get().gotoTask();
                    return;
                }
                case "3":
                {
                    App.Companion.get().userRz();
                    return;
                }
                case "4":
                {
                    App.Companion.get().zbKh();
                    return;
                }
                // The title and linkUrl come straight from the extras, and each default to an
                // empty string.
                case "5": //h5链接跳转
                {
                    try {
                        App.Companion.get().gotoUrl(title, linkUrl);
                    } catch (Exception e) {

                    }
                    return;
                }
                case "6": //钱包跳转
                {
                    try {
                        App.Companion.get().gotoWallet();
                    } catch (Exception e) {

                    }
                    return;
                }
                case "7": //任务列表
                {
                    try {
                        // projectId and projectType may be -1 when the payload lacks them.
                        App.Companion.get().gotoTaskList(projectId, projectType, title);
                    } catch (Exception e) {

                    }
                    return;
                }


            }


        } catch (Throwable err) {
            ELog.e(TAG, err.toString());
        }

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");

        // The extra named by the JPush action key tells which notification button was pressed.
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // All three known button values and the fallback only log.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }


    /**
     * The toast shows the whole CustomMessage as text through its toString.
     */
    private void processCustomMessage(Context context, CustomMessage message) {

        EToast.showToast(message.toString());
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Calls the base implementation before logging, so the base behaviour is kept.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

}
