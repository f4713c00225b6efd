/*
 * Collects and submits an occupation auth form. newInstance packs the launch values into the
 * fragment arguments, and initView binds the views and prefills them from rulsData. Each selector
 * opens a picker or popup whose data comes from a Kalle request, and it keeps the shown name as
 * the view's text and the id as the view's tag, with -1 meaning none. Pressing the bottom button
 * first asks the server for the remaining attempt counts. That answer decides whether the checked
 * form is copied into rulsData for UIHelperProfessCertificat.List or sent directly by
 * saveUserOccupationAuth. initView must run before any other method, because every view field is
 * used with !!.
 */
package com.seltalio.host.doctor_assistant.user.certification.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.address.AddressBean
import com.seltalio.host.doctor_assistant.model.address.JsonBean
import com.seltalio.host.doctor_assistant.model.certification.AuthDetailEntity
import com.seltalio.host.doctor_assistant.model.personnel_info.KeshiBean
import com.seltalio.host.doctor_assistant.model.personnel_info.KeshiItemBean
import com.seltalio.host.doctor_assistant.model.personnel_info.ZhichangBean
import com.seltalio.host.doctor_assistant.model.personnel_info.ZhichengItemBean
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatMessageActivity
import com.seltalio.host.doctor_assistant.user.certification.entity.HospSearchListEntity
import com.seltalio.host.doctor_assistant.user.certification.ui.callback.ProfessCertificatCallback
import com.seltalio.host.doctor_assistant.user.certification.ui.popupwindow.HospitalSearchPopWindow
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

/**
 * 职业认证/职称认证 信息填写
 */
class ProfessCertificatOSFragment : BaseFragment() {
    /**
     * The factory is the only place where the callback field is set.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            source: Int,
            callback: ProfessCertificatCallback, id: Int, occupationType: Int,
            authStatus: Int, rulsData: AuthDetailEntity.Data?
        ): ProfessCertificatOSFragment {
            // The values go into the arguments, so a fragment the system recreates keeps them; the
            // callback is only a field, and such a fragment falls back to the activity.
            var professCertificationFragment = ProfessCertificatOSFragment()
            professCertificationFragment.arguments = Bundle().apply {
                putInt("source", source)
                putInt("id", id)
                putInt("occupationType", occupationType)
                putInt("authStatus", authStatus)
                // AuthDetailEntity.Data goes in with putParcelable, so it has to be Parcelable; a
                // null value is stored as null and read back as null.
                putParcelable("rulsData", rulsData)
            }
            // This assignment is lost when the system recreates the fragment, so code that reads
            // callback must tolerate null.
            professCertificationFragment.callback = callback
            return professCertificationFragment
        }
    }


    /**
     * This is null after the system recreates the fragment; the success path of
     * saveUserOccupationAuth then casts the activity instead.
     */
    private var callback: ProfessCertificatCallback? = null
    var rootView: View? = null
    /**
     * Each of these getters reads the arguments on every access, so the values hold no state of
     * their own. The defaults are source 0, id -1, occupationType 1 and authStatus 0.
     */
    private val source: Int get() = arguments?.getInt("source", 0) ?: 0
    private val _ID: Int get() = arguments?.getInt("id", -1) ?: -1
    private val occupationType: Int get() = arguments?.getInt("occupationType", 1) ?: 1//认证类型
    private val authStatus: Int get() = arguments?.getInt("authStatus", 0) ?: 0
    private val rulsData: AuthDetailEntity.Data? get() = arguments?.getParcelable("rulsData") //已有的认证数据，用于初始化界面


    /**
     * BaseFragment passes the parent view in. initView runs only when that view is non-null, and
     * rootView keeps it as the anchor for the hospital popup.
     */
    override fun doCreateEvent(parent: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(parent, savedInstanceState)
        rootView = parent
        parent?.let {
            initView(it)
        }

    }


