/*
 * Backs a list of "mine" menu rows, each one card row, inside a vlayout DelegateAdapter. Binding
 * reads each MineListBean: its type picks margins and a rounded-corner background so neighbouring
 * rows look like one grouped card, and its info supplies title, icon and text. A tap checks for a
 * stored token and uses doubleClick to drop repeated taps. It then opens a screen, plugin or
 * Flutter page, often after checkPhoneCode or checkFilter succeeds. All rows share the
 * lastClickTime timestamp, and some entries call back through inter.
 */
package com.seltalio.host.doctor_assistant.mine.view

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.HostAppApi
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.dialog.PhoneCodeCheckDialog
import com.seltalio.host.doctor_assistant.dialog.ToastDialog
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.listener.UserCheck
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.mine.IndividualListViewActivity
import com.seltalio.host.doctor_assistant.mine.MineIndaviInfoActivity
import com.seltalio.host.doctor_assistant.mine.MineListBean
import com.seltalio.host.doctor_assistant.mine.message.MessageActivity
import com.seltalio.host.doctor_assistant.mine.project.MyProjectActivity
import com.seltalio.host.doctor_assistant.mine.task.TaskDetailsActivity
import com.seltalio.plugin.flutter.FlutterUI
import com.seltalio.plugin.wallet.offline.OfflineTraActivity
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.config.AppConfig

import java.util.concurrent.atomic.AtomicLong

/**
 * The constructor arguments are copied into nullable vars. Every later use goes through !!, so
 * context and list must stay non-null while the adapter is bound.
 */
