/*
 * Lists the occupations a user can certify. The screen is one RecyclerView whose DelegateAdapter
 * stacks an app bar, a title and an item section in the order they are added. Every resume reloads
 * the list from the occupationAuth endpoint into itemListData, the same list object the item
 * adapter displays. A tap is routed by the item's auth status: 0 fetches the user's background
 * info and opens ProfessCertificatActivity, 1 and 3 open ProfessCertificatMessageActivity, and 2
 * shows a toast.
 */
package com.seltalio.host.doctor_assistant.user.certification

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.back.ItemBean
import com.seltalio.host.doctor_assistant.model.certification.AuthDetailEntity
import com.seltalio.host.doctor_assistant.model.certification.CertificationListEntity
import com.seltalio.host.doctor_assistant.model.user.UserBgdInfoEntity
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.host.doctor_assistant.viewModel.ProfessionalItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.ProfessionalTitleAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.LinkedList

class ProfessCertificatListActivity:EaseActivity(){

    private var layoutManager: VirtualLayoutManager? = null

    private var delegateAdapter: DelegateAdapter? = null

    /**
     * The insertion order in initView sets the order of the sections on screen: app bar, then
     * title, then items.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    private var adapterAppber: AppBarAdapter? = null
    private var adapterProfessionTitle: ProfessionalTitleAdapter? = null
    private var adapterItem: ProfessionalItemAdapter? = null

    /**
     * This list instance is shared with ProfessionalItemAdapter, so getData changes it in place
     * and then notifies the adapter.
     */
    private var itemListData = mutableListOf<CertificationListEntity.Data>()


    override fun getLayoutId(): Int? {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()
    }

    /**
     * Reloading on each resume refreshes the statuses after the user returns from a certification
     * screen.
     */
    override fun doResumeEvent() {
        super.doResumeEvent()
        getData()
    }

    fun initView() {
        layoutManager = VirtualLayoutManager(getContext()!!)

        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager!!)
        findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter
        adapterAppber = AppBarAdapter(this@ProfessCertificatListActivity, "选择职业")
        adapters.add(adapterAppber!!)

        adapterProfessionTitle = ProfessionalTitleAdapter(getContext()!!, "请选择类型")
        adapters.add(adapterProfessionTitle!!)

        adapterItem = ProfessionalItemAdapter(getContext()!!, itemListData)
        // bean.other is treated as the auth status; initUserData forwards it as the "authStatus"
        // extra.
        adapterItem!!.callback = object : ProfessionalItemAdapter.ProfessionalItemAdapterCallback {
            override fun Onclick(bean: ItemBean) {
                if (bean.other == 0) {
                    initUserData(bean)
                } else if (bean.other == 1) {
                    val startIntent = Intent(getContext()!!, ProfessCertificatMessageActivity::class.java)
                    startIntent.putExtra("source", 0)
                    startActivity(startIntent)
                } else if (bean.other == 2) {
                    EToast.showToast("该职业已认证")
                } else if (bean.other == 3) {
                    val startIntent = Intent(getContext()!!, ProfessCertificatMessageActivity::class.java)
                    startIntent.putExtra("source", 0)
                    startActivity(startIntent)
                }
            }
        }

        adapters.add(adapterItem!!)

        delegateAdapter!!.setAdapters(adapters)

        delegateAdapter!!.notifyDataSetChanged()
    }

    fun getData() {

        // A response that is not successful returns early and leaves the current list and display
        // unchanged.
        Kalle.get(UrlConfig.occupationAuth).perform(object : SimpleCallback<CertificationListEntity>() {
            override fun onResponse(response: SimpleResponse<CertificationListEntity, String>) {
                if (!response.isSucceed()) {
                    return
                }

                // Clearing first keeps repeated resumes from piling up duplicate rows.
                itemListData.clear()

                // 无数据时展示默认的医师认证项
                if (response.succeed()?.data == null || response.succeed()?.data?.isEmpty()!!) {
                    // An empty or null result still shows one physician entry, built with the same
                    // icon and title as mapped entries and with 0 in the position that mapped
                    // entries fill with authStatus.
                    itemListData.add(CertificationListEntity.Data(0, 1, ItemBean(resources.getDrawable(R.drawable.icon_rz_yishi), 1, "医师认证", 0)))
                    adapterItem!!.notifyDataSetChanged()
                    return
                }

                response.succeed().data?.forEach {
                    // Each server entry is copied with a display bean built from its
                    // occupationType and authStatus. The !! throws if occupationType is null.
                    itemListData.add(it.copy(viewBean = ItemBean(resources.getDrawable(R.drawable.icon_rz_yishi), it.occupationType!!, "医师认证", it.authStatus)))
                    adapterItem!!.notifyDataSetChanged()
                }
            }
        })
    }

    // 跳转之前获取身份信息 准备传过去
    fun initUserData(bean :ItemBean) {

        // The progress dialog opens in onStart and closes in onEnd around this request. A failed
        // response returns before any navigation.
        Kalle.get(UrlConfig.getUserBgdInfo).perform(object : SimpleCallback<UserBgdInfoEntity>() {
            override fun onResponse(response: SimpleResponse<UserBgdInfoEntity, String>) {
                if (!response.isSucceed()) {
                    return
                }

                var bundle : Bundle? = null
                // The rulsData parcel is built only when profile data exists. A missing id becomes
                // -1 and a missing name becomes an empty string.
                if(response.succeed().data != null) {
                    var data = AuthDetailEntity.Data()
                    data.departmentId = response.succeed().data?.departmentId ?: -1
                    data.departmentName = response.succeed().data?.departmentName ?: ""

                    data.dutyId = response.succeed().data?.dutyId ?: -1
                    data.dutyName = response.succeed().data?.dutyName ?: ""
                    bundle = Bundle()
                    bundle!!.putParcelable("rulsData", data)
                }

                // No "id" or "authentication" extra is set, so ProfessCertificatActivity falls
                // back to id -1 and method 1, the system check fragment.
                val startIntent = Intent(getContext()!!, ProfessCertificatActivity::class.java)
                startIntent!!.putExtra("occupationType", bean.type)
                startIntent!!.putExtra("authStatus", bean.other as Int)
                startIntent!!.putExtra("source", 0)
                if(bundle != null) {
                    startIntent.putExtras(bundle!!)
                }
                startActivity(startIntent)
            }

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
}