    /**
     * These view references stay null until initView runs.
     */
    var tv_select_ys: AppCompatTextView? = null
    var tv_select_sf: AppCompatTextView? = null
    var tv_select_hsp: AppCompatTextView? = null
    var tv_select_ks: AppCompatTextView? = null
    var tv_select_zc: AppCompatTextView? = null
    var tv_title_vle: TextView? = null
    var tv_select_code: EditText? = null
    var tv_title: TextView? = null
    var tv_btoom: TextView? = null

    /**
     * This method binds the views, wires the click listeners and seeds each selector's text and
     * tag. Without rulsData, every selector starts with empty text and tag -1, and only the name
     * field is filled.
     */
    fun initView(parent: View) {

        tv_title = parent.findViewById(R.id.tv_title)
        tv_title_vle = parent.findViewById(R.id.tv_title_vle)
        tv_btoom = parent.findViewById(R.id.tv_btoom)
        tv_select_ys = parent.findViewById(R.id.tv_select_ys)
        tv_select_sf = parent.findViewById(R.id.tv_select_sf)
        tv_select_hsp = parent.findViewById(R.id.tv_select_hsp)
        tv_select_ks = parent.findViewById(R.id.tv_select_ks)
        tv_select_zc = parent.findViewById(R.id.tv_select_zc)
        tv_select_code = parent.findViewById(R.id.tv_select_code)

        tv_btoom!!.setOnClickListener {
            saveUserOccupationCheck()
        }
        // The name field shows the stored string under AppConfig.USER_NAME; the save request sends
        // the same value as fullName.
        tv_select_ys!!.text = FinalKit.fetchString(AppConfig.USER_NAME)

        // 初始化 重要数据
        tv_select_sf!!.text = if (rulsData != null) rulsData!!.provinceName else ""
        // A tag of -1 means no province has been chosen; both the hospital click and the save
        // check reject an id of zero or less.
        tv_select_sf!!.tag = if (rulsData != null) rulsData!!.provinceId else -1

        tv_select_hsp!!.text = if (rulsData != null) rulsData!!.organizationName else ""
        tv_select_hsp!!.tag = if (rulsData != null) rulsData!!.hospitalId else -1

        tv_select_code!!.setText(if (rulsData != null) rulsData!!.certificatesNo else "")
        // With a numeric input type, the soft keyboard offers digits only.
        tv_select_code!!.inputType = InputType.TYPE_CLASS_NUMBER

        tv_select_ks!!.text = if (rulsData != null) rulsData!!.departmentName else ""
        tv_select_ks!!.tag = if (rulsData != null) rulsData!!.departmentId else -1

        tv_select_zc!!.text = if (rulsData != null) rulsData!!.dutyName else ""
        tv_select_zc!!.tag = if (rulsData != null) rulsData!!.dutyId else -1


        tv_select_sf!!.setOnClickListener {
            showAddress()
        }

        tv_select_hsp!!.setOnClickListener {
            // A null tag counts as 0. Any tag that is zero or less, including the initial -1,
            // blocks the hospital search, because that search needs a province id.
            val id = (tv_select_sf!!.tag ?: 0) as Int
            if (id <= 0) {
                EToast.showToast("请先选择省份")
                return@setOnClickListener
            }
            getHospital(id)
        }

        tv_select_ks!!.setOnClickListener {
            getDepartment()
        }
        tv_select_zc!!.setOnClickListener {
            getDuty()
        }
    }

