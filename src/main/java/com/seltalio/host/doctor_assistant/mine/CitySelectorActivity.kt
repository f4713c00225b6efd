/*
 * Lets the user pick a province and then a city from an address tree fetched once at startup, then
 * look up hospitals or pharmacies in that city and return the chosen one to the caller. The int
 * extra "type", compared with ProfessionalInfoEnum ordinals, picks the hospital or pharmacy path
 * for both the title and the lookups. Three mutable lists are shared by reference with three
 * adapters built in doCreateEvent, and click callbacks edit them in place before notifying. areaId
 * holds the chosen city id, with -1 meaning none, and gates both lookups and the search bar.
 */
package com.seltalio.host.doctor_assistant.mine

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.PopupWindow.HospitalPopWindow
import com.seltalio.host.doctor_assistant.PopupWindow.PharmacyPopWindow
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.mine.view.AreaAdapter
import com.seltalio.host.doctor_assistant.mine.view.AreaAdapterInter
import com.seltalio.host.doctor_assistant.mine.view.CityAdapter
import com.seltalio.host.doctor_assistant.mine.view.CityAdapterInter
import com.seltalio.host.doctor_assistant.mine.view.ProvinceAdapter
import com.seltalio.host.doctor_assistant.mine.view.ProvinceAdapterInter
import com.seltalio.host.doctor_assistant.model.address.AddressSelectBean
import com.seltalio.host.doctor_assistant.model.address.HospitalListBean
import com.seltalio.host.doctor_assistant.model.address.PharmacyListBean
import com.seltalio.host.doctor_assistant.viewModel.ProfessionalInfoEnum
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * The activity implements all three adapter click interfaces itself, so each adapter's onclick
 * points back here.
 */
class CitySelectorActivity : EaseActivity(), ProvinceAdapterInter, CityAdapterInter, AreaAdapterInter {

    /**
     * Marks only the tapped province as selected and loads its cities into the city column with
     * every city unselected. It then empties the area column, resets areaId to -1 and clears the
     * search text. Because CityList holds the same city objects as the province's list, clearing
     * select here also clears selection left over from an earlier visit to that province.
     */
    override fun Onclick(bean: AddressSelectBean.Data.ProvinceList) {
        for ((index, it) in ProvinceList.withIndex()) {
            ProvinceList[index].select = bean == it
            provinceAdapter0!!.notifyDataSetChanged()
        }
        CityList.clear()
        CityList.addAll(bean.list)
        for (q in CityList.indices) {
            CityList[q].select = false
        }
        provinceAdapter1!!.notifyDataSetChanged()
        AreaList.clear()
        provinceAdapter2!!.notifyDataSetChanged()
        areaId = -1
        findViewById<EditText>(R.id.search_input).setText("")
        // areaId was just set to -1, so this line always hides the search bar here.
        findViewById<LinearLayout>(R.id.ll_search).visibility=if(areaId>0){View.VISIBLE}else{View.GONE}

    }

    /**
     * Highlights the tapped city, takes its id as areaId and starts a lookup right away. With
     * isSearch false, the blank-keyword check is skipped, so whatever text is in the search box is
     * still sent as the name filter.
     */
    override fun OnCityclick(bean: AddressSelectBean.Data.ProvinceList.CityList) {
        for ((index, it) in CityList.withIndex()) {
            CityList[index].select = bean == it
            provinceAdapter1!!.notifyDataSetChanged()
        }
        areaId = bean.id
        // A missing extra (-1) or any value other than the two ordinals makes no request.
        val type = intent.getIntExtra("type", -1)
        if (type == ProfessionalInfoEnum.YIYUAN.ordinal) {
            getHospital(areaId,false)
        } else if (type == ProfessionalInfoEnum.YAODIAN.ordinal) {
            getPharmacy(areaId,false)
        }


        // The bar shows only for a city id above 0, so an id of 0 keeps it hidden.
        findViewById<LinearLayout>(R.id.ll_search).visibility=if(areaId>0){View.VISIBLE}else{View.GONE}

    }

    /**
     * Only moves the area highlight; it neither changes areaId nor starts a request.
     */
    override fun OnAreaclick(bean: AddressSelectBean.Data.ProvinceList.CityList.AreaList) {
        for ((index, it) in AreaList.withIndex()) {
            AreaList[index].select = bean == it
            provinceAdapter2!!.notifyDataSetChanged()
        }
    }

