/*
 * Collects the second step of a professional certification form: region, hospital, department and
 * title, each picked from server data, then submits them with two certificate image URLs supplied
 * by the caller. Each selector text view keeps its display name as text and its numeric id in its
 * view tag, with -1 meaning no id. initView seeds both from rulsData, and saveUserOccupationAuth
 * reads them back. Province, department and title lists come from Kalle GET requests whose
 * callbacks build OptionsPickerView wheels, while hospitals come from a search popup filtered by
 * province id. Changing province clears the hospital, and a successful save opens the message
 * screen and tells the callback to finish.
 */
package com.seltalio.host.doctor_assistant.user.certification.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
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
 * Meant to be created through newInstance, which sets the fields that initView and the save
 * request read.
 */
class ProfessCertificatArtNextFragment : BaseFragment() {

    /**
     * Told to finish only after the save request succeeds; newInstance takes a non-null one.
     */
    private var callback: ProfessCertificatCallback? = null

    /**
     * Passed unchanged as the "source" extra to ProfessCertificatMessageActivity after a
     * successful save.
     */
    private var source = 0

    /**
     * Sent as the "id" parameter of the save request; stays -1 unless newInstance supplies another
     * value.
     */
    private var _ID = -1
    private var occupationType = 1
    private var authStatus = 0
    /**
     * Existing certification data, read only by initView to prefill names and ids; when null every
     * selector starts empty with tag -1.
     */
    private var rulsData: AuthDetailEntity.Data? = null
    /**
     * Front and back certificate image URLs; saving is refused while either is empty.
     */
    var urlZheng = ""
    var urlFan = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_profess_certificat_art_next
    }

    var tv_btoom: TextView? = null
    /**
     * Keeps the given view as rootView, which getHospital uses as the popup anchor, and wires the
     * views only when a view is given.
     */
    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        rootView = view
        if (view != null) {
            initView(view)
        }


    }

    var tv_select_sf: AppCompatTextView? = null
    var tv_select_ks: AppCompatTextView? = null
    var tv_select_hsp: AppCompatTextView? = null
    var rootView: View? = null
    var tv_select_zc: AppCompatTextView? = null
    var tv_select_ys: AppCompatTextView? = null
    /**
     * Looks up the views, then sets each selector's text and tag from rulsData, so a previously
     * saved name and id are submitted again unless the user picks another.
     */
    fun initView(view: View) {
        tv_btoom = view.findViewById(R.id.tv_bottom)
        tv_select_ys = view.findViewById(R.id.tv_select_ys)
        tv_select_sf = view.findViewById(R.id.tv_select_sf)
        tv_select_zc = view.findViewById(R.id.tv_select_zc)
        tv_select_ks = view.findViewById(R.id.tv_select_ks)
        tv_select_hsp = view.findViewById(R.id.tv_select_hsp)
        //确认
        tv_btoom!!.setOnClickListener {
            saveUserOccupationAuth()
        }


        // Shows the stored user name, the same value later sent as fullName.
        tv_select_ys!!.setText(FinalKit.fetchString(AppConfig.USER_NAME))
        tv_select_sf!!.setText(if (rulsData != null) rulsData!!.provinceName else "")
        tv_select_sf!!.tag = if (rulsData != null) rulsData!!.provinceId else -1

        tv_select_hsp!!.setText(if (rulsData != null) rulsData!!.organizationName else "")
        tv_select_hsp!!.tag = if (rulsData != null) rulsData!!.hospitalId else -1

        tv_select_ks!!.setText(if (rulsData != null) rulsData!!.departmentName else "")
        tv_select_ks!!.tag = if (rulsData != null) rulsData!!.departmentId else -1

        tv_select_zc!!.setText(if (rulsData != null) rulsData!!.dutyName else "")
        tv_select_zc!!.tag = if (rulsData != null) rulsData!!.dutyId else -1

        tv_select_sf!!.setOnClickListener {
            showAddress()
        }

        tv_select_hsp!!.setOnClickListener {
            // The tag holds the chosen province id; a null tag becomes 0, so both no tag and the
            // -1 default stop here with a toast.
            val pid = (tv_select_sf!!.tag ?: 0) as Int
            if (pid <= 0) {
                EToast.showToast("请先选择省份")
                return@setOnClickListener
            }
            getHospital(pid)
        }
        tv_select_ks!!.setOnClickListener {
            getDepartment()
        }
        tv_select_zc!!.setOnClickListener {
            getDuty()
        }
    }


    var pvOptions: OptionsPickerView<JsonBean>? = null
    /**
     * Reuses the cached picker if one exists; otherwise fetches the region tree under a progress
     * dialog and builds the picker in the response callback.
     */
    fun showAddress() {

        if (pvOptions != null) {
            pvOptions!!.show()
            return
        }

        val options1Items = arrayListOf<JsonBean>()

        val options2Items = arrayListOf<List<JsonBean>>()

        val options3Items = arrayListOf<List<List<JsonBean>>>()

        Kalle.get(UrlConfig.provinceCityAreListApp).perform(object :
            SimpleCallback<AddressBean>() {
            override fun onResponse(response: SimpleResponse<AddressBean, String>?) {
                if (response!!.isSucceed && response.succeed() != null && response.succeed().data != null) {

                    // Each element in the list of every top-level data item becomes a province;
                    // its own list gives cities and each city's list gives areas, so the three
                    // lists share the province index.
                    response.succeed().data.forEach {
                        it.list.forEach {

                            options1Items.add(JsonBean(it.areaName, it.id))

                            val option2Items = arrayListOf<JsonBean>()
                            val cityXPerson =
                                arrayListOf<List<JsonBean>>()
                            it.list.forEach {
                                option2Items.add(JsonBean(it.areaName, it.id))

                                val cityY0PersonList = arrayListOf<JsonBean>()
                                it.list.forEach {
                                    cityY0PersonList.add(JsonBean(it.areaName, it.id))
                                }

                                cityXPerson.add(cityY0PersonList)
                            }
                            options3Items.add(cityXPerson)
                            options2Items.add(option2Items)
                        }
                    }
                }

                // The picker is built and cached only when provinces were returned, so a failed or
                // empty request leaves pvOptions unset and a later tap fetches again.
                if (options1Items.isEmpty()) {
                    return
                }
                pvOptions = OptionsPickerBuilder(
                    context,
                    OnOptionsSelectListener { options1, options2, options3, v ->
                        if (options1Items.get(options1).name == tv_select_sf!!.text) {
                            if (options1Items.get(options1).id == tv_select_sf!!.tag as? Int) {
                                return@OnOptionsSelectListener
                            }
                        }
                        tv_select_sf!!.setText(options1Items.get(options1).name)
                        tv_select_sf!!.tag = (options1Items.get(options1).id)

                        tv_select_hsp!!.setText("")
                        tv_select_hsp!!.tag = -1

                    }).setTitleText("请选择您的所在区域").setTitleSize(18)
                    .setTitleColor(resources.getColor(R.color.c141413))
                    .setTitleBgColor(resources.getColor(R.color.white))
                    .setCancelText("取消")
                    .setCancelColor(resources.getColor(R.color.cB8B8B8))
                    .setSubmitText("确认")
                    .setSubmitColor(resources.getColor(R.color.cF7E00B))
                    .setContentTextSize(20).setTextColorOut(resources.getColor(R.color.c141413))
                    .setLineSpacingMultiplier(3f) //设置两横线之间的间隔倍数
                    .setItemVisibleCount(7) //设置可见的item数量
                    .isAlphaGradient(true).build()

                // Only the province list is handed to the wheel, so it shows a single column and
                // the listener reads only options1.
                pvOptions!!.setPicker(options1Items, null, null)
                pvOptions!!.show()
            }

            // The dialog opened here is closed on end, cancel or exception, so each way the
            // request stops dismisses it.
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

            override fun onException(e: Exception) {
                super.onException(e)
                closeProgressDialog()
            }
        })
    }


    /**
     * Opens a search popup limited to the given province id. A picked result stores its full name
     * and id; a hospital name added by hand stores the name with tag -1, which the save request
     * sends as hospitalId.
     */
    fun getHospital(id: Int) {
        val popupWindow = HospitalSearchPopWindow(
            context,
            id,
            object : HospitalSearchPopWindow.HospitalSearchPopWindowcallback {
                override fun onItemClick(item: HospSearchListEntity.Data.Item?) {
                    tv_select_hsp!!.setText(item?.fullName ?: "")
                    // item?.id can leave a null tag; saveUserOccupationAuth turns a null tag into
                    // -1.
                    tv_select_hsp!!.tag = item?.id
                }

                override fun onAddHosp(name: String?) {
                    tv_select_hsp!!.setText(name)
                    tv_select_hsp!!.tag = -1
                    // Any exception while hiding the keyboard is ignored, so the added name is
                    // still kept.
                    try {
                        hideKeyboard(view)
                    } catch (e: Exception) {
                    }
                }
            })
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Fetches departments on every tap and builds a two-level picker: items holds the top-level
     * departments and level, at the same index, each one's sub-departments.
     */
    fun getDepartment() {
        val items = arrayListOf<KeshiItemBean>()
        val level = arrayListOf<List<KeshiItemBean>>()

        Kalle.get(UrlConfig.getDepartment).perform(object : SimpleCallback<KeshiBean>() {
            override fun onResponse(response: SimpleResponse<KeshiBean, String>?) {
                if (response!!.isSucceed) {
                    if (response.succeed().data != null) {
                        response.succeed().data.forEach {
                            items.add(KeshiItemBean(it.id, it.name))
                            val arr = arrayListOf<KeshiItemBean>()
                            for (i in it.list)
                                arr.add(i)
                            level.add(arr)
                        }
                        // Both lists grow together, so they are empty only when the server
                        // returned no departments; that case toasts instead of opening a picker.
                        if (items.isNotEmpty() && level.isNotEmpty()) {
                            val pvOptions = OptionsPickerBuilder(
                                context,
                                OnOptionsSelectListener { options1, options2, options3, v ->
                                    val sub = level.get(options1).getOrNull(options2)
                                        ?: return@OnOptionsSelectListener
                                    tv_select_ks!!.setText(sub.name)
                                    tv_select_ks!!.tag = sub.id
                                }).setTitleText("请选择科室").setTitleSize(18)
                                .setTitleColor(resources.getColor(R.color.c141413))
                                .setTitleBgColor(resources.getColor(R.color.white))
                                .setCancelText("取消")
                                .setCancelColor(resources.getColor(R.color.cB8B8B8))
                                .setSubmitText("确认")
                                .setSubmitColor(resources.getColor(R.color.cF7E00B))
                                .setContentTextSize(20)
                                .setTextColorOut(resources.getColor(R.color.c141413))
                                .setLineSpacingMultiplier(3f) //设置两横线之间的间隔倍数
                                .setItemVisibleCount(7) //设置可见的item数量
                                .isAlphaGradient(true).build<KeshiItemBean>()

                            pvOptions.setPicker(items, level)
                            pvOptions.show()
                        } else {
                            EToast.showToast("科室数据为空,显示异常")
                        }
                    }
                }
            }
        })
    }

    /**
     * Requests the title list with ident set to 1 and shows it as a one-column picker built anew
     * on each tap; the chosen entry's name and id go to tv_select_zc.
     */
    fun getDuty() {
        val zhichengList = arrayListOf<ZhichengItemBean>()

        Kalle.get(UrlConfig.getDuty).param("ident", 1).perform(object :
            SimpleCallback<ZhichangBean>() {
            override fun onResponse(response: SimpleResponse<ZhichangBean, String>?) {
                if (response!!.isSucceed) {
                    if (response.succeed().data != null) {
                        zhichengList.addAll(response.succeed().data)
                        // A successful but empty list only toasts and opens no picker.
                        if (zhichengList.isEmpty()) {
                            EToast.showToast("职称数据为空")
                            return
                        }
                        val pvOptions =
                            OptionsPickerBuilder(
                                context,
                                OnOptionsSelectListener { options1, options2, options3, v ->
                                    tv_select_zc!!.setText(zhichengList.get(options1).name)
                                    tv_select_zc!!.tag = zhichengList.get(options1).id
                                }).setTitleText("请选择职称").setTitleSize(18)
                                .setTitleColor(resources.getColor(R.color.c141413))
                                .setTitleBgColor(resources.getColor(R.color.white))
                                .setCancelText("取消")
                                .setCancelColor(resources.getColor(R.color.cB8B8B8))
                                .setSubmitText("确认")
                                .setSubmitColor(resources.getColor(R.color.cF7E00B))
                                .setContentTextSize(20)
                                .setTextColorOut(resources.getColor(R.color.c141413))
                                .setLineSpacingMultiplier(3f) //设置两横线之间的间隔倍数
                                .setItemVisibleCount(7) //设置可见的item数量
                                .isAlphaGradient(true).build<ZhichengItemBean>()
                        pvOptions.setPicker(zhichengList)
                        pvOptions.show()
                    }

                }
            }
        })
    }


    /**
     * Reads each selector's name from its text and its id from its tag, with a null tag becoming
     * -1, then checks the fields in order and stops at the first missing one with the same toast.
     */
    fun saveUserOccupationAuth() {
        val provinceName = tv_select_sf!!.text.toString()
        val provinceId = (tv_select_sf!!.tag ?: -1) as Int
        val hospitalName = tv_select_hsp!!.text.toString()
        //医院id
        val hospId = (tv_select_hsp!!.tag ?: -1) as Int


        val kName = tv_select_ks!!.text.toString()
        val kId = (tv_select_ks!!.tag ?: -1) as Int

        val zcName = tv_select_zc!!.text.toString()
        val zcId = (tv_select_zc!!.tag ?: -1) as Int
        if (provinceName.isEmpty()) {
            EToast.showToast("请完善信息")
            return
        }

        // A province needs an id above 0 as well as a name; the default tag -1 fails here.
        if (provinceId <= 0) {
            EToast.showToast("请完善信息")
            return
        }

        if (hospitalName.isEmpty()) {
            EToast.showToast("请完善信息")
            return
        }

        if (urlZheng.isEmpty()) {
            EToast.showToast("请完善信息")
            return
        }

        if (urlFan.isEmpty()) {
            EToast.showToast("请完善信息")
            return
        }

        // Department and title are checked by name only, so their ids may still be -1 when sent.
        if (kName.isEmpty()) {
            EToast.showToast("请完善信息")
            return
        }
        if (zcName.isEmpty()) {
            EToast.showToast("请完善信息")
            return
        }



        // Sends every field as a query parameter of a GET, with occupationAuthMode fixed at 2 and
        // certificatesNo empty; the user name is read again from FinalKit rather than from
        // tv_select_ys.
        Kalle.get(UrlConfig.saveUserOccupationAuth)
            .param("id", _ID)
            .param("occupationAuthMode", 2)//认证方式
            .param("certificatesNo", "")   //	证件号
            .param("provinceName", provinceName)   //	省
            .param("provinceId", provinceId)    //	省id
            .param("organizationName", hospitalName)   //	机构
            .param("hospitalId", hospId)    //	机构id 如果是其他的  这里填-1
            .param("departmentId", kId)    //	科室id
            .param("departmentName", kName)   //	科室名称
            .param("dutyId", zcId)
            .param("dutyName", zcName)
            .param("certificatesZhengUrl", urlZheng)//	证书url
            .param("certificatesFanUrl", urlFan)//	证书url
            .param("fullName", FinalKit.fetchString(AppConfig.USER_NAME))  //	姓名
            .param("occupationType", occupationType)  //	职业
            .param("authStatus", authStatus)  //	状态
            .perform(object : SimpleCallback<AuthDetailEntity>() {
                override fun onResponse(response: SimpleResponse<AuthDetailEntity, String>?) {
                    // On success the message screen is started before the callback finishes; any
                    // other outcome toasts the failure message, or a fixed fallback when there is
                    // none.
                    if (response != null && response.isSucceed) {
                        startActivity(
                            Intent(
                                context!!,
                                ProfessCertificatMessageActivity::class.java
                            ).putExtra("source", source)
                        )
                        callback!!.finish()
                    } else
                        EToast.showToast(response?.failed() ?: "认证出现未知错误")
                }

                // This request closes its dialog only in onEnd, unlike showAddress which also
                // closes it on cancel and exception.
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }
            })


    }

    companion object {
        /**
         * Assigns every field inside apply on the new instance, so rulsData and the certificate
         * URLs are already set when initView later reads them.
         */
        @JvmStatic
        fun newInstance(
            source: Int,
            callback: ProfessCertificatCallback,
            id: Int,
            occupationType: Int,
            authStatus: Int,
            rulsData: AuthDetailEntity.Data?,
            urlZheng: String,
            urlFan: String
        ) = ProfessCertificatArtNextFragment()
            .apply {
                this.source = source

                this.callback = callback

                this._ID = id
                this.occupationType = occupationType
                this.authStatus = authStatus
                this.rulsData = rulsData
                this.urlZheng = urlZheng
                this.urlFan = urlFan
            }
    }
}
