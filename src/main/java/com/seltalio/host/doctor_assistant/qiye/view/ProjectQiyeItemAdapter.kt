/*
 * Renders each entry of listBean as one row of a vlayout DelegateAdapter. Binding fills the
 * enterprise name, a tag flow of products, a block of label lines and a Glide-loaded logo.
 * Clicking a row first fetches user detail through App.get().getUserDetail. The callback then
 * builds a web URL from the row and the user and opens it through PluginApi. getItemCount reads
 * listBean directly, and the adapter itself never notifies changes.
 */
package com.seltalio.host.doctor_assistant.qiye.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout.FlowLayout
import com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout.TagAdapter
import com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout.TagFlowLayout
import com.seltalio.host.doctor_assistant.qiye.model.QiyeListEntity
import com.evribex.app.adapter.SmartRecyclerHolder

class ProjectQiyeItemAdapter(val activity: Activity) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * A label line longer than this is cut to MAX_MESSAGE - 1 characters plus "...", so a
     * 50-character line becomes 39 + 3 = 42.
     */
    val MAX_MESSAGE = 40
    /**
     * The element type is nullable; the title tolerates a null entry.
     */
    var listBean: List<QiyeListEntity.Data.DataList?> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val holder = LayoutInflater.from(activity)
            .inflate(R.layout.adapter_project_qiye_item, parent, false)
        return SmartRecyclerHolder(holder)
    }

    override fun getItemCount() = listBean.size


    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()


    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        val element = listBean[position]
        holder.rootView!!.findViewById<TextView>(R.id.tv_title).text = element?.enterpriseName?:""
        holder.rootView!!.findViewById<TextView>(R.id.tv_content).text = "产品信息"

        // element must be non-null here, or binding throws.
        if (element!!.getProductList().isNotEmpty()) {
            // Visibility is set on both branches because holders are recycled, so a row without
            // products hides a container that an earlier row showed.
            holder.rootView!!.findViewById<ScrollView>(R.id.sv_view).visibility= View.VISIBLE
            val mInflater: LayoutInflater = LayoutInflater.from(activity)
            val mFlowLayout: TagFlowLayout = holder.rootView!!.findViewById(R.id.id_flowlayout)
            // A fresh TagAdapter is built on each bind, and each tag inflates a TextView that is
            // not attached to the flow layout; a null product shows as empty text.
            mFlowLayout.adapter = object : TagAdapter<String?>(element.getProductList()) {
                override fun getView(
                    parent: FlowLayout?, position: Int, o: String?
                ): View {
                    val tv = mInflater.inflate(
                        R.layout.item_search_qiye_history_view, mFlowLayout, false
                    ) as TextView
                    tv.text = o ?: ""
                    return tv
                }
            }
        }else{
            holder.rootView!!.findViewById<ScrollView>(R.id.sv_view).visibility= View.GONE
        }

        // Each label becomes "name : children", a space and two newlines; for example, name "A"
        // and children "B" give "A : B \n\n", and null parts become empty strings.
        var messageDisplay = ""
        element?.labelList?.forEach { l ->
            var temp = (l?.name?:"") + " : " + (l?.children?:"")
            temp = if (temp.length > MAX_MESSAGE) {
                temp.substring(0, MAX_MESSAGE - 1) + "..."
            } else {
                temp
            }
            messageDisplay = messageDisplay + temp + " " + "\n" + "\n"
        }



        holder.rootView!!.findViewById<TextView>(R.id.tv_zd).text = messageDisplay
        Glide
            .with(activity).load(element?.enterpriseLogo ?: "")
            .into(holder.rootView!!.findViewById<AppCompatImageView>(R.id.iv_icon))

        // The listener is reset on each bind and captures this row's element, so a recycled holder
        // opens the entry it now shows.
        holder.rootView!!.setOnClickListener {
            App.get().getUserDetail(true, object : UserDetailInterface {
                override fun getUserData(user: userDetail.Data) {
                    val userName = user.fullName ?: ""
                    val userMobile = user.phone ?: ""
                    val urlPrefix = UrlConfig.URL_WEB_ROOT
                    // The t timestamp gives each URL a different query; a null configId becomes
                    // "-1", and name and phone come from the fetched user, defaulting to empty.
                    val url = "${urlPrefix}/v3/index.html?t=${System.currentTimeMillis()}#/enterprise?configId=${element?.configId
                        ?: "-1"}&title=${element?.enterpriseName ?: ""}&preview=0&fullName=${userName}&phone=${userMobile}"
                    PluginApi.builder().openWeb(activity, element?.enterpriseName?:"", url)
                }
            })
        }
    }
}