    /**
     * These adapters serve the province, city and area columns in that order. They are assigned in
     * doCreateEvent and dereferenced with !!, so the callbacks assume setup has already run.
     */
    var provinceAdapter0: ProvinceAdapter? = null
    var provinceAdapter1: CityAdapter? = null
    var provinceAdapter2: AreaAdapter? = null

    override fun getLayoutId(): Int? {
        return R.layout.activity_cityselector
    }

    /**
     * Each adapter keeps a reference to these lists. Mutate them with clear/addAll rather than
     * reassigning them, or the adapters will keep showing the old list.
     */
    var ProvinceList = mutableListOf<AddressSelectBean.Data.ProvinceList>()
    var CityList = mutableListOf<AddressSelectBean.Data.ProvinceList.CityList>()
    var AreaList = mutableListOf<AddressSelectBean.Data.ProvinceList.CityList.AreaList>()
    /**
     * -1 means no city is chosen; getHospital and getPharmacy reject any negative value with a
     * toast.
     */
    var areaId = -1
    /**
     * Wires the back button, search and title, then gives each RecyclerView a layout manager and
     * adapter. showAddress runs last, so provinceAdapter0 already exists when the response
     * notifies it.
     */
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        findViewById<View>(R.id.app_bar).findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            ApplicationKit.finish(this)
        }
        // Hidden until a city with a positive id is picked.
        findViewById<LinearLayout>(R.id.ll_search).visibility=View.GONE
        // Repeats the lookup for the current city with isSearch true, which also requires a
        // non-blank keyword.
        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            val type = intent.getIntExtra("type", -1)
            if (type == ProfessionalInfoEnum.YIYUAN.ordinal) {
                getHospital(areaId,true)
            } else if (type == ProfessionalInfoEnum.YAODIAN.ordinal) {
                getPharmacy(areaId,true)
            }
        }
        val type = intent.getIntExtra("type", -1)
        if (type == ProfessionalInfoEnum.YIYUAN.ordinal) {
            findViewById<View>(R.id.app_bar).findViewById<TextView>(R.id.tv_title).text = "选择医院"
        } else if (type == ProfessionalInfoEnum.YAODIAN.ordinal) {
            findViewById<View>(R.id.app_bar).findViewById<TextView>(R.id.tv_title).text = "选择药店"
        }

        findViewById<RecyclerView>(R.id.lv_province).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.lv_city).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.lv_area).layoutManager = LinearLayoutManager(context)

        provinceAdapter0 = ProvinceAdapter(this, R.layout.adapter_province, ProvinceList)
        provinceAdapter0!!.onclick = this
        provinceAdapter0!!.index = 0
        findViewById<RecyclerView>(R.id.lv_province).adapter = provinceAdapter0
        provinceAdapter0!!.notifyDataSetChanged()

        provinceAdapter1 = CityAdapter(this, R.layout.adapter_city, CityList)
        provinceAdapter1!!.onclick = this
        provinceAdapter1!!.index = 0
        findViewById<RecyclerView>(R.id.lv_city).adapter = provinceAdapter1
        provinceAdapter1!!.notifyDataSetChanged()
        provinceAdapter2 = AreaAdapter(this, R.layout.adapter_city, AreaList)
        provinceAdapter2!!.onclick = this
        provinceAdapter2!!.index = 0
        provinceAdapter2!!.index1 = 0
        findViewById<RecyclerView>(R.id.lv_area).adapter = provinceAdapter2
        provinceAdapter2!!.notifyDataSetChanged()
        // Network fetch of the province tree; the columns stay empty until it answers.
        showAddress()
    }

    /**
     * GETs the address tree and appends each top-level item's province list to ProvinceList, so
     * provinces from all items end up flattened into one column. A failed response is ignored
     * without a message. Nothing is cleared first, so a second call would add duplicate entries.
     */
    fun showAddress() {
        Kalle.get(UrlConfig.provinceCityAreListApp).perform(object : SimpleCallback<AddressSelectBean>() {
            override fun onResponse(response: SimpleResponse<AddressSelectBean, String>?) {
                if (response!!.isSucceed) {
                    var datas = response.succeed()?.data
                    if (datas != null) {
                        for (data in datas) {
                            ProvinceList.addAll(data.list)
                            provinceAdapter0!!.notifyDataSetChanged()
                        }


                    }
                }
            }

            // The progress dialog opens on start and closes on end, cancel or exception.
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onEnd() {
                super.onEnd()
                closeProgressDialog()
            }

            override fun onCancel() {
                super.onCancel()
                closeProgressDialog()
            }

            override fun onException(e: Exception?) {
                super.onException(e)
                closeProgressDialog()

            }
        })
    }

    /**
     * Requires areaId >= 0 and, when searching, a non-blank trimmed keyword; otherwise it shows a
     * toast and returns. On success it shows the results in a bottom popup. Confirming a hospital
     * returns result code 10001 with its fullName and id, then finishes.
     */
    fun getHospital(areaId: Int,isSearch:Boolean) {
        if (areaId < 0) {
            EToast.showToast("请先选择地区")
            return
        }
        if(isSearch) {
            if(findViewById<EditText>(R.id.search_input).text.toString().trim().isBlank()){
                EToast.showToast("请输入搜索关键字")
                return
            }
        }
        // For example, city 42 with the box holding " abc " sends districtId=42 and name=abc; an
        // empty box sends an empty name.
        Kalle.get(UrlConfig.getHospital)
                .param("districtId", areaId)
                .param("name",findViewById<EditText>(R.id.search_input).text.toString().trim())
                .perform(object : SimpleCallback<HospitalListBean>() {
                    override fun onResponse(response: SimpleResponse<HospitalListBean, String>) {
                        // A failure shows the server's message when there is one, and no popup
                        // opens.
                        if (!response.isSucceed) {
                            response.failed()?.let { EToast.showToast(it) }
                            return
                        }
                        // contentView anchors the popup at the bottom of the screen.
                        HospitalPopWindow(this@CitySelectorActivity, HospitalPopWindow.OnConfirmClickListener {
                            setResult(10001, Intent().putExtra("name", it.fullName).putExtra("id", it.id))
                            finish()
                        }, response.succeed().data).showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
                    }

                    // Same dialog handling as in showAddress.
                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }

                    override fun onCancel() {
                        super.onCancel()
                        closeProgressDialog()
                    }

                    override fun onException(e: Exception?) {
                        super.onException(e)
                        closeProgressDialog()

                    }
                })
    }

    /**
     * Same checks and flow as getHospital, but it uses the pharmacy endpoint. Confirming returns
     * result code 10002 with pharmacyName and id, so callers can tell the two results apart by
     * code.
     */
    fun getPharmacy(areaId: Int,isSearch: Boolean) {
        if (areaId < 0) {
            EToast.showToast("请先选择地区")
            return
        }
        if(isSearch){
            if(findViewById<EditText>(R.id.search_input).text.toString().trim().isBlank()){
                EToast.showToast("请输入搜索关键字")
                return
            }
        }
        // Sends the same districtId and trimmed name parameters as the hospital lookup.
        Kalle.get(UrlConfig.getPharmacy)
                .param("districtId", areaId)
                .param("name",findViewById<EditText>(R.id.search_input).text.toString().trim())
                .perform(object : SimpleCallback<PharmacyListBean>() {
                    override fun onResponse(response: SimpleResponse<PharmacyListBean, String>) {
                        // On failure it shows the message if one exists, and the activity stays
                        // open.
                        if (!response.isSucceed) {
                            response.failed()?.let { EToast.showToast(it) }
                            return
                        }
                        // The confirm listener sets the result before finish, so the caller
                        // receives it.
                        PharmacyPopWindow(this@CitySelectorActivity, PharmacyPopWindow.OnConfirmClickListener {
                            setResult(10002, Intent().putExtra("name", it.pharmacyName).putExtra("id", it.id))
                            finish()
                        }, response.succeed().data).showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
                    }

                    // The dialog opens here and closes in onEnd, onCancel or onException.
                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }

                    override fun onCancel() {
                        super.onCancel()
                        closeProgressDialog()
                    }

                    override fun onException(e: Exception?) {
                        super.onException(e)
                        closeProgressDialog()

                    }
                })
    }


}
