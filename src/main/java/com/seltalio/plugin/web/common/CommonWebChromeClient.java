/*
 * Handles a WebView's browser-level callbacks. When the view is a CommonWebView, progress and
 * title events re-run its JavaScript interface injection, and each JS prompt is first offered to
 * its interface handler before default handling. Geolocation requests are refused and file chooser
 * requests are claimed without showing a chooser.
 */
package com.seltalio.plugin.web.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CommonWebChromeClient extends WebChromeClient
{

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any exception from injection is printed and swallowed, so the superclass progress
        // handling below still runs.
        try {
            if (view instanceof CommonWebView) {
                ((CommonWebView) view).injectJavascriptInterfaces();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        try {
            if (view instanceof CommonWebView) {
                // True means the prompt was consumed as an interface call, so no default prompt
                // dialog appears; false or an exception falls through to the superclass.
                if(((CommonWebView) view).handleJsInterface(view, url, message, defaultValue, result)){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Unlike the other overrides, this one does not call the superclass after injecting.
        try {
            if (view instanceof CommonWebView) {
                ((CommonWebView) view).injectJavascriptInterfaces();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Both allow and retain are false, so the origin is refused now and will be asked again on
        // its next request.
        callback.invoke(origin, false, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the request is handled, yet no chooser is shown and
        // filePathCallback is not called here.
        return true;
    }


}
