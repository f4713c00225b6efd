/*
 * Serves as the object whose @JavascriptInterface methods page scripts call by name. It relays
 * each call to one of two host listeners, turning "true"/"false" strings into booleans where
 * needed. Every method checks its listener for null first, so calls made before a setter runs are
 * silently dropped. Most calls go to eyWebLister. Only gotoRecyclingAuth uses taxWebLister alone,
 * and only goTabBarController uses both. Android runs interface methods on a background bridge
 * thread, not the UI thread, so listeners must post any view work themselves.
 */
package com.seltalio.plugin.web.common;

import android.webkit.JavascriptInterface;

public class EWebviewHand {
    /**
     * Main receiver; it stays null until setEyWebLister is called.
     */
    private EyWebLister eyWebLister;
    /**
     * Secondary receiver, used only by gotoRecyclingAuth and goTabBarController.
     */
    private TaxWebLister taxWebLister;
    public void setEyWebLister(EyWebLister eyWebLister) {
        this.eyWebLister = eyWebLister;
    }

    public void setTaxWebLister(TaxWebLister taxWebLister){
        this.taxWebLister = taxWebLister;
    }


    @JavascriptInterface
    public void initData(String htmlWord) {
        if (eyWebLister != null) {
            eyWebLister.initData(htmlWord);
        }
    }

    //抬头名称
    @JavascriptInterface
    public void titleName(String htmlWord) {
        if (eyWebLister != null) {
            eyWebLister.setWebTitle(htmlWord);
        }
    }

    //返回事件
    @JavascriptInterface
    public void goBack() {
        if (eyWebLister != null) {
            eyWebLister.goBack();
        }
    }

    //分享事件
    @JavascriptInterface
    public void showShare(String htmlWord) {
        if (eyWebLister != null) {
            // Only the exact string "true" yields true, so "TRUE" or "1" give false; a null from
            // the script throws NullPointerException inside the bridge call.
            eyWebLister.showShare(htmlWord.equals("true"));
        }
    }

    //返回事件显示隐藏 true 显示返回按钮 false 显示关闭按钮
    @JavascriptInterface
    public void showBack(String htmlWord) {
        if (eyWebLister != null) {
            // Same string test as showShare; true asks the listener for a back button, false for a
            // close button.
            eyWebLister.showBack(htmlWord.equals("true"));
        }
    }

    //第三个抬头
    @JavascriptInterface
    public void navName(String htmlWord, String selector) {
        if (eyWebLister != null) {
            // Both strings go through unchanged, with no parsing of selector.
            eyWebLister.setTitleAction(htmlWord, selector);
        }
    }

    //原生动作，data参数不转发
    @JavascriptInterface
    public void AndroidViewAction(int type, String className, Object data) {
        // The bridge picks an overload by argument count, so JS AndroidViewAction(1, "A", x) lands
        // here and x is dropped.
        if (eyWebLister != null) {
            eyWebLister.AndroidViewAction(type, className);
        }
    }

    @JavascriptInterface
    public void AndroidViewAction(int type, String className) {
        if (eyWebLister != null) {
            eyWebLister.AndroidViewAction(type, className);
        }
    }

    //原生动作，className为空
    @JavascriptInterface
    public void AndroidViewAction(int type) {
        if (eyWebLister != null) {

            // With only a type from the script, className becomes "", so the listener always
            // receives two arguments.
            eyWebLister.AndroidViewAction(type, "");
        }
    }

    @JavascriptInterface
    public void share() {
        if (eyWebLister != null) {
            eyWebLister.share();
        }
    }

    @JavascriptInterface
    public void camera() {
        if (eyWebLister != null) {
            eyWebLister.camera();
        }
    }

    @JavascriptInterface
    public void taskPhoto() {
        if (eyWebLister != null) {
            eyWebLister.taskPhoto();
        }
    }

    @JavascriptInterface
    public void useIM() {
        if (eyWebLister != null) {
            eyWebLister.useIM();
        }
    }

    @JavascriptInterface
    public void jumpProject() {
        if (eyWebLister != null) {
            eyWebLister.jumpProject();
        }
    }

    @JavascriptInterface
    public void goTabBarController() {
        // Both receivers are notified in turn, eyWebLister first; either may be unset
        // independently.
        if (eyWebLister != null) {
            eyWebLister.goTabBarController();
        }

        if(taxWebLister != null){
            taxWebLister.goTabBarController();
        }
    }

    //获取定位
    @JavascriptInterface
    public void getLocation() {
        if (eyWebLister != null) {
            eyWebLister.getLocation();
        }
    }

    @JavascriptInterface
    public void customerCallback(String appCallbackInfo) {
        if (eyWebLister != null) {
            eyWebLister.customerCallback(appCallbackInfo);
        }
    }

    /**
     * 显示菊花
     */
    @JavascriptInterface
    public void showProgress() {
        if (eyWebLister != null) {
            eyWebLister.showProgress();
        }
    }

    /**
     * 隐藏菊花
     */
    @JavascriptInterface
    public void hideProgress() {
        if (eyWebLister != null) {
            eyWebLister.hideProgress();
        }
    }