    //选择省份
    var pvOptions: OptionsPickerView<JsonBean>? = null
    /**
     * The picker is built once, after the first successful fetch, and reused on later taps. A
     * failed or empty fetch leaves pvOptions null, so the next tap requests the data again.
     */
    fun showAddress() {
        pvOptions?.let {
            pvOptions!!.show()
            return
        }
        //选项1
        var options1Items: ArrayList<JsonBean> = ArrayList<JsonBean>()
        //选项2
        var options2Items: ArrayList<List<JsonBean>> = ArrayList<List<JsonBean>>()
        //选项3
        var options3Items: ArrayList<List<List<JsonBean>>> = ArrayList<List<List<JsonBean>>>()

        Kalle.get(UrlConfig.provinceCityAreListApp)
            .perform(object : SimpleCallback<AddressBean>() {
                override fun onResponse(response: SimpleResponse<AddressBean, String>?) {

                    // The response data is a list of groups, and every entry in each group's list
                    // becomes one province option. For example, data [A{list=[P1,P2]},
                    // B{list=[P3]}] gives options1Items [P1,P2,P3].
                    if(response!!.isSucceed&&response.succeed()!=null&&response.succeed().data!=null){
                        for (item in response.succeed().data) {
                            for (it in item.list) {
                                options1Items.add(JsonBean(it.areaName, it.id))
                                var list = ArrayList<JsonBean>()
                                var areaList = ArrayList<List<JsonBean>>()
                                for (item in it.list) {
                                    list.add(JsonBean(item.areaName, item.id))
                                    var lists = ArrayList<JsonBean>()
                                    for (it in item.list) {
                                        lists.add(JsonBean(it.areaName, it.id))
                                    }
                                    areaList.add(lists)
                                }
                                options3Items.add(areaList)
                                options2Items.add(list)
                            }
                        }
                    }
                    // This is also reached when the response did not succeed, because the list
                    // then stays empty and the toast shows.
                    if (options1Items.isEmpty()) {
                        EToast.showToast("省份数据为空")
                        return
                    }
                    pvOptions =
                        OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->
                            val tx = options1Items[options1].name
                            // Choosing the province that is already shown, with the same name and
                            // the same Int tag, returns early, so the hospital already chosen is
                            // kept.
                            if (tx == tv_select_sf!!.text) {
                                val temp = options1Items[options1].id
                                val tag = tv_select_sf!!.tag
                                if (tag is Int && temp == tag) {
                                    //如果名字一样 并且tag 也一样  return
                                    return@OnOptionsSelectListener
                                }
                            }
                            tv_select_sf!!.text = options1Items[options1].name
                            tv_select_sf!!.tag = options1Items[options1].id

                            // A new province invalidates the hospital, because hospitals are
                            // searched by province id; the save check then fails until a hospital
                            // is picked again.
                            tv_select_hsp!!.text = ""
                            tv_select_hsp!!.tag = -1
                        })
                            .setTitleText("请选择您的所在区域")
                            .setTitleSize(18)
                            .setTitleColor(resources.getColor(R.color.c141413))
                            .setTitleBgColor(resources.getColor(R.color.white))
                            .setCancelText("取消")
                            .setCancelColor(resources.getColor(R.color.cB8B8B8))
                            .setSubmitText("确认")
                            .setSubmitColor(resources.getColor(R.color.cF7E00B))
                            .setContentTextSize(20)
                            .setTextColorOut(resources.getColor(R.color.c141413))
                            .setLineSpacingMultiplier(3.0f)
                            .setItemVisibleCount(7)//设置可视高度
                            .isAlphaGradient(true).build()
                    // Only the province level is handed to setPicker, so the picker shows one
                    // column and only options1 matters in the listener.
                    pvOptions!!.setPicker(options1Items, null, null)
                    pvOptions!!.show()

                }

                // The progress dialog opens when the request starts and is closed on end, on
                // cancel and on exception.
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()

                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()

                }

                override fun onCancel() {
                    super.onCancel()
                    closeProgressDialog()


                }

                override fun onException(e: Exception?) {
                    super.onException(e)
                    closeProgressDialog()

                }
            })

    }

