/*
 * Stand-in for JPush's CmdMessage (no push service here): the result of a push command. The callers only log it.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
