/*
 * Stand-in for JPush's NotificationMessage (no push service here): a notification's title, text and extras (JSON).
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