//选择 医院
    fun getHospital(id: Int) {
        // A new popup is built on every tap, keyed by the province id from the tag.
        var hospitalSearchPopWindow = HospitalSearchPopWindow(context, id, object : HospitalSearchPopWindow.HospitalSearchPopWindowcallback {
            override fun onItemClick(item: HospSearchListEntity.Data.Item?) {
                // When the item is null, the text becomes empty and the tag becomes null; the save
                // method later reads a null tag as -1.
                tv_select_hsp!!.text = item?.fullName ?: ""
                tv_select_hsp!!.tag = item?.id
            }

            // A hospital name typed by the user has no id, so the tag is -1. The save check does
            // not look at hospitalId, so -1 is submitted with the name.
            override fun onAddHosp(name: String?) {
                tv_select_hsp!!.text = name
                tv_select_hsp!!.tag = -1
                try {
                    // Any exception while hiding the keyboard is swallowed, so it cannot undo the
                    // selection.
                    hideKeyboard(view)
                } catch (e: Exception) {
                }
            }
        })
        hospitalSearchPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

//选择 科室
    fun getDepartment() {
        // The first list holds the top-level groups as id and name pairs. The second list holds,
        // at the same index, that group's own entries for the second column.
        var kvaluesList = ArrayList<KeshiItemBean>()
        var kkeysList = ArrayList<List<KeshiItemBean>>()
        Kalle.get(UrlConfig.getDepartment).perform(object : SimpleCallback<KeshiBean>() {
            override fun onResponse(response: SimpleResponse<KeshiBean, String>?) {
                if (response!!.isSucceed && response.succeed().data != null) {
                    response.succeed().data.forEach {
                        kvaluesList.add(KeshiItemBean(it.id, it.name))
                        var keshiList = ArrayList<KeshiItemBean>()
                        it.list.forEach { itt ->
                            keshiList.add(itt)
                        }
                        kkeysList.add(keshiList)
                    }
                    // If either list is empty, the picker is not built and a toast shows.
                    if (kvaluesList.isEmpty() || kkeysList.isEmpty()) {
                        EToast.showToast("科室数据为空,显示异常")
                        return
                    }
                    var pickview = OptionsPickerBuilder(
                        context, object : OnOptionsSelectListener {
                            override fun onOptionsSelect(
                                options1: Int, option2: Int,
                                options3: Int, v: View?
                            ) {
                                // A group whose sub-list is empty yields null here, so the
                                // selection is ignored. For example, picking group 1 when
                                // kkeysList[1] is [] leaves the current text and tag unchanged.
                                val sub = kkeysList[options1].getOrNull(option2) ?: return
                                // The stored value is the second-column entry, never the group
                                // itself.
                                tv_select_ks!!.text = sub.name
                                tv_select_ks!!.tag = sub.id
                            }
                        }
                    ).setTitleText("请选择科室")
                        .setTitleSize(18)
                        .setTitleColor(resources.getColor(R.color.c141413))
                        .setTitleBgColor(resources.getColor(R.color.white))
                        .setCancelText("取消")
                        .setCancelColor(resources.getColor(R.color.cB8B8B8))
                        .setSubmitText("确认")
                        .setSubmitColor(resources.getColor(R.color.cF7E00B))
                        .setContentTextSize(20)
                        .setTextColorOut(resources.getColor(R.color.c141413))
                        .setLineSpacingMultiplier(3.0f)
                        .setItemVisibleCount(7)//设置可视高度
                        .isAlphaGradient(true)
                        .build<KeshiItemBean>()
                    pickview.setPicker(kvaluesList, kkeysList)
                    pickview.show()
                }
            }
        })
    }


//选择 职称
    fun getDuty() {
        var zhichengList = ArrayList<ZhichengItemBean>()
        // The duty list is fetched with ident=1 on every tap and shown as a single column.
        Kalle.get(UrlConfig.getDuty).param("ident", 1).perform(object : SimpleCallback<ZhichangBean>() {
            override fun onResponse(response: SimpleResponse<ZhichangBean, String>?) {
                if (response!!.isSucceed && response.succeed().data != null) {
                    zhichengList.addAll(response.succeed().data)
                    if (zhichengList.isEmpty()) {
                        EToast.showToast("职称数据为空")
                        return
                    }
                    var pickview = OptionsPickerBuilder(
                        context, object : OnOptionsSelectListener {
                            override fun onOptionsSelect(
                                options1: Int, option2: Int,
                                options3: Int, v: View?
                            ) {
                                // options1 indexes zhichengList directly; the picker is built from
                                // that same list.
                                tv_select_zc!!.text = zhichengList[options1].name
                                tv_select_zc!!.tag = zhichengList[options1].id
                            }
                        }
                    ).setTitleText("请选择职称")
                        .setTitleSize(18)
                        .setTitleColor(resources.getColor(R.color.c141413))
                        .setTitleBgColor(resources.getColor(R.color.white))
                        .setCancelText("取消")
                        .setCancelColor(resources.getColor(R.color.cB8B8B8))
                        .setSubmitText("确认")
                        .setSubmitColor(resources.getColor(R.color.cF7E00B))
                        .setContentTextSize(20)
                        .setTextColorOut(resources.getColor(R.color.c141413))
                        .setLineSpacingMultiplier(3.0f)
                        .setItemVisibleCount(7)//设置可视高度
                        .isAlphaGradient(true)
                        .build<ZhichengItemBean>()
                    pickview.setPicker(zhichengList)
                    pickview.show()
                }

            }
        })
    }


//点击保存，提交认证信息; with into (the automatic resubmission) the checked form goes into it instead, for List to send
    fun saveUserOccupationAuth(into: AuthDetailEntity.Data? = null): Boolean {
        // The checks run in order and stop at the first failure, which shows a toast and returns
        // false. Only the province id is range-checked; the hospital, department and duty ids go
        // out as they are, and a missing tag becomes -1. When into is given, the fields are
        // written into it and true is returned without any request. Otherwise the request is
        // started and true is returned at once, before any response arrives.
        var doctorNo = tv_select_code!!.text.toString().trim()
        var pcity = tv_select_sf!!.text.toString()//省，市名称
        // A null tag becomes -1. The cast assumes the tag holds an Int, which is what every
        // listener in this class stores.
        var pcityId = (tv_select_sf!!.tag ?: -1) as Int//省，市id
        var hospital = tv_select_hsp!!.text.toString()
        var hospitalId = (tv_select_hsp!!.tag ?: -1) as Int
        var keshi = tv_select_ks!!.text.toString()
        var keshiId = (tv_select_ks!!.tag ?: -1) as Int
        var zhicheng = tv_select_zc!!.text.toString()
        var zhichengId = (tv_select_zc!!.tag ?: -1) as Int
        if (doctorNo.isEmpty()) {
            EToast.showToast("请完善信息")
            return false
        }
        if (pcity.isEmpty()) {
            EToast.showToast("请完善信息")
            return false
        }
        // A province name that is present with an id of zero or less still fails here. For
        // example, text kept from rulsData with a missing id is rejected.
        if (pcityId <= 0) {
            EToast.showToast("请完善信息")
            return false
        }
        if (hospital.isEmpty()) {
            EToast.showToast("请完善信息")
            return false
        }
        if (keshi.isEmpty()) {
            EToast.showToast("请完善信息")
            return false
        }
        if (zhicheng.isEmpty()) {
            EToast.showToast("请完善信息")
            return false
        }
        into?.let {
            it.certificatesNo = doctorNo
            it.provinceName = pcity
            it.provinceId = pcityId
            it.organizationName = hospital
            it.hospitalId = hospitalId
            it.departmentId = keshiId
            it.departmentName = keshi
            it.dutyId = zhichengId
            it.dutyName = zhicheng
            return true
        }
        // Every field is sent as a query parameter of a GET request. The certificate image URLs
        // are sent empty, and occupationAuthMode is fixed at 1.
        Kalle.get(UrlConfig.saveUserOccupationAuth)
            .param("id", _ID)
            .param("occupationAuthMode", 1)
            .param("certificatesNo", doctorNo)
            .param("provinceName", pcity)
            .param("provinceId", pcityId)
            .param("organizationName", hospital)
            .param("hospitalId", hospitalId)
            .param("departmentId", keshiId)
            .param("departmentName", keshi)
            .param("dutyId", zhichengId)
            .param("dutyName", zhicheng)
            .param("certificatesZhengUrl", "")
            .param("certificatesFanUrl", "")
            .param("fullName", FinalKit.fetchString(AppConfig.USER_NAME))
            .param("occupationType", occupationType)
            .param("authStatus", authStatus)
            .perform(object : SimpleCallback<AuthDetailEntity>() {
                override fun onResponse(response: SimpleResponse<AuthDetailEntity, String>?) {
                    // On success this opens the message screen with the same source and then asks
                    // the host, through the callback (or the activity, for a fragment the system
                    // recreated), to close.
                    if (response != null && response.isSucceed) {
                        // The response handler relies on the fragment still being attached, since
                        // context is used with !!.
                        startActivity(
                            Intent(context!!, ProfessCertificatMessageActivity::class.java)
                                .putExtra("source", source)
                        )
                        (callback ?: activity as? ProfessCertificatCallback)?.finish()
                    } else {
                        // If the failure body is null, the fixed fallback text shows instead.
                        EToast.showToast(response?.failed() ?: "认证出现未知错误")
                    }
                }

                // The progress dialog here opens on start and closes only in onEnd.
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }
            })
        return true
    }


