/*
 * Renders one step of a password-setting flow as a one-row vlayout section. type_enum picks which
 * step indicators are visible, and title sets the header text. Both are read only at bind time, so
 * a caller changes them and then has the row bound again. When the CEditText reports finished
 * input, the entered text goes to SetPassWordAdapterCallback.onEditFinish.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.view.CEditText
import com.evribex.app.adapter.SmartRecyclerHolder

class SetPassWordAdapter(context: Context?, callback: SetPassWordAdapterCallback) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context?
    var layoutHelper: LinearLayoutHelper?
    var callback: SetPassWordAdapterCallback?
    var title: String? = null
    /**
     * Selects the bind branch below; init sets it to ID_CHECK, so the first bind hides every
     * indicator.
     */
    var type_enum: SetPassWordAdapterEnum? = null

    init {
        // context!! throws on a null context, so the adapter cannot be built without one.
        this.context = context!!
        layoutHelper = LinearLayoutHelper()
        this.callback = callback
        type_enum = SetPassWordAdapterEnum.ID_CHECK
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.component_set_password, parent, false)
        return SmartRecyclerHolder(inflate)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // The listener is attached again on every bind. The finished value is forced non-null with
        // !! before it is handed to onEditFinish.
        holder.rootView!!.findViewById<CEditText>(R.id.c_edit_text_view_circle).setOnFinishListener {
            callback!!.onEditFinish(it!!)
        }
        // A null title is shown as empty text, which also clears text left over on a reused view.
        holder.rootView!!.findViewById<TextView>(R.id.tv_setpsw_title).text = title ?: ""
        when (type_enum) {
            // Hides all five indicator views: tv_psw_title, both icons and both step titles.
            SetPassWordAdapterEnum.ID_CHECK -> {
                //第一次的步骤
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_title).visibility = View.GONE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_icon1).visibility = View.GONE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_title1).visibility = View.GONE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_icon2).visibility = View.GONE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_title2).visibility = View.GONE
            }
            // Shows all five indicator views.
            SetPassWordAdapterEnum.SET_NEW_PASSWORD -> {
                //第二次的步骤
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_title).visibility =
                    View.VISIBLE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_icon1).visibility =
                    View.VISIBLE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_title1).visibility =
                    View.VISIBLE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_icon2).visibility =
                    View.VISIBLE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_title2).visibility =
                    View.VISIBLE
            }
            // Hides tv_psw_title and the second icon and title. It shows the first icon and title,
            // and replaces that title's text with a hint that the entry must match the previous
            // one.
            SetPassWordAdapterEnum.SET_NEW_EGAIN_PASSWORD -> {
                //第三次的步骤
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_title).visibility = View.GONE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_icon1).visibility =
                    View.VISIBLE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_title1).visibility =
                    View.VISIBLE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_title1).text = "要与上次输入的密码保持一致"
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_icon2).visibility = View.GONE
                holder.rootView!!.findViewById<TextView>(R.id.tv_psw_title2).visibility = View.GONE
            }
            // With a null type_enum, every view keeps the visibility it already had.
            null -> {}
        }
    }

    override fun getItemCount(): Int {
        // Always one row; the step is chosen by type_enum, not by position.
        return 1
    }
}
