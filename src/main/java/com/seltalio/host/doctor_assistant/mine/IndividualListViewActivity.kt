/*
 * Shows a read-only list of the individuals linked to the user, under a fixed heading. It reuses
 * IndividualTitleAdapter and places IndividualItemAdapter below it in a DelegateAdapter. Unlike
 * the info screen, there is no type parameter and no click callback, and the data is loaded only
 * once, from initData during creation.
 */
package com.seltalio.host.doctor_assistant.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.mine.individual.IndividualItemAdapter
import com.seltalio.host.doctor_assistant.mine.individual.IndividualTitleAdapter
import com.seltalio.host.doctor_assistant.model.individual.IndividuaListEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.LinkedList

class IndividualListViewActivity : com.seltalio.host.doctor_assistant.EaseActivity() {
    /** 视图管理器  */
    private var layoutManager: VirtualLayoutManager? = null
    /** 将Adapter加载到delegateAdapter中  */
    private var delegateAdapter: DelegateAdapter? = null
    /** Adapter集合  */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    private var indeividualAdapter: IndividualTitleAdapter? = null
    private var individualItemAdapter: IndividualItemAdapter? = null


    private val titleListData = mutableListOf<String>()
    private val itemListData = mutableListOf<IndividuaListEntity.Data>()
    override fun getLayoutId(): Int? {
        return com.seltalio.host.doctor_assistant.R.layout.activity_individuai
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        initView()
        initData()
    }
    /**
     * Must run before initData, which uses the adapters list and the DelegateAdapter created here.
     */
    fun initView() {
        findViewById<TextView>(com.seltalio.host.doctor_assistant.R.id.title_tv).text = "我的个体"
        findViewById<ImageView>(com.seltalio.host.doctor_assistant.R.id.back).setOnClickListener {
            finish()
        }



        /** 设置布局管理器  */
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(com.seltalio.host.doctor_assistant.R.id.listview).layoutManager = layoutManager
        /** 设置适配器  */
        delegateAdapter = DelegateAdapter(layoutManager)
        findViewById<RecyclerView>(com.seltalio.host.doctor_assistant.R.id.listview).adapter = delegateAdapter!!
        adapters = LinkedList()
    }

    fun initData() {

        indeividualAdapter = IndividualTitleAdapter(context!!, titleListData)
        individualItemAdapter = IndividualItemAdapter(context!!, itemListData)

        /** 添加Adapter  */
        adapters!!.add(indeividualAdapter!!)
        adapters!!.add(individualItemAdapter!!)

        /** 通知Adapter加载  */
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()

        // The only fetch on this screen. It runs after the adapters are attached, so the notify
        // calls reach a live adapter, and the list is not refreshed when the user returns.
        httpData()

    }

    fun httpData() {
        // The heading is appended without clearing the list first. This is safe only because
        // httpData runs once; a second call would add a duplicate heading.
        titleListData.add("以下为已关联的个体/个独")
        indeividualAdapter!!.notifyDataSetChanged()

        // No type parameter is sent, so every linked individual is requested.
        Kalle.get(UrlConfig.userEnterprise).perform(object : SimpleCallback<IndividuaListEntity>() {
            override fun onResponse(response: SimpleResponse<IndividuaListEntity, String>) {
                if (response.isSucceed) {
                    // An empty list is accepted: the items are cleared and only the heading
                    // remains. A null body or null data leaves the previous items shown.
                    if (response.succeed() != null && response.succeed().data != null) {
                        itemListData.clear()
                        itemListData.addAll(response.succeed().data)
                        individualItemAdapter!!.notifyDataSetChanged()
                    }
                }
            }

        })

    }
}
