/*
 * Shows a single bottom button with an optional message line and passes taps to
 * ButtomMessageAdapterInter. As in ButtomBtnAdapter, there are no rows when title is null or
 * blank. isBtn decides whether a tap calls back and which text color is used. The active state is
 * also mirrored into the button's selected state, not into a fixed background.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

class ButtomMessageAdapter(var context: Context?, var title: String?, message: String?, inter: ButtomMessageAdapterInter) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var isBtn: Boolean = true
    /**
     * A null message is stored as "", so the message line stays hidden unless real text is given.
     */
    var mssage: String? = message ?: ""
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var inter: ButtomMessageAdapterInter? = inter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {

        var view: View = LayoutInflater.from(context).inflate(R.layout.component_bottom_message, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        return if (title?.isNotBlank() == true) 1 else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

        holder.rootView!!.findViewById<TextView>(R.id.tv_root_btn).text = title
        // The message line is shown only for non-empty text. Setting mssage to null after
        // construction also hides it.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).visibility =
            if (mssage?.isNotEmpty() == true) View.VISIBLE else View.GONE
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).text = mssage
        // isBtn is read when tapped, so changing it without a rebind changes the behaviour but not
        // the look.
        holder.rootView!!.setOnClickListener {
            if (isBtn) {
                inter!!.onButtomBtnOnclick()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // isBtn is copied into the selected state, which the button's layout can use for its
        // styling.
        holder.rootView!!.findViewById<TextView>(R.id.tv_root_btn).isSelected = isBtn
        holder.rootView!!.rootView.findViewById<TextView>(R.id.tv_root_btn).setTextColor(
                if (isBtn) context!!.resources.getColor(com.zdtx.todo.widget.R.color.c141413)
                else context!!.resources.getColor(com.zdtx.todo.widget.R.color.c90908E)
        )
    }
}
