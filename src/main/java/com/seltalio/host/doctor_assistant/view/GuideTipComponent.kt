/*
 * Subclasses pass a fixed text, anchor and fit. Those without a click action get no button.
 * getView inflates a fresh tip each time it is called. The anchor and fit are returned as given,
 * and both offsets are always zero.
 */
package com.seltalio.host.doctor_assistant.view

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.view.guideview.Component

/**
 * A guide's tip beside the highlighted view: a text and, when onClick is given, a button that
 * runs it.
 */
open class GuideTipComponent(
    private val text: String,
    private val anchor: Int,
    private val fitPosition: Int,
    private val button: String = "",
    private val onClick: (() -> Unit)? = null
) : Component {

    override fun getView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.component_guide_tip, null)
        view.findViewById<AppCompatTextView>(R.id.tv_guide_text).text = text
        // Without onClick, the button keeps the layout's own visibility and the button label is
        // ignored.
        if (onClick != null) {
            val btn = view.findViewById<AppCompatTextView>(R.id.tv_guide_btn)
            btn.text = button
            btn.visibility = View.VISIBLE
            // onClick is a private val, so it is smart-cast to non-null inside this branch.
            btn.setOnClickListener { onClick.invoke() }
        }
        return view
    }

    override fun getAnchor(): Int = anchor

    override fun getFitPosition(): Int = fitPosition

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int = 0
}
