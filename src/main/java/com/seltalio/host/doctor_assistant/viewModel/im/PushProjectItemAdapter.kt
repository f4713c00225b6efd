/*
 * Provides a vlayout section that shows at most one row, holding a horizontal RecyclerView of
 * push-message cards. The row's child adapter gets this adapter's list object when the view is
 * created. Binding only refreshes that child adapter, so callers change the contents of list and
 * then notify this adapter. onCreateViewHolder must run before onBindViewHolder, because that is
 * where itemAdapter is set.
 */
package com.seltalio.host.doctor_assistant.viewModel.im

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.listener.KeyPointCallback
import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel
import com.evribex.app.adapter.SmartRecyclerHolder

class PushProjectItemAdapter(
    val activity: Activity,
    val context: Context,
    val callback: KeyPointCallback
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * If list is reassigned after a view is created, the child adapter keeps the old list object.
     */
    var list: MutableList<MessageWarnModel.Data> = arrayListOf()
    private var itemAdapter: PushProjectChildItemAdapter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val holder = SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_push_goto_item,
                parent, false
            )
        )
        val recyclerView = holder.rootView!!.findViewById<RecyclerView>(R.id.recyclerview_hor)
        recyclerView.layoutManager = LinearLayoutManager(
            recyclerView.context, RecyclerView.HORIZONTAL, false
        )
        // itemAdapter always holds the child adapter of the most recently created row.
        itemAdapter = PushProjectChildItemAdapter(activity, list, callback)
        recyclerView.adapter = itemAdapter

        return holder
    }

    override fun getItemCount(): Int {
        // Empty list gives 0 rows, and five messages give 1 row holding all five cards.
        if (list.isEmpty()) return 0
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A single-item helper, matching the one row at most from getItemCount.
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        if (list.isEmpty()) return
        // The row itself has no data to bind, so the child adapter is only told to rebind its
        // cards from the current list.
        itemAdapter!!.notifyDataSetChanged()
    }
}
