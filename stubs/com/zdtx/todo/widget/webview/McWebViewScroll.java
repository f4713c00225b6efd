// Stands in for the widget library's McWebViewScroll: a WebView that reports its scrolling, and
// in particular reaching the top and the end of the page (used to unlock "agree" once the whole
// text was read).
package com.zdtx.todo.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class McWebViewScroll extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener listener;

    public McWebViewScroll(Context context) {
        super(context);
    }

    public McWebViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public McWebViewScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
        if (t + getHeight() >= contentHeight - 1) {
            listener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            listener.onPageTop(l, t, oldl, oldt);
        } else {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
