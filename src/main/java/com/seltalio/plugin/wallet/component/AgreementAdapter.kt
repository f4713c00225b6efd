/*
 * Shows a single agreement row through a vlayout DelegateAdapter with its own LinearLayoutHelper.
 * The row has a check image that starts selected and flips on each tap, and a text whose tap goes
 * to the AgreementAdapterInter. After binding, select holds that check image, so other code can
 * read its selected state.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class AgreementAdapter(context: Context?, inter: AgreementAdapterInter) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context?
    var layoutHelper: LinearLayoutHelper?
    var inter: AgreementAdapterInter?
    var select: View? = null

    init {
        // The parameter is nullable, but a null context throws here when the adapter is built.
        this.context = context!!
        this.layoutHelper = LinearLayoutHelper()
        this.inter = inter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.component_agreement, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Every bind resets the check to selected, so a rebind drops a user's earlier untick.
        holder.rootView!!.findViewById<ImageView>(R.id.select_xieyi_iv).isSelected = true
        holder.rootView!!.findViewById<ImageView>(R.id.select_xieyi_iv).setOnClickListener {
            holder.rootView!!.findViewById<ImageView>(R.id.select_xieyi_iv).isSelected =
                !holder.rootView!!.findViewById<ImageView>(R.id.select_xieyi_iv).isSelected
        }
        holder.rootView!!.findViewById<TextView>(R.id.xieyi_tv).setOnClickListener {
            // With getItemCount fixed at 1, the index passed on is always 0.
            inter!!.OnItemClick(position)
        }
        // This is null until the first bind and then points at the most recently bound check
        // image.
        select = holder.rootView!!.findViewById<ImageView>(R.id.select_xieyi_iv)
    }


    override fun getItemCount(): Int {
        return 1
    }

    interface AgreementAdapterInter {
        fun OnItemClick(index: Int)
    }
}
