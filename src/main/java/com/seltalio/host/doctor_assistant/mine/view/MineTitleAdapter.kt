/*
 * Single-row header for a vlayout DelegateAdapter list, filled from data with the user's name,
 * masked phone, verification badge, avatar and occupation. It is read fresh on each bind, so
 * callers set data and then request a rebind. With data null, the badge and avatar are hidden and
 * the login button is shown. Avatar and settings taps route through jopMyView, which checks the
 * stored token before opening a profile screen. Each bind also hands the settings icon to the
 * callback.
 */
package com.seltalio.host.doctor_assistant.mine.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.seltalio.host.doctor_assistant.HostAppApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.mine.MineActivity
import com.seltalio.host.doctor_assistant.mine.MineIndavilActivity
import com.seltalio.host.doctor_assistant.mine.MineNullActivity
import com.seltalio.host.doctor_assistant.mine.ProfessionalEnum
import com.seltalio.host.doctor_assistant.model.user.AuthTypeEnum
import com.seltalio.host.doctor_assistant.model.user.UserTypeEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.config.AppConfig

class MineTitleAdapter(
    context: Context,
    var callback: MineTitleAdapterCallback
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * Null means no user is loaded, and onBindViewHolder then renders the logged-out layout.
     */
    var data: userDetail.Data? = null
    var context: Context? = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.mine_title_item, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * Exactly one row, laid out by SingleLayoutHelper, so position is always 0 in
     * onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<TextView>(R.id.title_tv).setText("我的");
        // With a blank fullName, the masked phone becomes the display name and tv_phone is left
        // empty. Otherwise the name shows here and the masked phone below, so the phone never
        // appears twice.
        holder.rootView!!.findViewById<TextView>(R.id.mine_name_tv)
            .setText(if (data?.fullName.isNullOrBlank()) {
                FinalKit.MobilePsw(data?.phone ?: "")
            } else {
                data?.fullName
            }
            )
        holder.rootView!!.findViewById<TextView>(R.id.tv_phone)
            .setText(if (data?.fullName.isNullOrBlank()) {
                ""
            } else {
                FinalKit.MobilePsw(data?.phone ?: "")
            }
            )
        // Maps authType to the badge's selected state: only AuthType gives true. Missing data
        // falls back to 0, and that, like every other value, gives false.
        when (data?.authType ?: 0) {
            AuthTypeEnum.UnAuthType.authType -> {
                false
            }
            AuthTypeEnum.AuthType.authType -> {
                true
            }
            else -> {
                false
            }
        }.apply {
            holder.rootView!!.findViewById<TextView>(R.id.sigin_tv).visibility =
                if (data == null) View.GONE
                else View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.sigin_tv).isSelected = this
            // The label is chosen apart from the selected state. UnAuthType gives the unverified
            // text. Any other authType picks personal or business wording by userType, and a
            // missing userType counts as 1.
            holder.rootView!!.findViewById<TextView>(R.id.sigin_tv)
                .setText(if ((data?.authType ?: 0) == AuthTypeEnum.UnAuthType.authType) {
                    "\t未实名认证"
                }else{
                    if((data?.userType ?: 1) == UserTypeEnum.ZiRanRen.type){
                        "\t个人实名认证"
                    }else{
                        "\t个体工商户实名认证"
                    }
                })
        }
        holder.rootView!!.findViewById<ImageView>(R.id.head_iv).visibility =
            if (data == null) View.GONE
            else View.VISIBLE
        // Without data an empty URL is loaded, and mr_head is shown if the load fails. The result
        // is always cropped to a circle.
        Glide.with(context!!).load(data?.headUrl ?: "")
            .error(R.drawable.mr_head)
            .apply(RequestOptions.circleCropTransform())
            .into(holder.rootView!!.findViewById<ImageView>(R.id.head_iv));

        var strs = ""
        // An unmatched or missing userBackground leaves strs empty, which clears tv_zhiye.
        when (data?.userBackground ?: 0) {
            ProfessionalEnum.YISHENG.type -> {
                strs = ProfessionalEnum.YISHENG.names
            }
            ProfessionalEnum.HUSHI.type -> {
                strs = ProfessionalEnum.HUSHI.names
            }
            ProfessionalEnum.JIANKANG.type -> {
                strs = ProfessionalEnum.JIANKANG.names
            }
            ProfessionalEnum.SHICHANGRENYIAN.type -> {
                strs = ProfessionalEnum.SHICHANGRENYIAN.names
            }
            ProfessionalEnum.LICHUANGXIETIAO.type -> {
                strs = ProfessionalEnum.LICHUANGXIETIAO.names
            }
            ProfessionalEnum.LICHUANGJIACHA.type -> {
                strs = ProfessionalEnum.LICHUANGJIACHA.names
            }
            ProfessionalEnum.YAODIANDIANYUAN.type -> {
                strs = ProfessionalEnum.YAODIANDIANYUAN.names
            }
            ProfessionalEnum.YAOSHI.type -> {
                strs = ProfessionalEnum.YAOSHI.names
            }
            ProfessionalEnum.QITA.type -> {
                strs = ProfessionalEnum.QITA.names
            }
        }
        holder.rootView!!.findViewById<TextView>(R.id.tv_zhiye).setText(strs)
        holder.rootView!!.findViewById<ImageView>(R.id.head_iv).setOnClickListener(View.OnClickListener {
            // Missing data passes -1, which opens MineActivity through the last branch of
            // jopMyView unless it matches a UserTypeEnum type.
            jopMyView(context!!, (data?.userType ?:-1))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        holder.rootView!!.findViewById<ImageView>(R.id.setting_img).setOnClickListener(View.OnClickListener {
            // Without a token this opens MineNullActivity, whereas jopMyView would log out. With a
            // token it acts like an avatar tap.
            when (FinalKit.fetchString(AppConfig.TOKEN).isNullOrBlank()) {
                true -> {
                    context!!.startActivity(Intent(context, MineNullActivity::class.java))
                }
                false -> {
                    jopMyView(context!!, data?.userType ?:-1)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        holder.rootView!!.findViewById<TextView>(R.id.sigin_tv).setOnClickListener(View.OnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })

        holder.rootView!!.findViewById<TextView>(R.id.tv_login).visibility =
            if (data != null) View.GONE
            else View.VISIBLE
        holder.rootView!!.findViewById<TextView>(R.id.tv_login).setOnClickListener(View.OnClickListener {
            // Uses the same outLogin call that jopMyView makes when no token is stored.
            var apis = HostAppApi.bulider()
            apis.outLogin(context!!)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        // Called on every bind, so the callback may receive the same settings view many times.
        callback.getSettingView(holder.rootView!!.findViewById<ImageView>(R.id.setting_img))
    }

    // Opens the profile page matching the user type, or logs out when no token is stored
    fun jopMyView(context: Context, type: Int) {
        // The token is read on every call, not cached, so a logout between binds takes effect at
        // the next tap.
        if (FinalKit.fetchString(AppConfig.TOKEN).isNullOrBlank()) {
            var apis = HostAppApi.bulider()
            apis.outLogin(context)
            return
        }

        // GeTi and XinGeTi both open MineIndavilActivity. ZiRanRen and every other value open
        // MineActivity.
        context.startActivity(
                if (type == UserTypeEnum.ZiRanRen.type) {
                    Intent(context, MineActivity::class.java)
                } else if (type == UserTypeEnum.GeTi.type) {
                    Intent(context, MineIndavilActivity::class.java)
                } else if (type == UserTypeEnum.XinGeTi.type) {
                    Intent(context, MineIndavilActivity::class.java)
                } else {
                    Intent(context, MineActivity::class.java)
                })

    }

    /**
     * Implemented by this adapter's owner to receive the settings ImageView on each bind.
     */
    interface MineTitleAdapterCallback {
        fun getSettingView(view: View)
    }
}
