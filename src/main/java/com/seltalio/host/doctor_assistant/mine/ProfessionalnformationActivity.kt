/*
 * Lets a user choose and submit a professional background as rows in one RecyclerView, which a
 * DelegateAdapter stacks. For two profession types the rows are hospital, department and title;
 * for a third they are pharmacy and post. doCreateEvent reads the launch extras, initView builds
 * the rows, and initUserData then asks the server for the saved background. Each row holds an id
 * and a display text, and launch extras, CitySelectorActivity results, wheel pickers and the
 * server response all overwrite them. The submit button checks the user's auth status, then either
 * calls PluginApi.openSingin with the current selections or sends them to the update endpoint; any
 * other type value calls openSingin and finishes at once.
 */
package com.seltalio.host.doctor_assistant.mine

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.event.BackGrodEvent
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.personnel_info.KeshiBean
import com.seltalio.host.doctor_assistant.model.personnel_info.KeshiItemBean
import com.seltalio.host.doctor_assistant.model.personnel_info.ZhichangBean
import com.seltalio.host.doctor_assistant.model.personnel_info.ZhichengItemBean
import com.seltalio.host.doctor_assistant.model.user.AuthStatusEnum
import com.seltalio.host.doctor_assistant.model.user.UserBgdInfoEntity
import com.seltalio.host.doctor_assistant.model.user.UserTypeEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.host.doctor_assistant.viewModel.BottomUnBgAdapter
import com.seltalio.host.doctor_assistant.viewModel.BottomUnBgAdapterInter
import com.seltalio.host.doctor_assistant.viewModel.ProfessionalInfoEnum
import com.seltalio.host.doctor_assistant.viewModel.ProfessionalInfoInter
import com.seltalio.host.doctor_assistant.viewModel.ProfessionalInformationAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.LinkedList

/**
 * 职业信息
 */
