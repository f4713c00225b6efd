/*
 * Renders one home header row for a vlayout DelegateAdapter, with three tab labels and a class
 * button, and reports the user's choices to a TabHomeAdapterInterface. The first bind selects the
 * QIYE tab and attaches the click listeners, and the inits flag stops later binds from doing this
 * again. selectIndex restyles the labels through setTextViewStyles, toggles the underline and
 * class-button visibility, and then calls onTabSelect. The ZHIPAI tab needs privacy consent, or
 * MainCallback.onPrivacyPolicy is called instead. It also needs App.checkFilter to call
 * onLegitimate before the tab is applied.
 */
package com.seltalio.host.doctor_assistant.home

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.controller.ApplicationController
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.listener.main.MainCallback
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 * 首页tab
 */
class TabHomeAdapter : DelegateAdapter.Adapter<SmartRecyclerHolder> {

    val context: Context?
    val inter: TabHomeAdapterInterface
    /**
     * Set to true at the end of the first bind, so later binds skip the default selection and the
     * listener setup entirely.
     */
    var inits: Boolean = false
    val mainCallback: MainCallback

    constructor(
        context: Context,
        inter: TabHomeAdapterInterface,
        mainCallback: MainCallback
    ) : super() {
        this.context = context
        this.inter = inter
        this.mainCallback = mainCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val c = LayoutInflater.from(context).inflate(R.layout.adapter_tab_home, parent, false)
        return SmartRecyclerHolder(c)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // SingleLayoutHelper lays out exactly one item, which matches the fixed count of 1 below.
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        if (!inits) {
            // Because this goes through selectIndex, onTabSelect fires for QIYE when the row first
            // appears, so the host hears the default tab.
            selectIndex(holder, TabIndex.QIYE)


            holder.rootView?.findViewById<TextView>(R.id.tv_qy)?.setOnClickListener {
                selectIndex(holder, TabIndex.QIYE)
            }
            holder.rootView?.findViewById<TextView>(R.id.tv_tj)?.setOnClickListener {
                selectIndex(holder, TabIndex.TUIJIAN)
            }
            holder.rootView?.findViewById<TextView>(R.id.tv_zp)?.setOnClickListener {
                selectIndex(holder, TabIndex.ZHIPAI)
            }
            // The class text and the class icon share one callback. Both are visible only while
            // TUIJIAN is selected.
            holder.rootView?.findViewById<TextView>(R.id.tv_clazz)?.setOnClickListener {
                inter.onClazzClick()
            }
            holder.rootView?.findViewById<ImageView>(R.id.iv_clazz)?.setOnClickListener {
                inter.onClazzClick()
            }
            inits = true
        }
    }

