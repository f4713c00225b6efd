/*
 * Stand-in for JPush's CustomMessage (no push service here): a custom (in-app) push message. The callers only log
 * and show it as text.
 */
package cn.jpush.android.api;

public class CustomMessage {
}