    /**是否显示Title控制
     * @param showPage：true 显示  false 不显示
     */
    @JavascriptInterface
    public void showTitle(String showPage) {
        if (eyWebLister != null) {
            // A null showPage throws here just as in showShare.
            eyWebLister.showTitle(showPage.equals("true"));
        }
    }

    /**
     * 上传换证件页面回调
     */
    @JavascriptInterface
    public void pushCollectionPage() {
        if (eyWebLister != null) {
            // The script-side name differs from the listener method; the default
            // OperatorPerfectInfoView does nothing unless overridden.
            eyWebLister.OperatorPerfectInfoView();
        }
    }


    /**
     * 开通钱包
     */
    @JavascriptInterface
    public void gotoOpenWalletPage() {
        if (eyWebLister != null) {
            eyWebLister.gotoOpenWalletPage();
        }
    }

    /**是否在发现页面点击id返回栏
     */
    @JavascriptInterface
    public void doFinsh(String type) {
        if (eyWebLister != null) {
            // Maps "true" to true and anything else to false before calling the listener.
            eyWebLister.doFinsh(type.equals("true"));
        }
    }

    //无登录授权调用H5人脸识别
    @JavascriptInterface
    public void faceComplete(String data) {
        if (eyWebLister != null) {
            eyWebLister.faceComplete(data);
        }
    }

    //未登录授权调用前登录人脸识别
    @JavascriptInterface
    public void faceCompleteLogin(String data) {
        if (eyWebLister != null) {
            eyWebLister.faceCompleteLogin(data);
        }
    }

    @JavascriptInterface
    public void newWebviewIntent(String data){
        if (eyWebLister != null) {
            eyWebLister.newWebviewIntent(data);
        }
    }

    /**
     * 跳转入驻页面
     */
    @JavascriptInterface
    public void gotoSettledPage(String data) {
        if (eyWebLister != null) {
            eyWebLister.gotoSettledPage(data);
        }
    }

    @JavascriptInterface
    public void gotoRecyclingAuth() {
        // Routed only to taxWebLister, so this is a no-op when only eyWebLister is set.
        if (taxWebLister != null) {
            taxWebLister.gotoRecyclingAuth();
        }
    }

    @JavascriptInterface
    public void gotoTaxCheck(String type) {
        // Goes to eyWebLister, whose default gotoTaxCheck does nothing unless an implementer
        // overrides it.
        if (eyWebLister != null) {
            eyWebLister.gotoTaxCheck(type);
        }
    }



    /**
     * Listener for the tax flow; both methods are abstract, so an implementer must supply each
     * one.
     */
    public interface TaxWebLister {
        /**
         * 征信查询 跳转授权
         */
        void gotoRecyclingAuth();

        /**
         * 切换tag
         **/
        void goTabBarController();

    }

    /**
     * Main callback set for page actions; default methods do nothing, so implementers need only
     * override the abstract ones. showBack takes a boxed Boolean, filled by autoboxing from the
     * caller's boolean.
     */
    public interface EyWebLister {

        /**
         * 换证件页面回调
         */
        default void OperatorPerfectInfoView() {

        }

        /**
         * 原生动作回调
         */
        void AndroidViewAction(int actionType, String className);
        /**
         * 返回事件
         **/
        void goBack();

        /**
         * 分享事件
         **/
        void share();

        /**
         * 相机
         **/
        void camera();

        void taskPhoto();

        /**
         * im咨询
         **/
        void useIM();

        /**
         * 项目详情
         **/
        void jumpProject();

        /**
         * 税务自查
         **/
        default void gotoTaxCheck(String type) {}

        /**
         * 获取定位
         **/
        void getLocation();

        /**
         * 切换tag
         **/
        void goTabBarController();

        /**
         * 回调数据
         **/
        void customerCallback(String s);

        /**
         * 显示菊花
         **/
        void showProgress();

        /**
         * 抬头名称
         **/
        void setWebTitle(String name);

        /**
         * 是否显示分享
         **/
        void showShare(boolean show);

        /**
         * 显示返回还是显示关闭
         **/
        void showBack(Boolean show);

        /**
         *页面更改，直接调用其他webview
         **/
        default void newWebviewIntent(String url) {}

        /**
         * 第三个Tab的响应
         **/
        void setTitleAction(String htmlWord, String selector);

        /**
         * 是否显示title控制
         **/
        default void showTitle(boolean show) {

        }

        /**
         * 隐藏菊花
         **/
        void hideProgress();

        /**
         * 初始化数据
         **/
        void initData(String s);

        /**
         * 发卡
         **/
        default void gotoOpenWalletPage() {

        }

        /**
         * 发现页面点击id返回栏
         **/
        default void doFinsh(boolean show) {

        }

        /**
         * 无登录授权调用H5人脸识别
         */
        default void faceComplete(String data) {

        }

        /**
         * 未登录授权调用前登录人脸识别
         */
        default void faceCompleteLogin(String data) {

        }

        /**请求电子签名首页
         */
        default void gotoSettledPage(String url) {}

        /**
         * Abstract like taskPhoto, so every implementer must provide a body.
         */
        void taskFile();
    }

}
