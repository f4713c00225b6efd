/*
 * Builds, once per process, the full request address for each server endpoint the app uses, as
 * read-only strings. Two roots come from FinalKit.fetchString, keyed by AppConfig constants. A
 * fixed path prefix is appended to the first root to form URL_CONTENT, and every later entry
 * appends its own path to that prefix. All values live in the companion object, so callers read
 * them as UrlConfig.NAME with no instance. Nothing here sends a request or checks that an address
 * is reachable.
 */
package com.seltalio.host.doctor_assistant

import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.evribex.app.config.AppConfig

/**
 * UrlConfig declares no instance members, so constructing it yields an empty object. Every usable
 * value is in the companion, and new endpoints belong there so that they can be read without an
 * instance.
 */
class UrlConfig {


    /**
     * Kotlin compiles companion properties to static fields of UrlConfig, and their initializers
     * run once, top to bottom, on the first access to any of them. If fetchString throws at that
     * point, the JVM reports an initialization error and UrlConfig stays unusable for the rest of
     * the process. Because each value is a val computed once, a root that changes after that first
     * access is not seen by any string here.
     */
    companion object {
        /**
         * URL_ROOT is spliced into URL_CONTENT as it stands, with no slash handling. A root that
         * ends in a slash therefore gives a doubled separator: root "R/" produces
         * "R//rest/saas/crm/apptwo". This declaration must stay above URL_CONTENT, because the
         * initializers run in order and URL_CONTENT reads this value.
         */
        val URL_ROOT = FinalKit.fetchString(AppConfig.HOST)
        /**
         * URL_WEB_ROOT is read from its own AppConfig key and is not part of URL_CONTENT. Changing
         * it leaves every REST address in this object as it was.
         */
        val URL_WEB_ROOT = FinalKit.fetchString(AppConfig.WEB_HOST)

        /**
         * Every endpoint below is this prefix plus its own path, so editing the prefix moves all
         * of them at once. For example, with a root R, loginPsw resolves to
         * "R/rest/saas/crm/apptwo/user/passwordLogin". The prefix must keep its place below
         * URL_ROOT and above the first endpoint that uses it.
         */
        val URL_CONTENT = "${URL_ROOT}/rest/saas/crm/apptwo"

        //注册
        val LOGIN = "${URL_CONTENT}/user/registUser"
        /**
         * Despite the name, LOGIN above points at registUser; the password login endpoint is
         * loginPsw.
         */
        val VERIFY = "${URL_CONTENT}/user/getVerify"
        //登录 注册发送验证码
        val sendPasswordMessageCode = "${URL_CONTENT}/user/sendPasswordMessageCode"

        /**
         * Like nearly every entry, this address carries no query string. Any parameters must come
         * from the request itself. Only imageJson further down embeds one, type=slide, in the
         * constant.
         */
        val codeImage = "${URL_CONTENT}/user/verifyImgCode"

        /**
         * settingPsw and findPsw both sit under /user but point at different paths,
         * settingPassword and retrieveThePassword. Both are plain Strings, so swapping them at a
         * call site still compiles and quietly calls the other endpoint.
         */
        val settingPsw = "${URL_CONTENT}/user/settingPassword"

        /**
         * The path segment for findPsw is retrieveThePassword, not a name built from "find". Code
         * that searches server routes by the constant's name will not match this path.
         */
        val findPsw = "${URL_CONTENT}/user/retrieveThePassword"

        //账号密码登录
        val loginPsw = "${URL_CONTENT}/user/passwordLogin"
        //个人信息获取
        val userDetail = "${URL_CONTENT}/userController/userDetail"

        /**
         * This is the only constant in snake_case, so callers must spell it exactly as
         * project_List. It shares the /project segment with getNineBox and isBlankList further
         * down, which join the same prefix in the same way.
         */
        val project_List = "${URL_CONTENT}/project/list"

        //完善个人信息
        val userPerfect = "${URL_CONTENT}/userController/userPerfect"
        //banner
        val banner = "${URL_CONTENT}/banner/list"
        //公告列表
        val noticeList = "${URL_CONTENT}/square/noticeList"
        //上传图片接口
        val upImage = "${URL_CONTENT}/upload/image"
        //获取省市区列表
        val getProvinceCityAreList = "${URL_CONTENT}/customer/getProvinceCityAreList"
        //省市区医院药店
        val provinceCityAreListApp = "${URL_CONTENT}/squareBase/provinceCityAreListApp"

        //根据省市区查询医院信息
        val getHospital = "${URL_CONTENT}/squareBase/getHospital"
        //根据省市区查询药店信息
        val getPharmacy = "${URL_CONTENT}/squareBase/getPharmacy"
        //app升级
        val checkVersionUpdate = "${URL_CONTENT}/version/checkVersionUpdate"

        //已退出项目
        val projectSettledOutList = "${URL_CONTENT}/projectEntryAndExit/projectSettledOutList"

        /**
         * This entry and projectSettledOutList above both sit under /projectEntryAndExit and
         * differ only in the final In or Out. A typo in that one word sends the request to the
         * opposite list without any compile-time error.
         */
        val projectSettledInList = "${URL_CONTENT}/projectEntryAndExit/projectSettledInList"

        //项目入驻
        val projectSettledIn = "${URL_CONTENT}/projectEntryAndExit/projectSettledIn"
        //项目详情
        val projectSettledInDetail = "${URL_CONTENT}/projectEntryAndExit/projectSettledInDetail"
        //项目退出
        val projectSettledOut = "${URL_CONTENT}/projectEntryAndExit/projectSettledOut"
        //资料变更
        val userEnterprise = "${URL_CONTENT}/userController/userEnterprise"

        /**
         * userEnterpriseDetail pairs with userEnterprise just above it under /userController; only
         * the Detail suffix separates the two. Several other /userController entries in this
         * object, such as userDetail and userPerfect, build their addresses the same way, so a
         * change to that segment on the server means editing each of them by hand.
         */
        val userEnterpriseDetail = "${URL_CONTENT}/userController/userEnterpriseDetail"
        //获取启动页图片
        val getStartPic = "${URL_CONTENT}/startPic/getStartPic"
        //广场中心接口
        val recommendProjectList = "${URL_CONTENT}/square/recommendProjectList"
        //项目详情
        val projectDetailJfz = "${URL_CONTENT}/square/projectDetailJfz"
        //获取科室
        val getDepartment = "${URL_CONTENT}/squareBase/getDepartment"
        //获取职务
        val getDuty = "${URL_CONTENT}/squareBase/getDuty"

        //更换个人背景
        val updateUserBackground = "${URL_CONTENT}/userController/updateUserBackground"
        //点击报名
        val undertakeProjectJfz = "${URL_CONTENT}/square/undertakeProjectJfz"
        //项目类型条件聚合接口
        val projectCondition = "${URL_CONTENT}/indexBase/projectCondition"
        //项目类型子类条件接口
        val projectConditionSub = "${URL_CONTENT}/indexBase/projectConditionSub"
        //省市区条件接口
        val areaCondition = "${URL_CONTENT}/indexBase/areaCondition"
        //更新项目需求接口
        val checkFilter = "${URL_CONTENT}/userController/checkFilter"
        //入驻提醒通知
        val projectSettledInNotice = "${URL_CONTENT}/projectEntryAndExit/projectSettledInNotice"
        //推送消息条数查询
        val queryPushMessageCount = "${URL_CONTENT}/UserLastLoginDevice/queryPushMessageCount"
        //清空未读消息数
        val pushMessagePeopleUpdate = "${URL_CONTENT}/UserLastLoginDevice/pushMessagePeopleUpdate"
        //删除推送消息
        val delMessage = "${URL_CONTENT}/UserLastLoginDevice/delMessage"
        //推送消息列表
        val queryPushMessagePageList = "${URL_CONTENT}/UserLastLoginDevice/queryPushMessagePageList"
        //任务列表
        val userTaskListJfz = "${URL_CONTENT}/userTask/userTaskListJfz"

        //老接口
        val taskDetailListJfz = "${URL_CONTENT}/userTask/taskDetailListJfz_24"
        //新接口
        val taskDetailMonth = "${URL_CONTENT}/userTask/taskDetailMonth"

        //验证原手机号
        val verifyOldPhoneMsg = "${URL_CONTENT}/user/verifyOldPhoneMsg"
        //发送验证码
        val sendOldNewMessage = "${URL_CONTENT}/user/sendOldNewMessage"
        //更换手机号
        val updatePhone = "${URL_CONTENT}/user/updatePhone"

        //任务操作接口
        //已退出项目列表
        val exitProjectList = "${URL_CONTENT}/exitProject/exitProjectList"

        //申请退出
        val applyExitProject = "${URL_CONTENT}/exitProject/applyExitProject"

        //已退出项目列表
        val exitPaymentList = "${URL_CONTENT}/exitProjectAndPayment/exitPaymentList"

        //申请退出
        val exitPayment = "${URL_CONTENT}/exitProjectAndPayment/exitPayment"

        //提现接口
        val updateWithdrawTaskRecordJfz = "${URL_CONTENT}/userTask/updateWithdrawTaskRecordJfz"
        //获取当月待审批和审批详情
        val taskDetailListAuditStatusOneAndTwoJfz = "${URL_CONTENT}/userTask/taskDetailListAuditStatusOneAndTwoJfz"

        //获取验证文件
        val imageJson = "${URL_CONTENT}/get/verification/imageJson?type=slide"
        //验证手机号是否可用接口
        val unavailablePhoneCheck = "${URL_CONTENT}/user/unavailablePhoneCheck"

        //绑定新手机号
        val bindNewPhoneByFour = "${URL_CONTENT}/user/bindNewPhoneByFour"

        //获取4要素验证码
        val getVerifyBindNewFour = "${URL_CONTENT}/user/getVerifyBindNewFour"

        //获取项目审核流程
        val projectVerification = "${URL_CONTENT}/occupationAuth/projectVerification"

        //院外审核接口
        val occupationAuth = "${URL_CONTENT}/occupationAuth/occupationAuth"

        //院外审核接口
        val saveUserOccupationAuth = "${URL_CONTENT}/occupationAuth/v190/saveUserOccupationAuth"

        //审核详情
        val authDetail = "${URL_CONTENT}/occupationAuth/authDetail"

        //账户注销接口 申请注销账号
        val applyCancel = "${URL_CONTENT}/cancel/applyCancel"

        //注销账号输入手机号，获取验证码
        val sendCancelMessageCode = "${URL_CONTENT}/cancel/sendCancelMessageCode"

        //注销界面 输入手机号，获取验证码--下一步校验
        val confirmCancel = "${URL_CONTENT}/cancel/confirmCancel"

        //注销界面 输入验证码后，点击确认，调用此接口
        val doCancel = "${URL_CONTENT}/cancel/doCancel"

        //获取当前项目是否展示参与量表
        val getNineBox = "${URL_CONTENT}/project/getNineBox"

        //协议同意与否校验接口
        val policyCheck = "${URL_CONTENT}/policy/check"

        //同意接口
        val policyAssent = "${URL_CONTENT}/policy/assent"

        //验证当前状态
        val cardChangeStatus = "${URL_CONTENT}/bfaccount/cardChangeStatus"

        //查询自动认证剩余次数
        val queryUserAutoAuthResidueTimes = "${URL_CONTENT}/occupationAuth/queryUserAutoAuthResidueTimes"

        //合同列表
        val enterPriseCostList = "${URL_CONTENT}/enterPrise/costList"

        //合同列表点击按钮之前调用接口判断是否动作电签(业务参数项目) 需要去下载电子协议
        val checkEnterPriseInfo = "${URL_CONTENT}/ayg/checkEnterPriseInfo"

        //判断该用户是否有多个取款协议
        val enterPriseConfirm = "${URL_CONTENT}/enterPrise/confirm"

        //退出
        val logout = "${URL_CONTENT}/user/logout"

        //更新推送状态
        val updateUserPushStatus = "${URL_CONTENT}/userController/updateUserPushStatus"

        //获取推送状态
        val getUserPushStatus = "${URL_CONTENT}/userController/getUserPushStatus"

        //获取是否展示 消息列表tips
        val getTipStatus = "${URL_CONTENT}/userController/getTipStatus"

        //消息tips
        val setTipStatus = "${URL_CONTENT}/userController/setTipStatus"

        //获取消息条数
        val messWarn = "${URL_CONTENT}/mr/messWarn"


        //消息列表
        val messageList = "${URL_CONTENT}/certification/messageList"

        //查询自动提现状态
        val getAutoCashOutStatus = "${URL_CONTENT}/jfz/myWallet/getAutoCashOutStatus"

        //开启自动提现
        val openCashOutStatus = "${URL_CONTENT}/jfz/myWallet/openCashOutStatus"

//        忽略提示
        val noTip = "${URL_CONTENT}/jfz/myWallet/noTip"

        //泛银合规验证码
         val verificationMessageCode = "${URL_CONTENT}/walletVerification/verificationMessageCode"
        //验证初始手机号接口
        val userExtendBankPhone = "${URL_CONTENT}/walletVerification/userExtendBankPhone"
        //发送手机验证码接口
        val sendMessageCode = "${URL_CONTENT}/walletVerification/sendMessageCode"

        //项目口令验证
        val getIsShowWind = "${URL_CONTENT}/projectCodeValidate/getIsShowWind"

        //口令是否允许输入
        val getIsAllowInput = "${URL_CONTENT}/projectCodeValidate/getIsAllowInput"

        //口令验证校验接口
        val groupCodeValidate = "${URL_CONTENT}/projectCodeValidate/groupCodeValidate"

        //是否拦截弹窗接口
        val interceptCheck = "${URL_CONTENT}/projectCodeValidate/interceptCheck"

        //院外审核医院列表
        val occAuthHospitalList = "${URL_CONTENT}/occupationAuth/occAuthHospitalList"


        //上传设备信息
        val reportWakeUpIp = "${URL_CONTENT}/user/reportWakeUpIp"


        //获取绑定银行卡图形验证
        val getUserBgdInfo = "${URL_CONTENT}/userController/getUserBgdInfo"

        //企业点击点击闪银合同
        val notifyRegister = "${URL_CONTENT}/userEntAgent/notifyRegister"

        //法大大待签订合同数
        val queryUnsignedContractCount = "${URL_CONTENT}/projectEntryAndExit/queryUnsignedContractCount"

        //查询是否已开户法大大
        val isOpenFy = "${URL_CONTENT}/accountSys/isOpenFy"

        //个人开户法大大
        val agreeOpenFy = "${URL_CONTENT}/accountSys/agreeOpenFy"

        //非入驻项目列表
        val isBlankList = "${URL_CONTENT}/project/isBlankList"

        //证件文件使用蚂蚁时 上传
        val uploadCertificationFile = "${URL_CONTENT}/certification/uploadCertificationFile"

        //业务描述查询接口
        val bizDesc = "${URL_CONTENT}/square/bizDesc"

        //已签合同查询接口
        val chekcHt = "${URL_CONTENT}/certification/chekcHt"

        //人脸信息接口
        val UserFaceInfo = "${URL_CONTENT}/user/getUserFaceInfo"

        //线下取款记录
        val taxList = "${URL_CONTENT}/offLine/taxList"

        //确认提现
        val offLineConfirm = "${URL_CONTENT}/offLine/confirm"

        //线下取款协议
        val content = "${URL_CONTENT}/offLine/content"

        //闪银线下取款
        val entMerchantsList = "${URL_CONTENT}/zs/peopleMerchants/entMerchantsList"
        //获取协议是否更新
        val getAgreement = "${URL_CONTENT}/userAgreement/getAgreement"
        //更新协议
        val updateAgreement = "${URL_CONTENT}/userAgreement/updateAgreement"
        //取款列表展示UI
        val tipsMessage = "${URL_CONTENT}/message/tipsMessage"
        //回收的入口
        val recycling = "${URL_CONTENT}/userAgreement/recycling"
        //查询回收的接口
        val getAuth = "${URL_CONTENT}/recycling/getAuth"
        //验证回收的接口
        val checkResult = "${URL_CONTENT}/recycling/checkResult"
        //取消回收的接口
        val getConfirmAuthTip = "${URL_CONTENT}/recycling/getConfirmAuthTip"
        //去验证回收的接口
        val goVal = "${URL_CONTENT}/recycling/goVal"
        //二群宝的钱包查看
        val isAuthStatus = "${URL_CONTENT}/eqb/isAuthStatus"
        //查看是否弹窗
        val projectIncomeTip = "${URL_CONTENT}/userController/getProjectIncomeTip"
        //点击弹窗的接口
        val doProjectIncomeTip = "${URL_CONTENT}/userController/doProjectIncomeTip"
        //线下取款确认
        val doConfirm = "${URL_CONTENT}/offLine/doConfirm"
        //线下取款批量确认
        val doBatchConfirm = "${URL_CONTENT}/offLine/doBatchConfirm"
        //线下取款的详情查看
        val confirmDetail = "${URL_CONTENT}/offLine/confirmDetail"

    }

}
