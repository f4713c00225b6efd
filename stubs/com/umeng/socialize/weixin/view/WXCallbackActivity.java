/*
 * Stand-in for umeng share's WXCallbackActivity, the screen WeChat calls back after a share. No WeChat runs here,
 * so there is never an answer to take: it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
