/*
 * Stand-in for umeng share's SHARE_MEDIA (no share service here): the platforms the callers share to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
