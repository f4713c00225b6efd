/*
 * Callback receiving the view that was clicked.
 */
package com.seltalio.plugin.wallet.view;

import android.view.View;

public interface OnAdcCallback {
    public void onclickAdcView(View view);
}
