/*
 * Shows a list of field explanations under an app bar titled "字段解释". Both adapters are chained in
 * a vlayout DelegateAdapter on a VirtualLayoutManager. The "data" intent extra is handed to the
 * item adapter as csoPrice. The entries are re-read from a bundled JSON asset every time the
 * activity starts.
 */
package com.seltalio.host.doctor_assistant.projectx

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSONArray
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.AssertsFileUtil
import com.seltalio.host.doctor_assistant.model.proietx.ProjectDataMessageExplaninEntity
import com.seltalio.host.doctor_assistant.projectx.view.ProjectDataMessageExplainItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter

import java.util.LinkedList

import kotlin.text.Charsets

class ProjectDataMessageExplainActivity : EaseActivity() {
    override fun getLayoutId() = R.layout.component_recycler_view
    private var data = ""
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Falls back to an empty string, so csoPrice is never null.
        data = intent.getStringExtra("data") ?: ""
        initView()
    }

    override fun doStartEvent() {
        super.doStartEvent()
        // Clearing first stops repeated starts from adding duplicate entries. The !! throws if the
        // asset cannot be read.
        listData.clear()
        listData.addAll(
            JSONArray.parseArray(
                AssertsFileUtil.getAssertsFile(
                    getContext()!!,
                    "project_item_tab_message_explain.json"
                )!!.toString(
                    charset = Charsets.UTF_8
                ), ProjectDataMessageExplaninEntity::class.java
            )
        )
        // The adapter was built with this same listData object, so a refresh is enough to show the
        // new entries.
        itemAdapter.notifyDataSetChanged()
    }

    private lateinit var adapters: MutableList<DelegateAdapter.Adapter<*>>
    private lateinit var layoutManager: VirtualLayoutManager
    private lateinit var delegateAdapter: DelegateAdapter

    /**appbar*/
    private lateinit var appbarAdapter: AppBarAdapter
    /**list-data*/
    private lateinit var itemAdapter: ProjectDataMessageExplainItemAdapter
    private var listData = mutableListOf<ProjectDataMessageExplaninEntity>()


    /**
     * Created at construction so initView can add adapters to it.
     */
    init {
        adapters = LinkedList()
    }

    fun initView() {
        layoutManager = VirtualLayoutManager(getContext()!!)
        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager)
        findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter

        //appbar
        appbarAdapter = AppBarAdapter(
            this,
            "字段解释"
        )
        // Adapters appear in list order, so the app bar comes first and the items follow.
        adapters.add(appbarAdapter)
        /**list-data*/
        itemAdapter =
            ProjectDataMessageExplainItemAdapter(this, listData)
        itemAdapter.csoPrice = data
        adapters.add(itemAdapter)

        /**set*/
        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()
    }
}
