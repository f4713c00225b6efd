/*
 * Shows a single message card in a vlayout DelegateAdapter list, with a title, a message body, a
 * time string and a status icon. Callers set the public fields, and onBindViewHolder reads them on
 * every bind. It picks an icon file name from evenType and has Glide load it from the address
 * UrlConfig.getResIcon builds for that name.
 */
package com.seltalio.plugin.wallet.component

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.UrlConfig
import com.evribex.app.adapter.SmartRecyclerHolder

class MessageAdapter(context: Activity?, title: String?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var title: String = ""
    var message: String = ""
    var time: String = ""
    var evenType = EnvtType.SUCCESS
    var context: Activity?
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()

    init {
        // Both constructor arguments are nullable but are force-unwrapped here, so null for either
        // throws a NullPointerException when the adapter is built.
        this.context = context!!
        this.title = title!!
    }

    enum class EnvtType {
        SUCCESS, FAILURE, ING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.component_message1, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        (holder.rootView!!.findViewById(R.id.tv_message0) as TextView).text = title
        (holder.rootView!!.findViewById(R.id.tv_messagexx) as TextView).text = message
        (holder.rootView!!.findViewById(R.id.tv_message_time) as TextView).text = time
        var icon = ""
        // The when covers all three EnvtType values, so icon is always replaced before loading;
        // for example, FAILURE yields failure.png.
        when (evenType) {
            EnvtType.SUCCESS -> icon = "successful.png"
            EnvtType.FAILURE -> icon = "failure.png"
            EnvtType.ING -> icon = "ing.png"
        }
        val reqBuilder = Glide.with(holder.rootView!!).load(UrlConfig.getResIcon(icon))
        reqBuilder.into(holder.rootView!!.findViewById(R.id.iv_icon) as ImageView)
    }

    override fun getItemCount(): Int {
        // The card is always exactly one row, whatever the field values.
        return 1
    }

}
