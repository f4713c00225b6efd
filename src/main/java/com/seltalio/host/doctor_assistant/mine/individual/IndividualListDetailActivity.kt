/*
 * Shows one enterprise's details, fetched from UrlConfig.userEnterpriseDetail using the "id"
 * intent extra. doCreateEvent reads the id, doStartEvent sets the title and click listeners, and
 * doResumeEvent sends the request again on each resume event. The response callback fills in the
 * name, card, user name and licence image. It also stores the licence URL in imageUrl, which the
 * image tap listener checks before opening ImageShowActivity.
 */
package com.seltalio.host.doctor_assistant.mine.individual

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.individual.IndividualDetailEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig

/**
 * 个体户企业详情
 */
class IndividualListDetailActivity  : EaseActivity() {
    override fun getLayoutId(): Int? {
        return R.layout.activity_individual_detail
    }
    /**
     * Stays -1 when the intent has no "id" extra, and httpData then sends -1 as the id parameter.
     */
    private var  id_3=-1
    /**
     * Empty until a response brings a licence URL. While it is empty, tapping the image only
     * records the click.
     */
    private var imageUrl=""
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        if (intent!=null){
            val id_2=intent.getIntExtra("id",-1)
            id_3= intent.getIntExtra("id",-1)
        }
    }

    override fun doStartEvent() {
        super.doStartEvent()
        findViewById<TextView>(R.id.title_tv).text="个体信息"
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        // tv_finsh closes the screen in the same way as the back button.
        findViewById<TextView>(R.id.tv_finsh).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            // With no licence URL loaded, the click is tracked and the listener returns without
            // opening ImageShowActivity.
            if (imageUrl.isNullOrEmpty()){
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return@setOnClickListener
            }
            // The extra name "imageUrl" must match the key ImageShowActivity reads.
            val intent=Intent(context!!,ImageShowActivity::class.java)
            intent.putExtra("imageUrl",imageUrl)
            context!!.startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    override fun doResumeEvent() {
        super.doResumeEvent()
        // The detail is requested each time doResumeEvent runs, not only once after creation.
        httpData()
    }
    fun httpData(){
        // A GET request with the id as a query parameter, which SimpleCallback parses into
        // IndividualDetailEntity.
        Kalle.get(UrlConfig.userEnterpriseDetail)
            .param("id",id_3)
            .perform(object :SimpleCallback<IndividualDetailEntity> (){
                override fun onResponse(response: SimpleResponse<IndividualDetailEntity, String>) {
                    // A failed response or one without data leaves every view untouched, keeping
                    // what the layout or an earlier load showed.
                    if (response.isSucceed && response.succeed() != null) {
                        if (response.succeed() != null&&response.succeed().data!=null) {
                            var received=response.succeed()
                            if (received.data!=null){
                                    findViewById<TextView>(R.id.tv_name).text=received.data.enterpriseName
                                    // An empty card shows the tv_code_null placeholder and leaves
                                    // tv_code unchanged. INVISIBLE hides the placeholder but keeps
                                    // its space in the layout.
                                    if (received.data.enterpriseCard.isNullOrEmpty()){
                                        findViewById<TextView>(R.id.tv_code_null).visibility=View.VISIBLE
                                    }else{
                                        findViewById<TextView>(R.id.tv_code_null).visibility=View.INVISIBLE
                                        findViewById<TextView>(R.id.tv_code).text=received.data.enterpriseCard
                                    }
                                    // The user name comes from FinalKit's stored value, not from
                                    // the response. Any exception while reading it leaves
                                    // tv_people empty.
                                    try {
                                        findViewById<TextView>(R.id.tv_people).text= FinalKit.fetchString(
                                            AppConfig.USER_NAME)
                                    }catch (e:Exception){
                                        findViewById<TextView>(R.id.tv_people).text=""
                                    }

                                    // Clearing imageUrl when there is no licence URL disables
                                    // image taps, even if an earlier load had set a URL.
                                    if (received.data.enterpriseLicenseUrl.isNullOrEmpty()){
                                       findViewById<TextView>(R.id.tv_image_null).visibility=View.VISIBLE
                                        imageUrl=""
                                    }else{
                                        imageUrl=received.data.enterpriseLicenseUrl
                                        findViewById<TextView>(R.id.tv_image_null).visibility=View.INVISIBLE
                                        // Uses 20-pixel rounded corners, against 10 in
                                        // ImageShowActivity, and the same mr_head drawable if
                                        // loading fails.
                                        Glide.with(context!!)
                                            .load(received.data.enterpriseLicenseUrl)
                                            .error(R.drawable.mr_head)
                                            .apply(RequestOptions.bitmapTransform(
                                                RoundedCorners(20)))
                                            .into(findViewById(R.id.iv_image))
                                    }
                            }
                        }
                    }
                }
            })
    }
}