class ProfessionalnformationActivity : EaseActivity(), ProfessionalInfoInter, BottomUnBgAdapterInter {
    /**
     * 布局管理器
     */
    private var layoutManager: VirtualLayoutManager? = null
    /**
     * Renders the sub-adapters in the order they sit in adapters; it is created in initView and
     * stays null if initView returns early.
     */
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Holds the display order of the rows: app bar first, then the profession rows in the order
     * initView adds them, then the submit button last. All of them go to delegateAdapter in one
     * setAdapters call.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
    private var adapterAppber: AppBarAdapter? = null//标题栏
    /**
     * Holds the hospital row for YISHENG and HUSHI and the pharmacy row for YAODIANDIANYUAN. Its
     * id and content are therefore sent as hospitalId and hospitalName whatever the profession.
     */
    private var adapterInfoItem_yy: ProfessionalInformationAdapter? = null//医院
    /**
     * Created only for YISHENG and HUSHI and null for the pharmacy type, which is why later code
     * reaches it through ?. and falls back to -1 or "".
     */
    private var adapterInfoItem_ks: ProfessionalInformationAdapter? = null//科室
    /**
     * Holds the title row for YISHENG and HUSHI and the post row for YAODIANDIANYUAN; its id and
     * content are sent as dutyId and dutyName.
     */
    private var adapterInfoItem_zc: ProfessionalInformationAdapter? = null//职称
    private var bottomBtnAdapter: BottomUnBgAdapter? = null//底部按钮
    /**
     * Compared with ProfessionalEnum types to choose which rows exist, and also sent as the ident
     * parameter of getDuty and as userBackground on submit; it defaults to 1 when the extra is
     * missing.
     */
    private var type = 1 //职业类型
    /**
     * Read from the "type1" extra and matched against UserTypeEnum.ZiRanRen and GeTi to pick the
     * user type passed to openSingin; any other value makes those branches do nothing.
     */
    private var unUserType: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_professional_background
    }

    /**
     * Order matters here: type must be read before initView chooses rows, and initView must run
     * before initUserData, whose response handler dereferences the row adapters with !!.
     */
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        type = intent.getIntExtra("type", 1)
        unUserType = intent.getIntExtra("type1", 0)
        // For a type that matches none of the three professions, initView finishes the activity
        // and returns. initUserData still runs, but its when has no matching branch, so the
        // response changes nothing.
        initView()
        initUserData()
    }

    /**
     * Builds the rows for the current type, seeds them from launch extras and attaches them to the
     * RecyclerView; for an unknown type it hands off to openSingin and closes instead.
     */
    fun initView() {
        //VirtualLayoutManager.sDebuggable
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(R.id.rv_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager!!)
        findViewById<RecyclerView>(R.id.rv_view).adapter = delegateAdapter
        adapterAppber = AppBarAdapter(this, "职业信息")
        adapters.add(adapterAppber!!)
        // The doctor and nurse branches build identical rows; they differ only later, in which
        // server fields initUserData copies into them.
        if (type == ProfessionalEnum.YISHENG.type) {
            //医生
            adapterInfoItem_yy = ProfessionalInformationAdapter(this, "医院", "请选择医院", this, ProfessionalInfoEnum.YIYUAN)
            adapters.add(adapterInfoItem_yy!!)
            adapterInfoItem_ks = ProfessionalInformationAdapter(this, "科室", "请选择科室", this, ProfessionalInfoEnum.KESHI)
            adapters.add(adapterInfoItem_ks!!)
            adapterInfoItem_zc = ProfessionalInformationAdapter(this, "职称", "请选择职称", this, ProfessionalInfoEnum.ZHICHENG)
            adapters.add(adapterInfoItem_zc!!)
        } else if (type == ProfessionalEnum.HUSHI.type) {
            //护士
            adapterInfoItem_yy = ProfessionalInformationAdapter(this, "医院", "请选择医院", this, ProfessionalInfoEnum.YIYUAN)
            adapters.add(adapterInfoItem_yy!!)
            adapterInfoItem_ks = ProfessionalInformationAdapter(this, "科室", "请选择科室", this, ProfessionalInfoEnum.KESHI)
            adapters.add(adapterInfoItem_ks!!)
            adapterInfoItem_zc = ProfessionalInformationAdapter(this, "职称", "请选择职称", this, ProfessionalInfoEnum.ZHICHENG)
            adapters.add(adapterInfoItem_zc!!)
        } else if (type == ProfessionalEnum.YAODIANDIANYUAN.type) {
            //药店店员
            adapterInfoItem_yy = ProfessionalInformationAdapter(this, "药店", "请选择药店", this, ProfessionalInfoEnum.YAODIAN)
            adapters.add(adapterInfoItem_yy!!)
            adapterInfoItem_zc = ProfessionalInformationAdapter(this, "职务", "请选择职务", this, ProfessionalInfoEnum.ZHIWU)
            adapters.add(adapterInfoItem_zc!!)
        } else {
            //跳转登录页面
            if (unUserType == UserTypeEnum.ZiRanRen.type) {
                // No row adapter exists yet in this branch, so every ?. falls back: openSingin
                // receives -1 for each id, "" for each name, and the current type.
                PluginApi.builder().openSingin(context!!, UserTypeEnum.ZiRanRen, adapterInfoItem_yy?.id
                        ?: -1, adapterInfoItem_yy?.content
                        ?: "", type, adapterInfoItem_ks?.id ?: -1, adapterInfoItem_ks?.content
                        ?: "", adapterInfoItem_zc?.id
                        ?: -1, adapterInfoItem_zc?.content ?: "")
            } else if (unUserType == UserTypeEnum.GeTi.type) {
                PluginApi.builder().openSingin(context!!, UserTypeEnum.GeTi, adapterInfoItem_yy?.id
                        ?: -1, adapterInfoItem_yy?.content
                        ?: "", type, adapterInfoItem_ks?.id ?: -1, adapterInfoItem_ks?.content
                        ?: "", adapterInfoItem_zc?.id
                        ?: -1, adapterInfoItem_zc?.content ?: "")
            }
            // The return stops the rest of initView from running; without it the !! on
            // adapterInfoItem_yy below would throw, because no rows exist for this type.
            ApplicationKit.finish(this)
            return
        }
        //启动参数带入的初始值
        adapterInfoItem_yy!!.id = intent.getIntExtra("hospitalId", -1)
        adapterInfoItem_yy!!.content = intent.getStringExtra("hospitalName") ?: ""
        // The ?. skips these two assignments for the pharmacy type, which has no department row.
        adapterInfoItem_ks?.id = intent.getIntExtra("departmentId", -1)
        adapterInfoItem_ks?.content = intent.getStringExtra("departmentName") ?: ""
        adapterInfoItem_zc!!.id = intent.getIntExtra("dutyId", -1)
        adapterInfoItem_zc!!.content = intent.getStringExtra("dutyName")
                ?: ""
        bottomBtnAdapter = BottomUnBgAdapter(this, "提交", this)
        bottomBtnAdapter!!.select = true
        adapters.add(bottomBtnAdapter!!)
        // Rows are registered once, after all are built, and this single notifyDataSetChanged
        // makes the list draw them.
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }

    /**
     * 两级城市选择的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is applied only when its resultCode is 10001 or 10002. The requestCode then
        // picks the branch, but both branches write the chosen name and id into
        // adapterInfoItem_yy. A missing "id" extra becomes 0, not -1.
        if (resultCode == 10001 || resultCode == 10002) {
            //10001医院,10002药店地址选择回调
            when (requestCode) {
                10001 -> {
                    adapterInfoItem_yy!!.content = data!!.getStringExtra("name")
                    adapterInfoItem_yy!!.id = data.getIntExtra("id", 0)
                    adapterInfoItem_yy!!.notifyDataSetChanged()
                }
                10002 -> {
                    adapterInfoItem_yy!!.content = data!!.getStringExtra("name")
                    adapterInfoItem_yy!!.id = data.getIntExtra("id", 0)
                    adapterInfoItem_yy!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 职业信息点击的回调
     */
    override fun OnClickListener(penum: ProfessionalInfoEnum) {
        // Dispatches a row tap by the row's enum. The location rows open CitySelectorActivity with
        // the enum ordinal as "type" and the request code that onActivityResult matches. The
        // department row loads a two-level picker, title and post both load the same duty picker
        // keyed by type, and other values do nothing.
        when (penum) {
            ProfessionalInfoEnum.YIYUAN -> {
                startActivityForResult(Intent(context!!, CitySelectorActivity::class.java).putExtra("type", penum.ordinal), 10001)
            }
            ProfessionalInfoEnum.KESHI -> {
                getDepartment()
            }
            ProfessionalInfoEnum.ZHICHENG -> {
                getDuty(type)
            }
            ProfessionalInfoEnum.YAODIAN -> {
                startActivityForResult(Intent(context!!, CitySelectorActivity::class.java).putExtra("type", penum.ordinal), 10002)
            }
            ProfessionalInfoEnum.ZHIWU -> {
                getDuty(type)
            }
            else -> {
            }
        }
    }

    /**
     * 选择科室
     */
    fun getDepartment() {
        // These are two parallel lists: index i of keshibeanList is a top-level department and
        // index i of keshibeanListToList is that department's children. This is how the picker
        // maps a first-wheel choice to its second wheel.
        val keshibeanList = ArrayList<KeshiItemBean>()
        val keshibeanListToList = ArrayList<List<KeshiItemBean>>()
        Kalle.get(UrlConfig.getDepartment)
                .perform(object : SimpleCallback<KeshiBean>() {
                    override fun onResponse(response: SimpleResponse<KeshiBean, String>?) {
                        // A failed request or missing data returns silently, with no picker and no
                        // toast.
                        if (!response!!.isSucceed) return
                        if (response.succeed().data == null) return
                        //请求成功
                        val list = response.succeed().data
                        // Each top-level entry is copied into a new item holding only its id and
                        // name, and its child list is copied into a fresh ArrayList. Example: two
                        // entries with 3 and 0 children give a keshibeanList of size 2 and
                        // keshibeanListToList = [[c1, c2, c3], []].
                        for (keshibean in list) {
                            keshibeanList.add(KeshiItemBean(keshibean.id, keshibean.name))
                            val ks_1_1_list = ArrayList<KeshiItemBean>()
                            ks_1_1_list.addAll(keshibean.list)
                            keshibeanListToList.add(ks_1_1_list)
                        }
                        // Both lists grow by one per entry, so they are empty together, exactly
                        // when the server returned an empty list.
                        if (keshibeanList.isEmpty() || keshibeanListToList.isEmpty()) {
                            //数据异常
                            EToast.showToast("科室数据为空,显示异常")
                            return
                        }
                        // Only the second-level item is stored; the first-level choice just
                        // selects which child list to read. getOrNull covers a department with no
                        // children: in the example above, picking the second entry finds no item,
                        // so the row keeps its old value.
                        val pvOptions = OptionsPickerBuilder(this@ProfessionalnformationActivity.context, OnOptionsSelectListener { options1, option2, options3, v ->
                            val item = keshibeanListToList[options1].getOrNull(option2) ?: return@OnOptionsSelectListener
                            adapterInfoItem_ks!!.content = item.name
                            adapterInfoItem_ks!!.id = item.id
                            adapterInfoItem_ks!!.notifyDataSetChanged()//刷新UI
                        })
                                .setTitleText("请选择科室")
                                .setTitleSize(18)
                                .setTitleColor(resources.getColor(R.color.c141413))
                                .setTitleBgColor(resources.getColor(R.color.white))
                                .setCancelText("取消") //取消按钮文字
                                .setCancelColor(resources.getColor(R.color.cB8B8B8)) //取消按钮文字颜色
                                .setSubmitText("确认") //确定按钮文字
                                .setSubmitColor(resources.getColor(R.color.cF7E00B)) //确定按钮文字颜色
                                .setContentTextSize(20) //滚轮文字大小
                                .setTextColorOut(resources.getColor(R.color.c141413))//设置外部文字的颜色
                                .setLineSpacingMultiplier(3.0f)//行间距
                                .setItemVisibleCount(7)//设置显示几行
                                .isAlphaGradient(true)//选中的选项,从下往上依次,透明度逐渐降低
                                .build<Any>()
                        // The two lists must stay index-aligned, as built above, for the second
                        // wheel to show the right children.
                        pvOptions.setPicker(keshibeanList, keshibeanListToList)
                        pvOptions.show()//弹出对话框
                    }
                })
    }

    /**
     * 选择职称
     */
    fun getDuty(ident: Int) {
        // Loads the title or post list for the profession passed as ident (callers pass type) and
        // shows it in a one-wheel picker. A fresh list per call keeps earlier results from piling
        // up.
        val zhichengList = ArrayList<ZhichengItemBean>()
        Kalle.get(UrlConfig.getDuty)
                .param("ident", ident)
                .perform(object : SimpleCallback<ZhichangBean>() {
                    override fun onResponse(response: SimpleResponse<ZhichangBean, String>?) {
                        if (!response!!.isSucceed) return
                        if (response.succeed().data == null) return
                        //成功
                        zhichengList.addAll(response.succeed().data)
                        // Only an empty list shows a toast; failure or null data return silently,
                        // as in getDepartment.
                        if (zhichengList.isEmpty()) {
                            //显示异常
                            EToast.showToast("职称数据为空")
                            return
                        }
                        // options1 indexes zhichengList directly because the picker was given that
                        // same list; title and post choices both land in adapterInfoItem_zc.
                        val pvOptions = OptionsPickerBuilder(this@ProfessionalnformationActivity.context, OnOptionsSelectListener { options1, option2, options3, v ->
                            adapterInfoItem_zc!!.content = zhichengList[options1].name
                            adapterInfoItem_zc!!.id = zhichengList[options1].id
                            adapterInfoItem_zc!!.notifyDataSetChanged()//刷新UI
                        })
                                .setTitleText("请选择职称")
                                .setTitleSize(18)
                                .setTitleColor(resources.getColor(R.color.c141413))
                                .setTitleBgColor(resources.getColor(R.color.white))
                                .setCancelText("取消") //取消按钮文字
                                .setCancelColor(resources.getColor(R.color.cB8B8B8)) //取消按钮文字颜色
                                .setSubmitText("确认") //确定按钮文字
                                .setSubmitColor(resources.getColor(R.color.cF7E00B)) //确定按钮文字颜色
                                .setContentTextSize(20) //滚轮文字大小
                                .setTextColorOut(resources.getColor(R.color.c141413))//设置外部文字的颜色
                                .setLineSpacingMultiplier(3.0f)//行间距
                                .setItemVisibleCount(7)//设置显示几行
                                .isAlphaGradient(true)//选中的选项,从下往上依次,透明度逐渐降低
                                .build<Any>()
                        pvOptions.setPicker(zhichengList)
                        pvOptions.show()//弹出对话框
                    }
                })
    }

    /**
     * 底部提交按钮的回调
     */
    override fun OnBottomBtnClick() {
        // Submitting first fetches the current user detail, and the callback decides the outcome
        // from authStatus alone.
        App.get().getUserDetail(true, object : UserDetailInterface {
            override fun getUserData(user: userDetail.Data) {
                // Any status other than AuthStatusEnum.Status.status calls openSingin with the
                // current selections, falling back to -1 and "" for missing rows, and the screen
                // stays open. If unUserType matches neither user type, nothing happens at all;
                // only a matching status sends the update.
                if (user.authStatus != AuthStatusEnum.Status.status) {
                    //跳转登录页面
                    if (unUserType == UserTypeEnum.ZiRanRen.type) {
                        PluginApi.builder().openSingin(context!!, UserTypeEnum.ZiRanRen, adapterInfoItem_yy?.id
                                ?: -1, adapterInfoItem_yy?.content
                                ?: "", type, adapterInfoItem_ks?.id ?: -1, adapterInfoItem_ks?.content
                                ?: "", adapterInfoItem_zc?.id
                                ?: -1, adapterInfoItem_zc?.content ?: "")
                    } else if (unUserType == UserTypeEnum.GeTi.type) {
                        PluginApi.builder().openSingin(context!!, UserTypeEnum.GeTi, adapterInfoItem_yy?.id
                                ?: -1, adapterInfoItem_yy?.content
                                ?: "", type, adapterInfoItem_ks?.id ?: -1, adapterInfoItem_ks?.content
                                ?: "", adapterInfoItem_zc?.id
                                ?: -1, adapterInfoItem_zc?.content ?: "")
                    }
                } else {
                    //更新用户背景信息
                    updateUserBackground()
                }
            }
        })
    }

    /**
     * Fetches the saved background and overwrites the rows, so server values replace those from
     * launch extras. A pair is copied only when both its id and name are non-null, so a
     * half-filled pair leaves the row as it was.
     */
    fun initUserData() {
        Kalle.get(UrlConfig.getUserBgdInfo)
                .perform(object : SimpleCallback<UserBgdInfoEntity>() {
                    override fun onResponse(response: SimpleResponse<UserBgdInfoEntity, String>?) {
                        if (!response!!.isSucceed) return
                        if (response.succeed().data == null) return
                        // Each profession reads its own server fields into the shared row
                        // adapters: the plain hospital, department and duty fields, the
                        // nurse-prefixed ones, or the pharmacy and post ones.
                        when (type) {
                            ProfessionalEnum.YISHENG.type -> {
                                if (response.succeed().data!!.hospitalId != null && response.succeed().data!!.hospitalName != null) {
                                    adapterInfoItem_yy!!.id = response.succeed().data!!.hospitalId
                                    adapterInfoItem_yy!!.content = response.succeed().data!!.hospitalName
                                    adapterInfoItem_yy!!.notifyDataSetChanged()
                                }
                                if (response.succeed().data!!.departmentId != null && response.succeed().data!!.departmentName != null) {
                                    adapterInfoItem_ks!!.id = response.succeed().data!!.departmentId
                                    adapterInfoItem_ks!!.content = response.succeed().data!!.departmentName
                                    adapterInfoItem_ks!!.notifyDataSetChanged()
                                }
                                if (response.succeed().data!!.dutyId != null && response.succeed().data!!.dutyName != null) {
                                    adapterInfoItem_zc!!.id = response.succeed().data!!.dutyId
                                    adapterInfoItem_zc!!.content = response.succeed().data!!.dutyName
                                    adapterInfoItem_zc!!.notifyDataSetChanged()
                                }
                            }
                            ProfessionalEnum.HUSHI.type -> {
                                if (response.succeed().data!!.nurseHospitalId != null && response.succeed().data!!.nurseHospitalName != null) {
                                    adapterInfoItem_yy!!.id = response.succeed().data!!.nurseHospitalId
                                    adapterInfoItem_yy!!.content = response.succeed().data!!.nurseHospitalName
                                    adapterInfoItem_yy!!.notifyDataSetChanged()
                                }
                                if (response.succeed().data!!.nurseDepartmentId != null && response.succeed().data!!.nurseDepartmentName != null) {
                                    adapterInfoItem_ks!!.id = response.succeed().data!!.nurseDepartmentId
                                    adapterInfoItem_ks!!.content = response.succeed().data!!.nurseDepartmentName
                                    adapterInfoItem_ks!!.notifyDataSetChanged()
                                }
                                if (response.succeed().data!!.nurseDutyId != null && response.succeed().data!!.nurseDutyName != null) {
                                    adapterInfoItem_zc!!.id = response.succeed().data!!.nurseDutyId
                                    adapterInfoItem_zc!!.content = response.succeed().data!!.nurseDutyName
                                    adapterInfoItem_zc!!.notifyDataSetChanged()
                                }
                            }
                            // The pharmacy type has no department row, so only two pairs are read
                            // here.
                            ProfessionalEnum.YAODIANDIANYUAN.type -> {
                                if (response.succeed().data!!.pharmacyId != null && response.succeed().data!!.pharmacyName != null) {
                                    adapterInfoItem_yy!!.id = response.succeed().data!!.pharmacyId
                                    adapterInfoItem_yy!!.content = response.succeed().data!!.pharmacyName
                                    adapterInfoItem_yy!!.notifyDataSetChanged()
                                }
                                if (response.succeed().data!!.postId != null && response.succeed().data!!.postName != null) {
                                    adapterInfoItem_zc!!.id = response.succeed().data!!.postId
                                    adapterInfoItem_zc!!.content = response.succeed().data!!.postName
                                    adapterInfoItem_zc!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Sends every row's id and name, with userBackground set to type; rows absent for this
     * profession go as -1 and "". Example: for the pharmacy type, hospitalId and hospitalName
     * carry the pharmacy, dutyId and dutyName carry the post, departmentId is -1 and
     * departmentName is "".
     */
    fun updateUserBackground() {
        Kalle.get(UrlConfig.updateUserBackground)
                .param("userBackground", type)
                .param("hospitalId", adapterInfoItem_yy?.id ?: -1)
                .param("hospitalName", adapterInfoItem_yy?.content ?: "")
                .param("departmentId", adapterInfoItem_ks?.id ?: -1)
                .param("departmentName", adapterInfoItem_ks?.content ?: "")
                .param("dutyId", adapterInfoItem_zc?.id ?: -1)
                .param("dutyName", adapterInfoItem_zc?.content ?: "")
                .perform(object : SimpleCallback<CommonModel>() {
                    // A failed response shows the failure message and keeps this screen open. A
                    // successful one shows the returned message (or an empty toast), posts
                    // BackGrodEvent and closes this screen.
                    override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                        if (response?.isSucceed != true) {
                            EToast.showToast(response?.failed() ?: "")
                            return
                        }
                        EToast.showToast(response?.succeed()?.message ?: "")
                        EventBusUtil.getEventBusUtil().post(BackGrodEvent())
                        ApplicationKit.finish(this@ProfessionalnformationActivity)
                    }
                })
    }
}
