/*
 * Binds a list of help entries into one vertical section of a DelegateAdapter-based list, with one
 * row per entry. Each row shows a title and a body made by joining the entry's content parts. When
 * an entry has more than one part, the second part is tinted and made tappable, and taps go to a
 * callback the host assigns. The layout helper is created when the adapter is built and is
 * returned when the delegate asks for one.
 */
package com.seltalio.host.doctor_assistant.viewModel.help

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.help.HelpItemEntity
import com.evribex.app.adapter.SmartRecyclerHolder

import java.util.ArrayList

class HelpItemAdapter(private val context: Context, private val data: List<HelpItemEntity>) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    /**
     * Returned through !! by onCreateLayoutHelper, so setting this to null before the delegate
     * asks for a layout helper makes that call throw.
     */
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    /**
     * Must be assigned before a highlighted part is tapped, because onClick dereferences it with
     * !!.
     */
    var callback: HelpItemAdapterCallback? = null

    init {
        val list: MutableList<String> = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder =
        SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_help_item, parent, false))

    override fun getItemCount(): Int = data.size
    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper!!

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<TextView>(R.id.tv_title).text = data[position].title
        // Parts are joined with no separator: parts "Call " and "123" give "Call 123". This is
        // what lets the span offsets below come straight from part lengths.
        var tvCont = ""
        for (item in data[position].conten) {
            tvCont += item
        }

        if (data[position].conten.size > 1) {

            // The second content part is shown highlighted and clickable
            val builder = SpannableString(tvCont)
            // The range runs from the length of part 0 to the sum of the lengths of parts 0 and 1.
            // For "Call ", "123" and " now" that is 5 to 8, so " now" and any later parts stay
            // plain.
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callback!!.upDataPhone()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Removes the default link underline and keeps the rest of the link styling
                    // applied by super.
                    ds.isUnderlineText = false
                }

            }, data[position].conten[0].length, data[position].conten[0].length + data[position].conten[1].length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            val foregroundColorSpan = ForegroundColorSpan(context.resources.getColor(R.color.cF4B20C))
            builder.setSpan(foregroundColorSpan, data[position].conten[0].length, data[position].conten[0].length +
                    data[position].conten[1].length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


            // Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so
            // onClick would never run.
            holder.rootView!!.findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()

            holder.rootView!!.findViewById<TextView>(R.id.tv_content).text = builder
        } else {
            // Setting a plain string replaces any spanned text left on a recycled holder.
            holder.rootView!!.findViewById<TextView>(R.id.tv_content).text = tvCont
        }

    }

    /**
     * Implemented by the host to react when the highlighted second part of an entry is tapped.
     */
    interface HelpItemAdapterCallback {
        fun upDataPhone()


    }

}
