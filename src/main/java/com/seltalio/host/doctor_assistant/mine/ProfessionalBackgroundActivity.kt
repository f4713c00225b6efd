/*
 * Lets the user choose a professional background from a fixed list, then either saves it on the
 * server or moves to a follow-up screen. doCreateEvent reads the intent extras and builds the
 * list. initView shows it through a vlayout DelegateAdapter that stacks an app-bar section above
 * the item section. Each tap first fetches the user's details and only then picks a path. The
 * activity registers with EventBus on create and unregisters on destroy. Any BackGrodEvent it
 * receives closes it, including the one it posts itself after a successful update.
 */
package com.seltalio.host.doctor_assistant.mine

import android.content.Intent
import android.os.Bundle

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.event.BackGrodEvent
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.back.ItemBean
import com.seltalio.host.doctor_assistant.model.user.UserTypeEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.host.doctor_assistant.viewModel.ProfessionalBackItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.ProfessionalTitleAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.util.ArrayList
import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_professional_background.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfessionalBackgroundActivity : EaseActivity() {

    /**
     * Created in initView; because it is lateinit, reading it before initView runs throws.
     */
    lateinit var layoutManager: VirtualLayoutManager

    lateinit var delegateAdapter: DelegateAdapter

    private lateinit var adapterAppber: AppBarAdapter
    private lateinit var adapterBack: ProfessionalBackItemAdapter
    private lateinit var adaptertitle: ProfessionalTitleAdapter

    /**
     * The order of this list is the order the sections are drawn: the app bar first, then the
     * choices.
     */
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()

    /**
     * Replaced in doCreateEvent before initView passes it to the item adapter.
     */
    private var itemList: MutableList<ItemBean> = ArrayList<ItemBean>()

    /**
     * Comes from the "type" extra, and is 0 when that extra is absent. It is forwarded to the next
     * screen as "type1" and compared with UserTypeEnum values.
     */
    var unUserType: Int =0
    //true修改背景，false完善背景
    var isChange: Boolean = false

    override fun getLayoutId(): Int? {
        return R.layout.activity_professional_background
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {

        super.doCreateEvent(savedInstanceState)
        unUserType = intent.getIntExtra("type", 0)
        isChange = intent.getBooleanExtra("isChange", false)
        // Paired with the unregister in doDestroyEvent. Without this call, finsh would never
        // receive BackGrodEvent.
        EventBusUtil.getEventBusUtil().register(this)

        // Sets the display order of the choices. Each ItemBean pairs an icon with the type and
        // names of one ProfessionalEnum entry.
        itemList = mutableListOf(
            ItemBean(
                resources.getDrawable(R.drawable.icon_ys),
                ProfessionalEnum.YISHENG.type,
                ProfessionalEnum.YISHENG.names
            ),
            ItemBean(
                resources.getDrawable(R.drawable.icon_hs),
                ProfessionalEnum.HUSHI.type,
                ProfessionalEnum.HUSHI.names
            ),
            ItemBean(
                resources.getDrawable(R.drawable.icon_yaoshi),
                ProfessionalEnum.YAOSHI.type,
                ProfessionalEnum.YAOSHI.names
            ),

            ItemBean(
                resources.getDrawable(R.drawable.icon_jkgls),
                ProfessionalEnum.JIANKANG.type,
                ProfessionalEnum.JIANKANG.names
            ),
            ItemBean(
                resources.getDrawable(R.drawable.icon_scry),
                ProfessionalEnum.SHICHANGRENYIAN.type,
                ProfessionalEnum.SHICHANGRENYIAN.names
            ),
            ItemBean(
                resources.getDrawable(R.drawable.icon_lcxty),
                ProfessionalEnum.LICHUANGXIETIAO.type,
                ProfessionalEnum.LICHUANGXIETIAO.names
            ),
            ItemBean(
                resources.getDrawable(R.drawable.icon_lcgcy),
                ProfessionalEnum.LICHUANGJIACHA.type,
                ProfessionalEnum.LICHUANGJIACHA.names
            ),
            ItemBean(
                resources.getDrawable(R.drawable.yaodian_icon),
                ProfessionalEnum.YAODIANDIANYUAN.type,
                ProfessionalEnum.YAODIANDIANYUAN.names
            ),

            ItemBean(
                resources.getDrawable(R.drawable.icon_qt),
                ProfessionalEnum.QITA.type,
                ProfessionalEnum.QITA.names
            ),
        )


        // Must run after itemList is filled, because the item adapter is built from that list.
        initView()

    }

    fun initView() {
        layoutManager = VirtualLayoutManager(context!!)
        rv_view.layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager, true)
        rv_view.adapter = delegateAdapter

        adapterAppber = AppBarAdapter(this, "选择专业背景")
        adapters.add(adapterAppber)
        adapterBack = ProfessionalBackItemAdapter(this, itemList)

        // Nothing happens on a tap until App.getUserDetail calls back. The user's current
        // hospital, department and duty values are only available inside that callback.
        adapterBack.inter = object : ProfessionalBackItemAdapter.ProfessionalAdapterInter {
            override fun Onclick(bean: ItemBean) {
            val type = bean.type
            App.get().getUserDetail(true, object : UserDetailInterface {
                override fun getUserData(user: userDetail.Data) {
                    if (isChange){
                        // YISHENG, HUSHI and YAODIANDIANYUAN go to ProfessionalnformationActivity
                        // with the chosen type and unUserType as "type1". In this change mode the
                        // current screen stays open until a BackGrodEvent arrives.
                        if (type==ProfessionalEnum.YISHENG.type || type==ProfessionalEnum.HUSHI.type || type==ProfessionalEnum.YAODIANDIANYUAN.type){
                            startActivity(Intent(context,ProfessionalnformationActivity::class.java)
                                .putExtra("type",type)
                                .putExtra("type1",unUserType)
                            )
                        }else{
                            // Any other type is saved directly, keeping the hospital, department
                            // and duty values the user already has.
                            updateUserBackground(type,user.hospitalId,user.hospitalName,user.departmentId,user.departmentName,user.dutyId,user.dutyName)
                        }

                    }else{
                        if (type==ProfessionalEnum.YISHENG.type || type==ProfessionalEnum.HUSHI.type  || type==ProfessionalEnum.YAODIANDIANYUAN.type){
                            startActivity(Intent(context,ProfessionalnformationActivity::class.java)
                                .putExtra("type",type)
                                        .putExtra("type1",unUserType)
                            )
                        }else{
                            // Only the ZiRanRen and GeTi user types lead to openSingin. With any
                            // other unUserType, nothing is opened before the screen finishes.
                            if (unUserType == UserTypeEnum.ZiRanRen.type) {
                                // Null ids become -1 and null names become empty strings. For
                                // example, a user with no hospital passes -1 and "".
                                PluginApi.builder().openSingin(
                                    context!!,
                                    UserTypeEnum.ZiRanRen,
                                    user.hospitalId?:-1,
                                    user.hospitalName?:"",
                                    type,
                                    user.departmentId?:-1,
                                    user.departmentName?:"",
                                    user.dutyId?:-1,
                                    user.dutyName?:""
                                )

                            } else if (unUserType == UserTypeEnum.GeTi.type) {
                                PluginApi.builder().openSingin(
                                    context!!,
                                    UserTypeEnum.GeTi,
                                    user.hospitalId?:-1,
                                    user.hospitalName?:"",
                                    type,
                                    user.departmentId?:-1,
                                    user.departmentName?:"",
                                    user.dutyId?:-1,
                                    user.dutyName?:""
                                )
                            }
                        }
                        // In the completing mode the screen closes after every choice, including
                        // right after starting ProfessionalnformationActivity.
                        ApplicationKit.finish(this@ProfessionalBackgroundActivity)
                    }

                }

            })
            }
        }
        adapters.add(adapterBack)
        // setAdapters takes the whole list at once, so both sections must already be added before
        // this call.
        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()

    }

    /**
     * Delivered on the main thread, where finishing an activity must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finsh(event: BackGrodEvent) {
        ApplicationKit.finish(this)
    }

    override fun doDestroyEvent() {
        // Unregistering before the base teardown stops events from reaching a screen that is being
        // destroyed.
        EventBusUtil.getEventBusUtil().unregister(this)
        super.doDestroyEvent()
    }

    /**
     * 修改用户背景
     * */
    fun updateUserBackground(type: Int,hospitalId:Int?,hospitalName:String?,departmentId:Int?,departmentName:String?,dutyId:Int?,dutyName:String?) {

        // Sends the choice as parameters of a GET request. Missing hospital, department and duty
        // values fall back to -1 and empty strings, as in openSingin.
        Kalle.get(UrlConfig.updateUserBackground)
            .param("userBackground", type)
            .param("hospitalId", hospitalId?:-1)
            .param("hospitalName", hospitalName?:"")
            .param("departmentId", departmentId?:-1)
            .param("departmentName",departmentName?:"")
            .param("dutyId", dutyId?:-1)
            .param("dutyName", dutyName?:"")
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                    // A failed or missing response shows its failure message and keeps this
                    // screen open.
                    if (response == null || !response.isSucceed) {
                        EToast.showToast(response?.failed() ?: "")
                        return
                    }
                    // A success response with no message shows an empty toast.
                    val message = response.succeed()?.message ?: ""
                    EToast.showToast(message)
                    // Every registered instance of this screen receives the event, this one
                    // included, so other open copies close as well.
                    EventBusUtil.getEventBusUtil().post(BackGrodEvent())
                    ApplicationKit.finish(this@ProfessionalBackgroundActivity)
                }
            })

    }

}