class MineAdapter(
    context: Activity,
    list: MutableList<MineListBean>
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    /**
     * Only the KEFU and WODE_ZRR_GETI taps call this through !!. It must be set before either row
     * can be tapped, or the tap throws.
     */
    var inter:MineAdapterInter?=null

    var context: Activity? = context

    /**
     * onCreateLayoutHelper returns this helper through !!, so it must not be null when the
     * DelegateAdapter asks for it.
     */
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()

    /**
     * getItemCount reports the size of this list, and each position indexes into it when binding
     * and again when a row is tapped.
     */
    var list: MutableList<MineListBean>? = list

    // 定义点击间隔阈值（1000毫秒）
    val CLICK_THRESHOLD:Long = 1000

    // 使用AtomicLong保证在多线程环境下的原子性操作
    val lastClickTime = AtomicLong(0)

    /**
     * Every row inflates the same mine_item layout and viewType is ignored. Differences between
     * rows are set only in onBindViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.mine_item, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {

        return list!!.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    /**
     * Binding runs in three steps: choose margins and background from the entry's type, fill the
     * title, icon and text views, then attach the click handler.
     */
    override fun onBindViewHolder(
        holder: SmartRecyclerHolder,
        position: Int
    ) {
        // getDimension returns a float in pixels and toInt truncates it. The left and right values
        // read the same resource.
        val viewLeft16=context!!.resources.getDimension(R.dimen.qb_px_16).toInt()
        val viewRight16=context!!.resources.getDimension(R.dimen.qb_px_16).toInt()
        val top0=context!!.resources.getDimension(R.dimen.qb_px_0).toInt()
        val bottom12=context!!.resources.getDimension(R.dimen.qb_px_12).toInt()
        // 在适配器或布局文件中设置背景
        var background=context!!.resources.getDrawable(R.drawable.shape_color_ffffff_radius_all6)
        // 在适配器或布局文件中初始化LayoutParams
        val layoutParams = LinearLayout.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, // 宽度
            RecyclerView.LayoutParams.WRAP_CONTENT // 高度，LinearLayout中可以用WRAP_CONTENT
        )

        // 设置margins，参数分别是 left, top, right, bottom
        when (list!![position].type) {
            // ALL is a standalone card: all corners are rounded and a 12 bottom margin leaves a
            // gap before the next row.
            MineListEnum.ALL -> {
                layoutParams.setMargins(viewLeft16, top0, viewRight16, bottom12) // 设置margins
                background=context!!.resources.getDrawable(R.drawable.shape_color_ffffff_radius_all6)
            }
            // TOP starts a group: only the top corners are rounded and there is no bottom margin,
            // so the next row sits directly underneath.
            MineListEnum.TOP -> {
                layoutParams.setMargins(viewLeft16, top0, viewRight16, top0) // 设置margins
                background=context!!.resources.getDrawable(R.drawable.shape_color_ffffff_radius_topleft6_toprit6)
            }
            // BOTTOM closes a group: only the bottom corners are rounded, and the 12 bottom margin
            // separates it from what follows.
            MineListEnum.BOTTOM -> {
                layoutParams.setMargins(viewLeft16, top0, viewRight16, bottom12) // 设置margins
                background=context!!.resources.getDrawable(R.drawable.shape_color_ffffff_radius_btnleft6_btnrit6)
            }
            // UNLL is a middle row of a group, with square corners and no gap above or below.
            MineListEnum.UNLL -> {
                layoutParams.setMargins(viewLeft16, top0, viewRight16, top0) // 设置margins
                background=context!!.resources.getDrawable(R.drawable.shape_color_ffffff_radius_all0)
            }
        }
        // 应用LayoutParams到你的根视图或相应的视图上
        holder.rootView!!.findViewById<ConstraintLayout>(R.id.root_view).layoutParams = layoutParams

        holder.rootView!!.rootView.background = background
        holder.rootView!!.findViewById<TextView>(R.id.title_tv).text =list!![position].info.titles+""
        // The icon URL is AppConfig.youpyComment with the entry's iconUrl appended. Glide loads it
        // into title_iv.
        Glide.with(context!!).load(AppConfig.youpyComment+list!![position].info.iconUrl)
            .into(holder.rootView!!.findViewById(R.id.title_iv))
        holder.rootView!!.findViewById<TextView>(R.id.prompt_tv).text =list!![position].prompt
        holder.rootView!!.findViewById<TextView>(R.id.tv_message).text =list!![position].info.message
        val tv_message_1 = holder.rootView!!.findViewById<TextView>(R.id.tv_message_1)

        // prompt2 drives the optional second message line.
        val prompt2=list!![position].prompt2

        // A null or blank prompt2 hides tv_message_1 and also clears its text. This way a recycled
        // holder never keeps the previous entry's text.
        tv_message_1.visibility =if (prompt2.isNullOrBlank()) View.GONE else View.VISIBLE

        tv_message_1.text =if (prompt2.isNullOrBlank()) "" else prompt2

        // The lambda captures position from this bind, but it reads list at tap time. If the list
        // changes without a rebind, the entry now at that index is the one acted on.
        holder.rootView!!.setOnClickListener {
            // KEFU without a token shows a dialog saying login is required, and only its confirm
            // button calls outLogin. Every other entry without a token goes straight to outLogin
            // at the next check.
            if(list!![position].info == MineBeanEnum.KEFU){
               if (FinalKit.fetchString(AppConfig.TOKEN).isNullOrBlank()){
                   var toastDialog= ToastDialog(context)
                   toastDialog.setMessage("该功能需登录后使用")
                   toastDialog.setTitle("提示")
                   toastDialog.setButtonText("确定")
                   toastDialog.setCallback {
                       HostAppApi.bulider().outLogin(context!!)
                   }
                   toastDialog.show()
                   return@setOnClickListener
               }
            }

            // The KEFU case has already returned when the token is blank, so from here on the
            // token is non-blank for every entry.
            if (FinalKit.fetchString(AppConfig.TOKEN).isNullOrBlank()){
                HostAppApi.bulider().outLogin(context!!)
                return@setOnClickListener
            }

            when(list!![position].info){

                MineBeanEnum.KEFU->{

                    // doubleClick uses one timestamp shared by all rows. A tap on any row within
                    // 1000 ms of the last accepted tap on any row is ignored.
                    if (doubleClick()) {

                        return@setOnClickListener
                    }

                    // 点击事件
                    inter!!.gotoKefu()

                }
                MineBeanEnum.MY_MESSAGE->{

                    if (doubleClick()) {
                        return@setOnClickListener
                    }

                    // If the phone check passes, MessageActivity opens directly. If it fails,
                    // PhoneCodeCheckDialog is shown with the returned phone, and its own success
                    // callback opens the same screen. This call passes false as the last argument,
                    // while the wallet branch passes true.
                    App.get().checkPhoneCode(object :UserCheck.PhoneCodeUserCheckListener{
                        override fun onCheckSuccessful() {
                            context!!.startActivity(Intent(context, MessageActivity::class.java))
                        }

                        override fun onCheckingFailure(phone: String) {
                            PhoneCodeCheckDialog(context!!,phone,
                                object :PhoneCodeCheckDialog.PhoneCodeCheckCallback{
                                    override fun onCheckSuccessful() {
                                        context!!.startActivity(Intent(context, MessageActivity::class.java))
                                    }

                                }).show()
                        }

                    },false)


                }
                // This branch follows the same phone-check pattern as MY_MESSAGE, but it opens the
                // wallet plugin on either success path.
                MineBeanEnum.WODEQIANBAO->{

                    if (doubleClick()) {

                        return@setOnClickListener
                    }

                    App.get().checkPhoneCode(object :UserCheck.PhoneCodeUserCheckListener{
                        override fun onCheckSuccessful() {
                            PluginApi.builder().wallet(context!!)
                        }

                        override fun onCheckingFailure(phone: String) {
                            PhoneCodeCheckDialog(context!!,phone,
                                object :PhoneCodeCheckDialog.PhoneCodeCheckCallback{
                                    override fun onCheckSuccessful() {
                                        PluginApi.builder().wallet(context!!)
                                    }
                                }).show()
                        }

                    },true)
                }
                else->{
                    // The checkFilter branch covers entries not handled above. An entry not listed
                    // in the inner when is silently ignored after the filter
                    // passes.
                    App.get().checkFilter(object : UserCheckFilterInterface {

                        // The entry is looked up again when the filter reports success, so the
                        // inner when dispatches on whatever is at position by then.
                        override fun onLegitimate() {
                            when(list!![position].info){
                                MineBeanEnum.WODEXINXI->{

                                    // Inside onLegitimate, a plain return leaves only this
                                    // callback. The debounce is applied after the filter passes,
                                    // not before it.
                                    if (doubleClick()) {
                                        return
                                    }

                                    // 点击事件
                                    context!!.startActivity(
                                        Intent(
                                            context,
                                            MineIndaviInfoActivity::class.java
                                        )
                                    )

                                }
                                MineBeanEnum.WODEGETI->{

                                    if (doubleClick()) {
                                        return
                                    }
                                    context!!.startActivity(
                                        Intent(
                                            context,
                                            IndividualListViewActivity::class.java
                                        )
                                    )

                                }
                                MineBeanEnum.WODE_ZRR_GETI->{

                                    if (doubleClick()) {
                                        return
                                    }

                                    // Like gotoKefu, this relies on inter being non-null.
                                    inter!!.gotoZrrgt()

                                }
                                MineBeanEnum.WODEHETONG->{

                                    if (doubleClick()) {
                                        return
                                    }
                                    // The URL is built as WEB_HOST + "/html/index.html?t=" +
                                    // current millis + "#/contract/list?isPreview=true&userId=" +
                                    // stored USER_ID + "&fromcode=android". The t value changes on
                                    // every tap, so no two requests share a URL.
                                    PluginApi.builder().openSingin(
                                        context!!,
                                        FinalKit.fetchString(AppConfig.WEB_HOST) +
                                                "/html/index.html?t=" +
                                                System.currentTimeMillis() +
                                                "#/contract/list?isPreview=true&userId=" +
                                                FinalKit.fetchString(AppConfig.USER_ID) +
                                                "&fromcode=android"
                                    )
                                }
                                MineBeanEnum.FANGQIXIANGMU->{

                                    if (doubleClick()) {
                                        return
                                    }
                                    context!!.startActivity(
                                        Intent(
                                            context,
                                            MyProjectActivity::class.java
                                        )
                                    )
                                }
                                MineBeanEnum.WODEZIZHI->{

                                    if (doubleClick()) {
                                        return
                                    }

                                    // This opens a Flutter page by the route name string. It needs
                                    // no context or Intent.
                                    FlutterUI.instance.open("FN_ImageStoragePage")
                                }
                                MineBeanEnum.WODERENWU->{

                                    if (doubleClick()) {
                                        return
                                    }
                                    context!!.startActivity(
                                        Intent(
                                            context,
                                            TaskDetailsActivity::class.java
                                        )
                                    )
                                }
                                // This works the same as the other Activity entries: after the
                                // debounce it starts OfflineTraActivity from the stored context.
                                MineBeanEnum.OFFLINE_PAY->{
                                    if (doubleClick()) {
                                        return
                                    }

                                    context!!.startActivity(
                                        Intent(
                                            context,
                                            OfflineTraActivity::class.java
                                        )
                                    )
                                }
                                MineBeanEnum.WODEPIAOJU->{


                                    // Here the debounce runs before the phone check, so a tap
                                    // during the check dialog can still be dropped by the 1000 ms
                                    // window.
                                    if (doubleClick()) {
                                        return
                                    }

                                    // 打开票据
                                    App.get().checkPhoneCode(object :UserCheck.PhoneCodeUserCheckListener{
                                        override fun onCheckSuccessful() {
                                            PluginApi.builder().gotoPaper(context!!)
                                        }

                                        override fun onCheckingFailure(phone: String) {
                                            PhoneCodeCheckDialog(context!!,phone,
                                                object :PhoneCodeCheckDialog.PhoneCodeCheckCallback{
                                                    override fun onCheckSuccessful() {
                                                        PluginApi.builder().gotoPaper(context!!)
                                                    }

                                                }).show()
                                        }

                                    },false)
                                }
                                else->{}
                            }
                        }
                    })

                }
            }
        }



    }

    /**
     * Returns true when the tap should be ignored, and records the time only for accepted taps.
     * Example: the last accepted tap was at 5000 ms. A tap at 5600 gives a gap of 600 < 1000, so
     * it returns true and the stored time stays 5000. A tap at 6000 gives a gap of 1000, which is
     * not < 1000, so it returns false and stores 6000. Rejected taps therefore never extend the
     * window. The timestamp starts at 0, so the first tap is accepted.
     */
    fun doubleClick():Boolean{
        // 获取当前时间
        val currentTime = System.currentTimeMillis()
        // 使用AtomicLong保证在多线程环境下的原子性操作
        val lastTime = lastClickTime.get()

        // 计算两次点击之间的时间间隔
        if (currentTime - lastTime < CLICK_THRESHOLD) {
            // 如果时间间隔小于阈值，则不执行点击事件
            return true
        } else {
            // 否则，更新最后点击时间
            lastClickTime.set(currentTime)
            // 执行点击事件
            return false
        }
    }
}
