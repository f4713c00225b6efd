/*
 * Shows notices in one RecyclerView through vlayout, with a title bar adapter above the
 * announcement rows. initView builds the layout manager, the delegate adapter and the adapter
 * chain once, at creation. On every resume the notice list is fetched over HTTP and the shared
 * list is refilled in place before the row adapter is refreshed. Tapping a row opens the project
 * details screen with the row's id. If no token is stored, the tap starts the logout flow instead.
 */
package com.seltalio.host.doctor_assistant.home.announce

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.HostAppApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.home.AnnounceInter
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.noticeList.ListBean
import com.seltalio.host.doctor_assistant.projectx.ProjectDetailsActivity
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import java.util.ArrayList
import java.util.LinkedList

class AnnounceListView : EaseActivity(), AnnounceInter {


    private var delegateAdapter: DelegateAdapter? = null
    private var layoutManager: VirtualLayoutManager? = null
    private var adapter: AnnounceItemAdapter? = null
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    private var adapterAppber: AppBarAdapter? = null

    override fun getLayoutId(): Int? {

        return R.layout.activity_announce_listview
    }

    /**
     * The row adapter holds this same list instance. It must be changed with clear and addAll
     * rather than reassigned, or the rows keep showing the old contents.
     */
    private var list: MutableList<ListBean.Data> = ArrayList()


    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()

    }


    override fun doResumeEvent() {
        super.doResumeEvent()

        // Runs on each resume, so the list reloads whenever the screen returns. This relies on
        // doCreateEvent having created the adapter first.
        Kalle.get(UrlConfig.noticeList).perform(object : SimpleCallback<ListBean>() {

            override fun onResponse(response: SimpleResponse<ListBean, String>) {

                if (response.isSucceed) {
                    // A failed response, or one with no data, leaves the current rows unchanged.
                    if (response.succeed() != null && response.succeed().data != null
                    ) {
                        list.clear()
                        list.addAll(response.succeed().data)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        })
    }


    fun initView() {
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(R.id.home_rlv).layoutManager = layoutManager
        // The delegate adapter is built from the same manager the RecyclerView uses.
        delegateAdapter = DelegateAdapter(layoutManager!!)
        findViewById<RecyclerView>(R.id.home_rlv).adapter = delegateAdapter


        this.adapterAppber = AppBarAdapter(this, "更多项目公告");

        // The order of adds sets the on-screen order: title bar first, then the rows.
        adapters!!.add(adapterAppber!!)

        adapter = AnnounceItemAdapter(context!!, list, this)

        adapters!!.add(adapter!!)
        delegateAdapter!!.setAdapters(adapters!!)
        delegateAdapter!!.notifyDataSetChanged()
    }

    override fun onItemInterClick(data: ListBean.Data) {
        // An empty default means a missing token counts as logged out.
        val token = FinalKit.fetchString(AppConfig.TOKEN, "")
        if (TextUtils.isEmpty(token)) {
            HostAppApi.bulider().outLogin(this)
        } else {
            startActivity(Intent(context, ProjectDetailsActivity::class.java).putExtra("id", data.id))

        }

    }

    /**
     * Left empty, so only row clicks do anything on this screen.
     */
    override fun onAnnounceInterClicl() {
    }

}
