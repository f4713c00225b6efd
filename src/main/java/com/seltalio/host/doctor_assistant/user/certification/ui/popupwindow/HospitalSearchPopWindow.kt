/*
 * The popup covers the whole screen over a half-transparent backdrop. It opens by running search
 * once with the empty field. search fetches one page and refills the shared list, then notifies
 * the adapter and toggles the empty hint. Picking an item and adding a name each report through
 * the callback and then dismiss the popup. Retyping takes effect only when the search button runs
 * search again.
 */
package com.seltalio.host.doctor_assistant.user.certification.ui.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.user.certification.adapter.HospitalSearchPopWindowAdapter
import com.seltalio.host.doctor_assistant.user.certification.entity.HospSearchListEntity
import com.seltalio.plugin.afinal.alert.EToast
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * Searches the hospitals of a province for the physician certification. A listed hospital is
 * picked with its id; a hospital not listed can be added by the name typed.
 */
class HospitalSearchPopWindow(
    context: Context?,
    private val provinceId: Int,
    private val callback: HospitalSearchPopWindowcallback
) : PopupWindow(context) {

    /**
     * onItemClick receives the tapped item, which may be null. onAddHosp only ever receives a
     * trimmed, non-empty name.
     */
    interface HospitalSearchPopWindowcallback {
        fun onItemClick(item: HospSearchListEntity.Data.Item?)

        fun onAddHosp(name: String?)
    }

    /**
     * search clears and refills this list in place, then notifies the adapter built over it.
     */
    private val list = ArrayList<HospSearchListEntity.Data.Item>()
    private val adapter = HospitalSearchPopWindowAdapter(R.layout.item_hospital_search, list)
    /**
     * This is assigned in init before the search call at its end, because search reads it.
     */
    private val etSearch: EditText

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popwindow_hospital_search, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable is needed so the search field can take keyboard input inside the popup.
        isFocusable = true
        // The backdrop is black at alpha 0x80, which is 128 of 255. toInt is needed because the
        // literal is a Long in Kotlin.
        setBackgroundDrawable(ColorDrawable(0x80000000.toInt()))

        etSearch = view.findViewById(R.id.et_search)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_hospital)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The adapter hands back an untyped item, so it is cast; a null item is passed on as null.
        adapter.setOnItemClickListener { _, item ->
            callback.onItemClick(item as HospSearchListEntity.Data.Item?)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_search).setOnClickListener { search() }
        view.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            val name = etSearch.text.toString().trim()
            // A blank name toasts and keeps the popup open.
            if (name.isEmpty()) {
                EToast.showToast("请输入医院名称")
                return@setOnClickListener
            }
            callback.onAddHosp(name)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
        // The first search runs with the empty field, which lists the province's hospitals.
        search()
    }

    /**
     * Lists the province's hospitals whose name contains the typed text (all of them when empty).
     */
    fun search() {
        // Only page 1 of at most 50 is fetched, so matches beyond that are not shown.
        Kalle.get(UrlConfig.occAuthHospitalList)
            .param("provinceId", provinceId)
            .param("name", etSearch.text.toString().trim())
            .param("pageNo", 1)
            .param("pageSize", 50)
            .perform(object : SimpleCallback<HospSearchListEntity>() {
                override fun onResponse(response: SimpleResponse<HospSearchListEntity, String>) {
                    // The list is cleared before the success check, so a failed search shows the
                    // empty hint instead of stale results.
                    list.clear()
                    if (response.isSucceed) {
                        // Null data or a null list adds nothing.
                        list.addAll(response.succeed()?.data?.list ?: ArrayList())
                    } else {
                        EToast.showToast(response.failed())
                    }
                    adapter.notifyDataSetChanged()
                    contentView.findViewById<View>(R.id.tv_empty).visibility =
                        if (list.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }
}
