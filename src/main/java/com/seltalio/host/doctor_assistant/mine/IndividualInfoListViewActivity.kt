/*
 * Shows the individuals linked to the user and asks the user to complete their payment details.
 * The screen has two stacked sections: a fixed prompt line and the individuals fetched from
 * UrlConfig.userEnterprise with type 0. Both sections are rendered by one DelegateAdapter over a
 * VirtualLayoutManager. initView must run before initData, because initData fills the adapters
 * list and the DelegateAdapter that initView creates. httpData runs on every resume and refreshes
 * both sections. Tapping an item hands its position to PluginApi and closes the screen.
 */
package com.seltalio.host.doctor_assistant.mine

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.mine.individual.IndividualItemInfoAdapter
import com.seltalio.host.doctor_assistant.mine.individual.IndividualItemInfoAdapterInterFace
import com.seltalio.host.doctor_assistant.mine.individual.IndividualTitleAdapter
import com.seltalio.host.doctor_assistant.model.individual.IndividuaListEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.LinkedList

class IndividualInfoListViewActivity : com.seltalio.host.doctor_assistant.EaseActivity(), IndividualItemInfoAdapterInterFace {
    /**
     * IndividualItemInfoAdapter calls this back with the tapped row's position, because it
     * receives this activity at creation. The position and true go to openSingin, then finish()
     * removes this screen from the back stack.
     */
    override fun OnClickInter(position: Int) {
        PluginApi.builder().openSingin(context!!, position, true)
        finish()
    }

    /** 视图管理器  */
    private var layoutManager: VirtualLayoutManager? = null
    /** 将Adapter加载到delegateAdapter中  */
    private var delegateAdapter: DelegateAdapter? = null
    /** Adapter集合  */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    private var indeividualAdapter: IndividualTitleAdapter? = null
    private var individualItemAdapter: IndividualItemInfoAdapter? = null


    /**
     * The title adapter holds this same list instance. httpData changes it in place and then
     * notifies the adapter, so the list must never be reassigned.
     */
    private val titleListData = mutableListOf<String>()

    /**
     * The item adapter holds this same list. Its contents are replaced only when the server
     * returns a non-empty list.
     */
    private val itemListData = mutableListOf<IndividuaListEntity.Data>()

    override fun getLayoutId(): Int? {
        return com.seltalio.host.doctor_assistant.R.layout.activity_individuai_info
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()
        initData()
    }

    /**
     * The screen reloads every time it comes back to the foreground. This relies on doCreateEvent
     * having built the adapters first, since httpData dereferences them with !!.
     */
    override fun doResumeEvent() {
        super.doResumeEvent()
        httpData()

    }

    fun initView() {
        findViewById<TextView>(com.seltalio.host.doctor_assistant.R.id.title_tv).text = "个体收款信息"
        findViewById<ImageView>(com.seltalio.host.doctor_assistant.R.id.back).setOnClickListener {
            finish()
        }



        /** 设置布局管理器  */
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(com.seltalio.host.doctor_assistant.R.id.listview).layoutManager = layoutManager
        /** 设置适配器  */
        delegateAdapter = DelegateAdapter(layoutManager)
        findViewById<RecyclerView>(com.seltalio.host.doctor_assistant.R.id.listview).adapter = delegateAdapter!!
        // Stays empty until initData adds the title and item adapters.
        adapters = LinkedList()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    fun initData() {
        indeividualAdapter = IndividualTitleAdapter(context!!, titleListData)
        individualItemAdapter = IndividualItemInfoAdapter(context!!, itemListData, this)

        /** 添加Adapter  */
        adapters!!.add(indeividualAdapter!!)
        adapters!!.add(individualItemAdapter!!)

        /** 通知Adapter加载  */
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }

    fun httpData() {
        // Clearing first keeps exactly one prompt line. Without it, each resume would append
        // another copy.
        titleListData.clear()
        titleListData.add("您已关联以下个体，请确认完善以下个体的收款信息")
        indeividualAdapter!!.notifyDataSetChanged()



        Kalle.get(UrlConfig.userEnterprise).param("type", 0).perform(object : SimpleCallback<IndividuaListEntity>() {
            override fun onResponse(response: SimpleResponse<IndividuaListEntity, String>) {

                // When the request fails, the list already on screen is left unchanged.
                if (response.isSucceed) {
                    // The response falls into three cases. With three entries, the list is
                    // replaced and shows three rows. With an empty non-null list, the screen
                    // closes. With a null body or null data, nothing happens.
                    if (response.succeed() != null && response.succeed().data != null && (response.succeed()?.data!!.isNotEmpty())) {
                        itemListData.clear()
                        itemListData.addAll(response.succeed().data)
                        individualItemAdapter!!.notifyDataSetChanged()
                    } else {
                        // 关联的个体列表为空时关闭页面
                        if (response.succeed()?.data != null) {
                            finish()
                        }
                    }
                }
            }

        })

    }
}
