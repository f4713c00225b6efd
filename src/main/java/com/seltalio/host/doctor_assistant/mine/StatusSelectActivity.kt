/*
 * Builds a real-name verification screen as a vlayout RecyclerView, where a LinkedList of section
 * adapters is handed to one DelegateAdapter. initView adds the app bar and title sections right
 * away, then fetches the user detail and the auth status in nested callbacks. It then adds at most
 * one selectable card, chosen by the user's type, and only after both responses arrive does it
 * pass the list to the DelegateAdapter. Taps on a card come back through the OnStatusSelectInter
 * methods, which either open ProfessionalBackgroundActivity with a user-type code or query
 * enterprise info before opening the plugin sign-in.
 */
package com.seltalio.host.doctor_assistant.mine

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.model.CommonIntModel
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.user.UserTypeEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.host.doctor_assistant.viewModel.ProfessionalTitleAdapter
import com.seltalio.host.doctor_assistant.viewModel.StatusSelectAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import java.util.LinkedList

class StatusSelectActivity : EaseActivity(), StatusSelectAdapter.OnStatusSelectInter {
    /**
     * Puts the ZiRanRen type code under the "type" extra, so ProfessionalBackgroundActivity opens
     * for the personal category; OnclickGt does the same with the GeTi code.
     */
    override fun OnclickZrr() {
        startActivity(
            Intent(getContext()!!, ProfessionalBackgroundActivity::class.java).putExtra(
                "type",
                UserTypeEnum.ZiRanRen.type
            )
        )
    }

    override fun OnclickGt() {
        startActivity(
            Intent(getContext()!!, ProfessionalBackgroundActivity::class.java).putExtra(
                "type",
                UserTypeEnum.GeTi.type
            )
        )
    }

    /**
     * Sends a GET to UrlConfig.checkEnterPriseInfo and moves on to sign-in only when it succeeds;
     * otherwise the failure text is shown as a toast and the screen stays put.
     */
    override fun OnYuanquGt() {
        Kalle.get(UrlConfig.checkEnterPriseInfo)
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                    // The !! throws if the callback ever delivers a null response.
                    if (response!!.isSucceed) {

                        PluginApi.builder().openSingin(getContext()!!, false)
                    } else {
                        EToast.showToast(response.failed())
                    }
                }
            })
    }

    private lateinit var adapterAppber: AppBarAdapter
    lateinit var adaptertitle: ProfessionalTitleAdapter
    var adapterZrr: StatusSelectAdapter? = null
    private var adapterGt: StatusSelectAdapter? = null
    var adapterXgt: StatusSelectAdapter? = null

    private lateinit var layoutManager: VirtualLayoutManager
    lateinit var delegateAdapter: DelegateAdapter
    /**
     * Shared accumulator: insertion order is display order, so it ends up as app bar, then title,
     * then the one card added in the user-detail callback.
     */
    val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()

    override fun getLayoutId(): Int? {
        return R.layout.activity_status
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        // The superclass step runs first; getLayoutId supplies R.layout.activity_status, which
        // must hold the rv_view RecyclerView that initView looks up.
        super.doCreateEvent(savedInstanceState)
        initView()


    }


    fun initView() {
        // This request has an empty onResponse; the approval flag the cards show comes from the
        // separate isAuthStatus request made inside the user-detail callback below.
        getV3isAuthStatus()
        //初始化VirtualLayoutManager
        //VirtualLayoutManager.sDebuggable
        layoutManager = VirtualLayoutManager(getContext()!!)
        findViewById<RecyclerView>(R.id.rv_view).layoutManager = layoutManager

        //初始化DelegateAdapter
        delegateAdapter = DelegateAdapter(layoutManager)

        // Until setAdapters runs in the nested callback, this DelegateAdapter holds no sections,
        // so the list stays empty while both requests are pending.
        findViewById<RecyclerView>(R.id.rv_view).adapter = delegateAdapter

        adapterAppber = AppBarAdapter(this, "实名认证")
        adapters.add(adapterAppber)


        adaptertitle =
            ProfessionalTitleAdapter(this, "实名认证后，您将能承接项目。请选择实名认证类型")

        // Set before the adapter is added to the list and before setAdapters runs.
        adaptertitle.size = 12f
        adapters.add(adaptertitle)


        App.get().getUserDetail(false, object : UserDetailInterface {
            override fun getUserData(user: userDetail.Data) {
                Kalle.get(UrlConfig.isAuthStatus)
                    .perform(object : SimpleCallback<CommonIntModel>() {
                        override fun onResponse(response: SimpleResponse<CommonIntModel, String>?) {
                            var isApproved = false
                            // Only a successful response whose data equals 1 marks the card
                            // approved; a failure or any other value, such as 0 or 2, leaves it
                            // false.
                            if (response!!.isSucceed && response.succeed().data == 1) {
                                isApproved = true
                            }
                            // XinGeTi gets the business card with the geti drawable, while
                            // ZiRanRen and any unmatched type get the same personal card. GeTi
                            // adds no card, so for that type the list is just the app bar and a
                            // title with blank text.
                            when (user.userType) {
                                UserTypeEnum.ZiRanRen.type -> {
                                    adapterZrr = StatusSelectAdapter(
                                        getContext()!!,
                                        "个人实名认证",
                                        "认证后，将能承接个人项目",
                                        resources.getDrawable(R.drawable.ziranren),
                                        UserTypeEnum.ZiRanRen,
                                        this@StatusSelectActivity,
                                        isApproved
                                    )
                                    adapters.add(adapterZrr!!)
                                }
                                UserTypeEnum.GeTi.type -> {
                                    // adaptertitle is already assigned above, so the safe call
                                    // always runs and the title text becomes empty.
                                    adaptertitle?.title = ""
                                }
                                UserTypeEnum.XinGeTi.type -> {
                                    adapterXgt = StatusSelectAdapter(
                                        getContext()!!,
                                        "个体工商户实名认证",
                                        "认证后，将能承接个体工商户项目",
                                        resources.getDrawable(R.drawable.geti),
                                        UserTypeEnum.XinGeTi,
                                        this@StatusSelectActivity,
                                        isApproved
                                    )
                                    adapters.add(adapterXgt!!)
                                }
                                else -> {
                                    adapterZrr = StatusSelectAdapter(
                                        getContext()!!,
                                        "个人实名认证",
                                        "认证后，将能承接个人项目",
                                        resources.getDrawable(R.drawable.ziranren),
                                        UserTypeEnum.ZiRanRen,
                                        this@StatusSelectActivity,
                                        isApproved
                                    )
                                    adapters.add(adapterZrr!!)
                                }
                            }

                            // Runs only after both async responses have arrived, so the sections
                            // appear together in one refresh.
                            delegateAdapter.setAdapters(adapters)
                            delegateAdapter.notifyDataSetChanged()
                        }

                    })
            }

        })


    }


    /**
     * Sends a GET to UrlConfig.isAuthStatus; because onResponse is empty, nothing on screen
     * changes when it completes.
     */
    fun getV3isAuthStatus() {
        Kalle.get(UrlConfig.isAuthStatus)
            .perform(object : SimpleCallback<CommonIntModel>() {
                override fun onResponse(response: SimpleResponse<CommonIntModel, String>?) {
                }

            })
    }
}
