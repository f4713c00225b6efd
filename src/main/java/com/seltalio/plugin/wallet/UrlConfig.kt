/*
 * Builds the fixed endpoint URLs used by the wallet plugin. Each address is the host's URL_ROOT,
 * then a shared "/rest/saas/crm/apptwo" segment, then a per-feature path, and is stored in a
 * private companion val. A getter of the same name returns each val unchanged, so callers such as
 * the bill receipt screen only ever read finished strings. Because companion vals are set once,
 * when the companion object is first initialized, the root is captured at that moment, and any
 * later change to the host value is not reflected here.
 */
package com.seltalio.plugin.wallet

class UrlConfig {

    companion object {
        /**
         * Appends iconName directly to the fixed asset folder with no separator or encoding, so
         * "a.png" yields ".../plugin/wallet/a.png"; the name must not start with "/".
         */
        fun getResIcon(iconName: String): String {
            return "http://assets.example/APK/assistant/assets/icon/plugin/wallet/" + iconName
        }

        //<editor-fold defaultstate="collapsed" desc="Url">
        private val URL_ROOT = com.seltalio.host.doctor_assistant.UrlConfig.URL_ROOT
        /**
         * Companion initializers run in declaration order, so every endpoint below depends on
         * URL_ROOT and URL_CONTENT being declared above it; each path is appended after this
         * prefix and starts with its own "/".
         */
        private val URL_CONTENT =
            URL_ROOT + "/rest/saas/crm/apptwo"

        //我的钱包首页
        private val _myWallet = URL_CONTENT + "/myWallet/myWallet_150"

        //国籍列表
        private val _nationList = URL_CONTENT + "/bfaccount/nationList"

        //职业列表
        private val _occupationList = URL_CONTENT + "/bfaccount/occupationList"

        //获取钱包收支列表
        private val _myWalletList = URL_CONTENT + "/myWallet/list_148"

        //获取账户扩展信息
        private val _getUserExtend = URL_CONTENT + "/bfaccount/getUserExtend"

        //获取钱包收入详情
        private val _incomeDetail = URL_CONTENT + "/myWallet/incomeDetail"

        //获取支出详情
        private val _expenditureDetail = URL_CONTENT + "/myWallet/expenditureDetail_164"

        //保存或更新扩展信息,补全信息
        private val _saveOrUpdateUserExtend =
            URL_CONTENT + "/bfaccount/saveOrUpdateUserExtend"

        //银行卡信息
        private val _bankList = URL_CONTENT + "/bank/bankList"

        //发送短信验证码
        private val _sendSms = URL_CONTENT + "/bfaccount/sendSms"

        //验证短信验证码
        private val _getVerify = URL_CONTENT + "/bfaccount/getVerify"

        //提现
        private val _cashOut = URL_CONTENT + "/bfaccount/cashOut_150"

        //修改银行卡
        private val _changeBank = URL_CONTENT + "/bfaccount/changeBank"

        /**
         * Unlike most entries here, this path and a few others carry a numeric suffix, so it must
         * be kept exactly as written when copied or edited.
         */
        private val _openAccount = URL_CONTENT + "/bfaccount/openAccount_149"

        //校验原支付密码
        private val _checkOldPayPassword =
            URL_CONTENT + "//myWallet/checkOldPayPassword"

        //  setPayPassword
        private val _setPayPassword = URL_CONTENT + "/myWallet/setPayPassword"

        // checkFourElementAndSendVerifyCode
        private val _checkFourElementAndSendVerifyCode =
            URL_CONTENT + "/myWallet/checkFourElementAndSendVerifyCode"

        /**
         * Belongs to the same "/myWallet/" group as the pay-password endpoints above it.
         */
        private val _checkVerifyCodeForSetPayPassword =
            URL_CONTENT + "/myWallet/checkVerifyCodeForSetPayPassword"

        //  checkPasswordFormat
        private val _checkPasswordFormat =
            URL_CONTENT + "/myWallet/checkPasswordFormat"

        /**
         * These two entries sit under "/user/" rather than "/bfaccount/" or "/myWallet/", even
         * though they are grouped with the wallet calls.
         */
        private val _getVerifyChangePhoneCheck =
            URL_CONTENT + "/user/getVerifyChangePhoneCheck"

        private val _checkCodeAndFourElement =
            URL_CONTENT + "/user/checkCodeAndFourElement"
        //endregion

        //region 发票
        //我的发票列表
        private val _myInvoiceList = URL_CONTENT + "/invoice/myInvoiceList"

        //发票月度明细
        private val _invoiceDetailMonth = URL_CONTENT + "/invoice/invoiceDetailMonth"

        //获取凭证
        private val _downloadBankPayVoucher = URL_CONTENT + "/myWallet/downloadBankPayVoucher"

        //发票详情
        private val _invoiceDetail = URL_CONTENT + "/invoice/invoiceDetail"

        //用户代理发票
        private val _userEntAgent_invoiceDetail = URL_CONTENT + "/userEntAgent/invoiceDetail"

        //发票代理
        private val _orderDetail = URL_CONTENT + "/invoice/orderDetail"

        //发票p凭证获取
        private val _downloadBankPayVoucherPaper = URL_CONTENT + "/invoice/downloadBankPayVoucher"

        //发票代理凭证获取
        private val _downloadInvoiceList = URL_CONTENT + "/userEntAgent/downloadInvoiceList"

        //region 简分账
        //简分账钱包首页
        private val _userAmountInfo = URL_CONTENT + "/jfz/myWallet/userAmountInfo"
        /**
         * Together with the user amount endpoint above, these calls belong to the "/jfz/myWallet/"
         * group, except _sendZBSms and _getAccountStatus, which use "/bfaccount/".
         */
        private val _projectList = URL_CONTENT + "/jfz/myWallet/projectList"
        private val _sendZBSms = URL_CONTENT + "/bfaccount/sendZBSms"
        private val _getAccountStatus = URL_CONTENT + "/bfaccount/getAccountStatus"
        private val _getCashStatus = URL_CONTENT + "/jfz/myWallet/getCashStatus"

        //推送提现状态（是否成功)
        private val _updateCashOutStatus =
            URL_CONTENT + "/jfz/myWallet/updateCashOutStatus"
        //endregion

        //region 钱包2.0
        private val _accountSysSendSms = URL_CONTENT + "/accountSys/sendSms"
        /**
         * Every wallet 2.0 endpoint shares the "/accountSys/" segment, which keeps it apart from
         * the older "/bfaccount/" calls with similar names.
         */
        private val _accountSysGetWalletBankInfo =
            URL_CONTENT + "/accountSys/getWalletBankInfo"
        private val _accountSysOpenWallet = URL_CONTENT + "/accountSys/openWallet"
        private val _accountSysGetUserPassWays =
            URL_CONTENT + "/accountSys/getUserPassWays"
        private val _changeWalletBankCard =
            URL_CONTENT + "/accountSys/changeWalletBankCard"
        //endregion

        //region 自助
        private val _getIsMegviiFace = URL_CONTENT + "/megviiFace/getIsMegviiFace"
        /**
         * _getIsMegviiFace uses "/megviiFace/", while the face validation call uses
         * "/jfz/myWallet/"; the three entries after them use "/fyAccount/".
         */
        private val _validaFace = URL_CONTENT + "/jfz/myWallet/validaFace"

        //开户
        private val _openFyAccount = URL_CONTENT + "/fyAccount/openFyAccount"

        //签约
        private val _fyChangeCard = URL_CONTENT + "/fyAccount/fyChangeCard"

        //获取我的钱包信息
        private val _getFyAccountInfo = URL_CONTENT + "/fyAccount/getFyAccountInfo"
        //endregion

        //region 泛药自助开户
        //泛药个人信息（自助查看账户详情）
        private val _projectIncome = URL_CONTENT + "/offLine/projectIncome"

        //线下版初始信息（自助签约开户展示）
        private val _getOffLineInfo = URL_CONTENT + "/offLine/getOffLineInfo"

        //线下版换卡（自助换卡接口）
        private val _changeBankCard = URL_CONTENT + "/offLine/changeBankCard"

        //线下版发送所有验证码（自助签约开户，自助换卡发送验证码）
        private val _offLineSendSms = URL_CONTENT + "/offLine/sendSms"

        //线下版开户接口（自助签约，开户接口）
        private val _openOffLine = URL_CONTENT + "/offLine/openOffLine"

        //获取银行卡接口（各种换卡获取银行卡展示）
        private val _getBankInfo = URL_CONTENT + "/offLine/getBankInfo"

        //endregion
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="any method">
        //@formatter:off
        fun getMyWallet():String{return _myWallet}
/**
 * Each getter returns its private val untouched. To add an endpoint, a maintainer declares a val
 * in the region above and a getter here named "get" plus the field name capitalised, which is why
 * fields that already begin with "get" end up with getters named getGet....
 */
fun getNationList():String{return _nationList}
fun getOccupationList():String{return _occupationList}
fun getMyWalletList():String{return _myWalletList}
fun getGetUserExtend():String{return _getUserExtend}
fun getIncomeDetail():String{return _incomeDetail}
fun getExpenditureDetail():String{return _expenditureDetail}
fun getSaveOrUpdateUserExtend():String{return _saveOrUpdateUserExtend}
fun getBankList():String{return _bankList}
/**
 * Several SMS endpoints exist under different segments ("/bfaccount/sendSms",
 * "/bfaccount/sendZBSms", "/accountSys/sendSms", "/offLine/sendSms"), so the getter must match the
 * flow that is calling it.
 */
fun getSendSms():String{return _sendSms}
fun getGetVerify():String{return _getVerify}
fun getCashOut():String{return _cashOut}
fun getChangeBank():String{return _changeBank}
fun getOpenAccount():String{return _openAccount}
fun getCheckOldPayPassword():String{return _checkOldPayPassword}
fun getSetPayPassword():String{return _setPayPassword}
fun getCheckFourElementAndSendVerifyCode():String{return _checkFourElementAndSendVerifyCode}
fun getCheckVerifyCodeForSetPayPassword():String{return _checkVerifyCodeForSetPayPassword}
fun getCheckPasswordFormat():String{return _checkPasswordFormat}
fun getGetVerifyChangePhoneCheck():String{return _getVerifyChangePhoneCheck}
fun getCheckCodeAndFourElement():String{return _checkCodeAndFourElement}
fun getMyInvoiceList():String{return _myInvoiceList}
fun getInvoiceDetailMonth():String{return _invoiceDetailMonth}
/**
 * BillDetailReceiptActivity uses this "/myWallet/" voucher endpoint;
 * getDownloadBankPayVoucherPaper points to the "/invoice/" variant instead.
 */
fun getDownloadBankPayVoucher():String{return _downloadBankPayVoucher}
fun getInvoiceDetail():String{return _invoiceDetail}
fun getUserEntAgent_invoiceDetail():String{return _userEntAgent_invoiceDetail}
fun getOrderDetail():String{return _orderDetail}
fun getDownloadBankPayVoucherPaper():String{return _downloadBankPayVoucherPaper}
fun getDownloadInvoiceList():String{return _downloadInvoiceList}
fun getUserAmountInfo():String{return _userAmountInfo}
fun getProjectList():String{return _projectList}
fun getSendZBSms():String{return _sendZBSms}
fun getGetAccountStatus():String{return _getAccountStatus}
fun getGetCashStatus():String{return _getCashStatus}
fun getUpdateCashOutStatus():String{return _updateCashOutStatus}
fun getAccountSysSendSms():String{return _accountSysSendSms}
fun getAccountSysGetWalletBankInfo():String{return _accountSysGetWalletBankInfo}
fun getAccountSysOpenWallet():String{return _accountSysOpenWallet}
fun getAccountSysGetUserPassWays():String{return _accountSysGetUserPassWays}
fun getChangeWalletBankCard():String{return _changeWalletBankCard}
fun getGetIsMegviiFace():String{return _getIsMegviiFace}
fun getValidaFace():String{return _validaFace}
fun getOpenFyAccount():String{return _openFyAccount}
fun getFyChangeCard():String{return _fyChangeCard}
fun getGetFyAccountInfo():String{return _getFyAccountInfo}
fun getProjectIncome():String{return _projectIncome}
fun getGetOffLineInfo():String{return _getOffLineInfo}
/**
 * This returns the "/offLine/" card change path; getChangeBank and getChangeWalletBankCard lead to
 * different endpoints.
 */
fun getChangeBankCard():String{return _changeBankCard}
fun getOffLineSendSms():String{return _offLineSendSms}
fun getOpenOffLine():String{return _openOffLine}
fun getGetBankInfo():String{return _getBankInfo}
//@formatter:on

        //</editor-fold>
    }
}
