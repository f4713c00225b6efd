/*
 * Provides one vertical progress row to a vlayout list. On every bind, the NextVerticalView in
 * adapter_nextver_index receives the step index, two fixed labels, the third label type, three
 * caller-set message lines and an icon. Callers may replace the public text fields and indexIcon
 * before binding.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.view.NextVerticalView
import com.evribex.app.adapter.SmartRecyclerHolder

class NextVerticalIndexAdapter(context: Context?, indext: Int) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context?
    var index: Int
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    /**
     * Set in init from R.drawable.ing using the non-null context; any later value, including null,
     * is passed on unchanged to setIndexIcon.
     */
    var indexIcon: Drawable?
    var bottomMessageTextOne: String? = "" //第一行文字
    var bottomMessageTextTwo: String? = "" //第二行文字
    var bottomMessageTextThreeType: String? = "\u5230\u8d26\u6210\u529f" //第三行文字
    var bottomMessageTextThree: String? = "" //第三行文字

    init {
        this.context = context!!
        this.index = indext
        indexIcon = context.resources.getDrawable(R.drawable.ing)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_nextver_index, parent, false)
        return SmartRecyclerHolder(view)
    }


    override fun getItemCount(): Int {
        // The cutoff here is 1, not 0: index 0 hides the row and index 1 shows it.
        return if (index < 1) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    /**
     * The first two labels are fixed literals, and every other value is read from the fields at
     * bind time.
     */
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

        (holder.rootView!!.findViewById(R.id.nextView) as NextVerticalView).setStepColor(index)
        (holder.rootView!!.findViewById(R.id.nextView) as NextVerticalView).setBottomTextOne("\u53d1\u8d77\u63d0\u73b0\u7533\u8bf7")
        (holder.rootView!!.findViewById(R.id.nextView) as NextVerticalView).setBottomTextTwo("\u94f6\u884c\u5904\u7406\u4e2d")
        (holder.rootView!!.findViewById(R.id.nextView) as NextVerticalView).setBottomTextThree(bottomMessageTextThreeType)
        (holder.rootView!!.findViewById(R.id.nextView) as NextVerticalView).setBottimMessageTextOne(bottomMessageTextOne)
        (holder.rootView!!.findViewById(R.id.nextView) as NextVerticalView).setBottimMessageTextTwo(bottomMessageTextTwo)
        (holder.rootView!!.findViewById(R.id.nextView) as NextVerticalView).setBottimMessageTextThree(bottomMessageTextThree)
        (holder.rootView!!.findViewById(R.id.nextView) as NextVerticalView).setIndexIcon(indexIcon)
    }

}