// 检查次数
    fun saveUserOccupationCheck() {
        // The save button does not submit straight away. It first posts for the remaining attempt
        // counts, and the callback below picks the path.
        Kalle.post(UrlConfig.queryUserAutoAuthResidueTimes)
            .perform(object : SaveUserOccupationCheckCallback(this@ProfessCertificatOSFragment) {
                // A missing count is treated as 0. For example, authTotalTimes 3 and authTimes 1
                // give 3 > 1 and take the first branch, while null data gives 0 > 0 and takes
                // otherWise.
                override fun onResponseSucceed(intestinesData: Data?) {
                    ((intestinesData?.authTotalTimes
                        ?: 0) > (intestinesData?.authTimes ?: 0)).yes {
                        // Coming forward with attempts left, the form, checked as on saving, goes
                        // into the auth data that List submits, and the host activity closes.
                        // Without rulsData it cannot go on, so the user is asked to re-enter.
                        if (source != AppConfig.SOURCE_BACK) {
                            // Outside the back source, rulsData must exist, because it is the
                            // object that the checked form is written into.
                            if (rulsData == null) {
                                EToast.showToast("请重新进入执业认证")
                                return
                            }
                            rulsData?.let {
                                // If the form check fails, the checked form is not written and
                                // List is not called; the toast from the check is the only
                                // feedback.
                                if (!saveUserOccupationAuth(it)) return
                                UIHelperProfessCertificat.List(
                                    context,
                                    it,
                                    intestinesData,
                                    AppConfig.SOURCE_FORWARD,
                                    source != AppConfig.SOURCE_BACK
                                )
                                // Only an Activity context is finished. After the safe cast, the
                                // check above it makes no further difference.
                                if (context is Activity) {
                                    (context as? Activity)?.finish()
                                }
                                return
                            }
                        } else {
                            // On the back source with attempts left, the form is saved directly
                            // through the request path.
                            EToast.showToast(
                                "您已达到最大上传次数，请填写/修改需要更改的信息后点击保存")
                            saveUserOccupationAuth()
                        }
                    }.otherWise {
                        // When no attempts remain, a toast shows and the form is then saved
                        // directly, whatever the source.
                        EToast.showToast("您的职称/执业认证次数已经用完，请填写/修改需要更改的信息后点击保存")
                        saveUserOccupationAuth()
                    }

                }
            })

    }


    /**
     * BaseFragment presumably inflates this layout; initView looks up every view id in it.
     */
    override fun getLayoutId(): Int {

        return R.layout.fragment_profess_certificat_os
    }


}