    /**
     * 选中栏目
     */
    private fun selectIndex(holder: SmartRecyclerHolder?, index: TabIndex) {
        // Each branch gives one label the gradient, shows only that label's underline and calls
        // onTabSelect last. The !! lookups throw if a label id is absent from the inflated layout.
        when (index) {
            TabIndex.QIYE -> {
                setTextViewStyles(holder?.rootView?.findViewById(R.id.tv_qy)!!, true)
                setTextViewStyles(holder?.rootView?.findViewById(R.id.tv_tj)!!, false)
                setTextViewStyles(holder?.rootView?.findViewById(R.id.tv_zp)!!, false)
                holder?.rootView?.findViewById<TextView>(R.id.tv_line_0)?.visibility = View.VISIBLE
                holder?.rootView?.findViewById<TextView>(R.id.tv_line_1)?.visibility = View.INVISIBLE
                holder?.rootView?.findViewById<TextView>(R.id.tv_line_2)?.visibility = View.INVISIBLE
                holder?.rootView?.findViewById<TextView>(R.id.tv_clazz)?.visibility = View.INVISIBLE
                holder?.rootView?.findViewById<ImageView>(R.id.iv_clazz)?.visibility = View.INVISIBLE
                inter.onTabSelect(index)

            }
            TabIndex.TUIJIAN -> {
                setTextViewStyles(holder?.rootView?.findViewById(R.id.tv_qy)!!, false)
                setTextViewStyles(holder?.rootView?.findViewById(R.id.tv_tj)!!, true)
                setTextViewStyles(holder?.rootView?.findViewById(R.id.tv_zp)!!, false)
                holder?.rootView?.findViewById<TextView>(R.id.tv_line_0)?.visibility = View.INVISIBLE
                holder?.rootView?.findViewById<TextView>(R.id.tv_line_1)?.visibility = View.VISIBLE
                holder?.rootView?.findViewById<TextView>(R.id.tv_line_2)?.visibility = View.INVISIBLE
                holder?.rootView?.findViewById<TextView>(R.id.tv_clazz)?.visibility = View.VISIBLE
                holder?.rootView?.findViewById<ImageView>(R.id.iv_clazz)?.visibility = View.VISIBLE
                inter.onTabSelect(index)
            }
            TabIndex.ZHIPAI -> {
                // Without consent, the method returns before any styling or onTabSelect, so the
                // previously selected tab stays shown.
                if (!ApplicationController.getInstance().isAgreePrivacy()) {
                    mainCallback.onPrivacyPolicy()
                    return
                }


                // Styling and onTabSelect happen only inside onLegitimate. If checkFilter never
                // calls it, the selection does not change.
                App.get().checkFilter(object : UserCheckFilterInterface {
                    override fun onLegitimate() {

                        setTextViewStyles(holder?.rootView?.findViewById(R.id.tv_qy)!!, false)
                        setTextViewStyles(holder?.rootView?.findViewById(R.id.tv_tj)!!, false)
                        setTextViewStyles(holder?.rootView?.findViewById(R.id.tv_zp)!!, true)
                        holder?.rootView?.findViewById<TextView>(R.id.tv_line_0)?.visibility = View.INVISIBLE
                        holder?.rootView?.findViewById<TextView>(R.id.tv_line_1)?.visibility = View.INVISIBLE
                        holder?.rootView?.findViewById<TextView>(R.id.tv_line_2)?.visibility = View.VISIBLE
                        holder?.rootView?.findViewById<TextView>(R.id.tv_clazz)?.visibility = View.INVISIBLE
                        holder?.rootView?.findViewById<ImageView>(R.id.iv_clazz)?.visibility = View.INVISIBLE
                        inter.onTabSelect(index)
                    }
                })

            }

            else -> {}
        }
    }

    private fun setTextViewStyles(tv: TextView, gradient: Boolean) {
        // For an unselected label, both stops use c141413, so the text draws in that single color.
        if (!gradient) {
            val colors = intArrayOf(context!!.resources.getColor(R.color.c141413), context.resources.getColor(R.color.c141413))
            val positions = floatArrayOf(0.0f, 1.0f)
            val shader: Shader = LinearGradient(
                0f, 0f, 0f, 0f,
                colors, positions, Shader.TileMode.CLAMP
            )
            tv.paint.shader = shader
            // The shader is set on the TextView's own paint, so invalidate is needed to redraw
            // with it.
            tv.invalidate()
        } else {
            val colors = intArrayOf(context!!.resources.getColor(R.color.cF7E00B), context.resources.getColor(R.color.cF4B20C), context.resources.getColor(R.color.cF2860F))
            // The middle color sits a quarter of the way along the gradient.
            val positions = floatArrayOf(0.0f, 0.25f, 1.0f)
            // The gradient runs vertically from y=0 to textSize times character count. For
            // example, 16px text with 2 characters gives a 32px span, with the middle color at
            // y=8. CLAMP keeps the last color beyond that span.
            val shader: Shader = LinearGradient(
                0f, 0f, 0f,
                tv.paint.textSize * tv.text.length,
                colors, positions, Shader.TileMode.CLAMP
            )
            tv.paint.shader = shader
            tv.invalidate()
        }
    }

}
