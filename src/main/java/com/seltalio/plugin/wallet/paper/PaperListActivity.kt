/*
 * Shows a two-tab screen that swaps an InvoiceFragment and a TaxFragment inside the fl_view
 * container. doCreateEvent wires the toolbar, then initTab selects the first tab and sets click
 * listeners on tv_tj and tv_zp. Each click goes through selectIndex, which restyles both tab
 * labels, toggles the tv_line_1 and tv_line_2 underlines and replaces the fragment. Each fragment
 * is created on first use and kept in a field, so later switches reuse that instance.
 */
package com.seltalio.plugin.wallet.paper

import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.paper.ui.main.InvoiceFragment
import com.seltalio.plugin.wallet.paper.ui.main.TaxFragment

class PaperListActivity : EaseActivity() {
    /**
     * 标题
     */
    enum class TabTwoAdapterIndex(var index: Int) {
        /**
         * 发票
         */
        FaPiao(0),

        /**
         * 完税证明
         */
        WanShuiZhengMing(1),
    }

    /**
     * Stays null until its tab is first shown, then the same instance is put back on every switch.
     */
    var invoiceFragment : InvoiceFragment? = null
    var taxFragment : TaxFragment? = null

    override fun getLayoutId(): Int? {
        return R.layout.activity_paper_view
    }
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = "我的票据"

        initTab()

        invoiceFragment()
    }

    private fun initTab(){
        // Selecting before the listeners are set gives the first tab its highlighted style and
        // content as soon as the screen opens.
        selectIndex(TabTwoAdapterIndex.FaPiao)
        findViewById<TextView>(R.id.tv_tj).setOnClickListener {
            selectIndex(TabTwoAdapterIndex.FaPiao)
        }
        findViewById<TextView>(R.id.tv_zp).setOnClickListener {
            selectIndex(TabTwoAdapterIndex.WanShuiZhengMing)
        }
    }
    private fun invoiceFragment(){
        if (null==invoiceFragment){
            invoiceFragment = InvoiceFragment.newInstance()
        }
        // replace removes whatever fragment fl_view holds, and commitAllowingStateLoss lets the
        // transaction run after the activity state is saved, at the risk of losing it if the
        // activity is recreated.
        supportFragmentManager.beginTransaction().replace(R.id.fl_view, invoiceFragment!!).commitAllowingStateLoss()
    }
    private fun taxCertificate(){
        if (null==taxFragment){
            taxFragment = TaxFragment.newInstance()
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_view, taxFragment!!).commitAllowingStateLoss()
    }



    /**
     * 切换标题
     */
    private fun selectIndex(index: TabTwoAdapterIndex) {
        // Both branches restyle both labels, so one label carries the highlight after any call,
        // whatever was selected before.
        when (index) {
            TabTwoAdapterIndex.FaPiao -> {
                val tvTj = findViewById<TextView>(R.id.tv_tj)
                setTextViewStyles(tvTj, true)
                val tvZp = findViewById<TextView>(R.id.tv_zp)
                setTextViewStyles(tvZp, false)
                findViewById<TextView>(R.id.tv_line_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_line_2).visibility = View.INVISIBLE
                invoiceFragment()
            }
            TabTwoAdapterIndex.WanShuiZhengMing -> {
                val tvTj = findViewById<TextView>(R.id.tv_tj)
                setTextViewStyles(tvTj, false)
                val tvZp = findViewById<TextView>(R.id.tv_zp)
                setTextViewStyles(tvZp, true)
                findViewById<TextView>(R.id.tv_line_1).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_line_2).visibility = View.VISIBLE
                taxCertificate()
            }
            else -> {}
        }
    }
    /**
     * 选中时文字用渐变色，未选中时用单色
     */
    private fun setTextViewStyles(tv: TextView, Selected: Boolean) {
        // Unselected text gets a zero-length gradient whose two stops use the same color, so it
        // paints in that one color.
        if (!Selected) {
            /**
             * 新建一个线性渐变，前两个参数是渐变开始的点坐标，第三四个参数是渐变结束的点坐标。
             * 连接这2个点就拉出一条渐变线了。然后那个数组是渐变的颜色。
             * 下一个参数是渐变颜色的分布，如果为空，每个颜色就是均匀分布的。
             * 最后是模式，这里设置的是CLAMP（拉伸）
             */
            val mShader = LinearGradient(
                0f,
                0f,
                0f,
                0f,
                intArrayOf(
                    context?.resources?.getColor(com.zdtx.todo.widget.R.color.c141413)!!,
                    context?.resources?.getColor(com.zdtx.todo.widget.R.color.c141413)!!
                ),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
            // The new shader replaces any gradient left from the selected state, and invalidate
            // redraws the label with it.
            tv.paint.shader = mShader
            tv.invalidate()
        } else {
            val position = floatArrayOf(0f, 0.25f, 1f)
            // Each !! throws if context or its resources is null, and the three colors map in
            // order to the stops 0, 0.25 and 1.
            val gradientColors = intArrayOf(context?.resources?.getColor(com.zdtx.todo.widget.R.color.cF7E00B)!!, context?.resources?.getColor(com.zdtx.todo.widget.R.color.cF4B20C)!!, context?.resources?.getColor(com.zdtx.todo.widget.R.color.cF2860F)!!)
            // The gradient runs vertically from y=0 to textSize times the character count; a 40px
            // two-character label ends at y=80, puts the middle color at y=20, and CLAMP holds the
            // last color beyond y=80.
            val mShader = LinearGradient(0f, 0f, 0f, tv.paint.textSize * tv.text.length, gradientColors, position, Shader.TileMode.CLAMP)
            tv?.paint?.shader = mShader
            tv.invalidate()
        }
    }

}
