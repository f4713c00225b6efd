package com.seltalio.plugin.web.project_agreement

/**
 * The object the tax pages call as "doSomething" in the X5 WebView; each call goes to the screen's callback.
 */
class JavascriptInterface(private val callback: JavascriptCallback) {

    /**
     * The platform annotation is written out in full because this class has the same name.
     * CommonWebView only exposes methods that carry it.
     */
    @android.webkit.JavascriptInterface
    fun gotoRecyclingAuth() = callback.gotoRecyclingAuth()

    @android.webkit.JavascriptInterface
    fun goTabBarController() = callback.goTabBarController()

    interface JavascriptCallback {
        /**
         * 征信查询 跳转授权
         */
        fun gotoRecyclingAuth()

        /**
         * 切换tag
         */
        fun goTabBarController()
    }
}
