/*
 * Lists procedure steps, one row per string, numbering each row and colouring every part enclosed
 * in braces. Binding gets highlight ranges from getSpecialContentPointList, called on a copy where
 * each closing brace becomes an opening brace. It then strips both braces from the displayed text
 * and applies one colour span per range. The ranges line up with the displayed text because pieces
 * are measured without their delimiters.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.content.Context
import android.graphics.Point
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class ProjectInfoProcedureAdapter(
    var context: Context,
    var list: MutableList<String>,
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * These are the markers around highlighted parts; binding turns INTERCEPT_END into
     * INTERCEPT_START so that a single delimiter splits the text.
     */
    var INTERCEPT_START = "{"
    var INTERCEPT_END = "}"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val model = SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.progress_procedure_message, parent, false)
        )
        return model
    }

    override fun getItemCount(): Int {
        return if (list.isNotEmpty()) list.size else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Step numbers are 1-based, so position 0 shows 1.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_icon).text = (position + 1).toString()
        //定义需要添加颜色效果的字段
        val startIndexOf = list[position]
        val spannableList = getSpecialContentPointList(startIndexOf.replace(INTERCEPT_END, INTERCEPT_START), INTERCEPT_START)
        val spanStringBuilder = SpannableStringBuilder()
        // Both delimiters are removed from the appended text. Spans set past the appended text's
        // length would throw.
        spanStringBuilder.append(startIndexOf.replace(INTERCEPT_START, "").replace(INTERCEPT_END, ""))
        for (point in spannableList) {
            spanStringBuilder.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.cF4B20C)),
                point.x,
                point.y,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = spanStringBuilder
    }

    /**
     * Returns [start, end) ranges for every odd-indexed piece between delimiters, which is the
     * text following an odd number of delimiters. Example: "a{bc{d" splits into a, bc and d,
     * giving Point(1, 3), which is "bc" in the stripped text "abcd". Empty content yields no
     * ranges, and an empty delimiter highlights the whole content.
     */
    fun getSpecialContentPointList(content: String, regex: String): MutableList<Point> {
        val spannableList: MutableList<Point> = ArrayList()
        if (content.isEmpty()) {
            return spannableList
        }
        if (regex.isEmpty()) {
            spannableList.add(Point(0, content.length))
            return spannableList
        }
        val split = content.split(regex)
        var lastIndex = 0
        for (i in split.indices) {
            if (i % 2 == 1) {
                spannableList.add(Point(lastIndex, lastIndex + split[i].length))
            }
            // Summing piece lengths rather than raw indices keeps the offsets valid for the text
            // with delimiters removed.
            lastIndex += split[i].length
        }
        return spannableList
    }
}
