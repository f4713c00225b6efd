/*
 * Shows one image taken from the "imageUrl" intent extra. Glide loads it with 10-pixel rounded
 * corners and uses the mr_head drawable if loading fails. IndividualListDetailActivity opens this
 * screen when its licence image is tapped, and tapping the root layout closes it.
 */
package com.seltalio.host.doctor_assistant.mine.individual

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ImageShowActivity : EaseActivity() {
    override fun getLayoutId(): Int? {
        return R.layout.activity_image_show
    }
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // A tap anywhere on the root layout finishes the activity and then reports the click to
        // Sensors Data auto-tracking.
        findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        if (intent!=null){
            var imageUrl=intent.getStringExtra("imageUrl")
            // A null or empty extra skips the Glide request, so iv_image shows whatever the layout
            // gives it.
            if (!imageUrl.isNullOrEmpty()){
                Glide.with(this)
                    .load(intent.getStringExtra("imageUrl"))
                    .error(R.drawable.mr_head)
                    .apply(RequestOptions.bitmapTransform(
                        RoundedCorners(10)))
                    .into(findViewById(R.id.iv_image))
            }
        }
    }
}
