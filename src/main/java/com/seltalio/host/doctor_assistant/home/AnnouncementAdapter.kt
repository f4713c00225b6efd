/*
 * Shows a single home block that rotates through announcement items and displays a message count.
 * The adapter always reports one item. On a bind with data it lazily creates one TimerTask and one
 * Timer. The task runs off the UI thread, so each step is posted back with runOnUiThread to
 * inflate the next item into the block's flipper and animate to it. The fields bean, msgCount and
 * mCurrPos are shared between binds and ticks, so replacing bean changes what later ticks show.
 */
package com.seltalio.host.doctor_assistant.home

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.noticeList.ListBean
import com.evribex.app.adapter.SmartRecyclerHolder
import kotlinx.android.synthetic.main.adapter_announce.view.*
import kotlinx.android.synthetic.main.adapter_announce_list_item.view.*

import java.util.Timer
import java.util.TimerTask

class AnnouncementAdapter(val context: Activity, val inter: AnnounceInter) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    /**
     * Created once, on the first bind that has data, and never replaced here, so later binds do
     * not restart or reschedule the rotation.
     */
    var mTimer: Timer? = null
    /**
     * The task keeps the holder of the bind that created it, so every rotation update goes to that
     * holder's views.
     */
    var mTimerTask: TimerTask? = null
    var bean: List<ListBean.Data> = ArrayList()
    var msgCount: String = ""
    /**
     * Index of the item last shown; starting at -1 makes the first tick show index 0.
     */
    var mCurrPos: Int = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.adapter_announce, parent, false)
        return SmartRecyclerHolder(v)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // With no data, no announcement click listener or timer is set up. A later bind starts rotation once
        // the list is filled.
        if(bean.isEmpty()){
            holder.rootView!!.cl_view.setOnClickListener {
                inter.onMessageClick()
            }
            holder.rootView!!.tv_msg_number.text = msgCount
            return
        }
        if (!bean.isEmpty()) {
            holder.rootView!!.iv_choose.setOnClickListener {
                inter.onAnnounceInterClicl()
            }

            if (mTimerTask == null) {
                mTimerTask = object : TimerTask() {
                    override fun run() {
                        context.runOnUiThread {
                            var naxt = 0
                            // Advances one step and wraps past the end: with three items and
                            // mCurrPos 2, naxt becomes 3, which is above 2, so it resets to 0.
                            naxt = mCurrPos + 1
                            // A fresh item view is inflated on every tick rather than reused.
                            val inflate = context.layoutInflater.inflate(R.layout.adapter_announce_list_item, null)
                            if (mCurrPos < naxt && naxt > bean.size - 1) {
                                naxt = 0
                            } else if (mCurrPos > naxt && naxt < 0) {
                                naxt = bean.size - 1
                            }
                            inflate!!.rootView!!.tv_title.text = "${bean[naxt]?.enterpriseName ?: ""}发布了"
                            inflate.rootView!!.tv_centen.text = bean[naxt]?.projectName ?: ""
                            // The listener captures this tick's naxt, so tapping a view reports
                            // the item it shows even after mCurrPos moves on.
                            inflate.rootView!!.setOnClickListener {
                                inter.onItemInterClick(bean[naxt])
                            }
                            // Drops the oldest child before adding, so the flipper holds at most
                            // two views: the one leaving and the one arriving.
                            if (holder.rootView!!.vf_view.childCount > 1) {
                                holder.rootView!!.vf_view.removeViewAt(0)
                            }
                            holder.rootView!!.vf_view.addView(inflate)

                            // Stored before showNext so the next tick continues from the item just
                            // added.
                            mCurrPos = naxt
                            holder.rootView!!.vf_view.setInAnimation(context, R.anim.in_from_up)
                            holder.rootView!!.vf_view.setOutAnimation(context, R.anim.out_to_down)
                            holder.rootView!!.vf_view.showNext()
                        }
                    }
                }
            }

            if (mTimer == null) {
                mTimer = Timer()
                // The first step comes after 1000 ms, then one step every 3000 ms.
                mTimer?.schedule(mTimerTask, 1000, 3000)
            }
        }

        // Set on every bind, so the message-center click and the count stay current while rotation
        // is already running.
        holder.rootView!!.cl_view.setOnClickListener {
            inter.onMessageClick()
        }

        holder.rootView!!.tv_msg_number.text = msgCount
    }

    override fun getItemCount(): Int {
        // The whole announcement area is one row in the delegate layout, matching the single
        // layout helper.
        return 1
    }


}
