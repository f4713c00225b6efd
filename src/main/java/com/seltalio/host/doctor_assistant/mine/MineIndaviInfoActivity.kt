/*
 * Shows the user's verification details read-only. The base class supplies the layout through
 * getLayoutId, and UserData fills the screen from one userDetail.Data. A null record hides every
 * detail section and fills nothing. A non-null record shows the sections, sets the verification
 * label, loads both ID-card images and fills the name, ID and bank fields.
 */
package com.seltalio.host.doctor_assistant.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.user.AuthStatusEnum
import com.seltalio.host.doctor_assistant.model.user.AuthTypeEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail

@Deprecated("")
class MineIndaviInfoActivity :MineBaseActivity(){
    override fun getLayoutId()= R.layout.activity_mine_indavil_info
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        findViewById<ImageView>(R.id.back).setOnClickListener{
            onBackPressed()
        }
    }
    /**
     * Each of the six sections is shown when data is non-null and hidden otherwise, so a later
     * null call hides what an earlier call filled.
     */
    override fun UserData(data: userDetail.Data?) {
        findViewById<RelativeLayout>(R.id.rl_card).visibility=if (data!=null){View.VISIBLE}else{View.GONE}
        findViewById<RelativeLayout>(R.id.rl_jyz).visibility=if (data!=null){View.VISIBLE}else{View.GONE}
        findViewById<RelativeLayout>(R.id.rl_sfz_code).visibility=if (data!=null){View.VISIBLE}else{View.GONE}
        findViewById<LinearLayout>(R.id.ll_yh_1).visibility=if (data!=null){View.VISIBLE}else{View.GONE}
        findViewById<LinearLayout>(R.id.ll_yh_2).visibility=if (data!=null){View.VISIBLE}else{View.GONE}
        findViewById<RelativeLayout>(R.id.ll_yh_3).visibility=if (data!=null){View.VISIBLE}else{View.GONE}
        if (data==null) return
        // A null authType counts as 0 in both comparisons below.
        val authType=data.authType?:0
        findViewById<TextView>(R.id.sigin_tv).isSelected = (authType == AuthTypeEnum.AuthType.authType)
        // Three-way label: an unverified authType picks the first string. Otherwise a userType
        // equal to AuthStatusEnum.Status.status picks the second, where null counts as 1. Any
        // other value picks the third. Each string starts with a tab character.
        findViewById<TextView>(R.id.sigin_tv).text = if (authType == AuthTypeEnum.UnAuthType.authType) "	未实名认证" else  if ((data.userType?:1) == AuthStatusEnum.Status.status) "	个人实名认证" else "	个体工商户实名认证"

        val cardZhengUrl=data.cardZhengUrl?:""
        val cardFanUrl=data.cardFanUrl?:""
        // A null URL becomes an empty string before loading, and both images get corners rounded
        // with radius 20.
        Glide.with(context!!).load(cardZhengUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                .into(findViewById(R.id.iv_img_sfz_z))
        Glide.with(context!!).load(cardFanUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                .into(findViewById(R.id.iv_img_sfz_f))

        findViewById<TextView>(R.id.tv_name).text=data.fullName?:""
        // The raw cardId is passed through FinalKit.IdCardPsw without a null default; bankNo below
        // is handled the same way by BankCardPsw.
        findViewById<TextView>(R.id.tv_people_code).text= FinalKit.IdCardPsw(data.cardId)
        findViewById<TextView>(R.id.tv_bank_name).text=data.bankName?:""
        findViewById<TextView>(R.id.tv_openbank).text=data.openBank?:""
        findViewById<TextView>(R.id.tv_bank_code).text= FinalKit.BankCardPsw(data.bankNo)
    }

}
