/*
 * Shows one optional row, present only while show is true, in a DelegateAdapter-based list. The
 * row opens MessageActivity and has two views that hand off to KeyPointCallback.gotoIM. How the
 * row looks depends on messag. An empty list shows the old layout, one message shows a static
 * title, and exactly two start a Timer. Each tick runs on the UI thread, inflates a view for the
 * next message, keeps the ViewFlipper at two children or fewer and animates to the new view.
 * mTimer, mTimerTask and mCurrPos survive across binds, so binding again with two messages does
 * not schedule a second task. With three or more messages, only the click listeners are set.
 */
package com.seltalio.host.doctor_assistant.viewModel.im

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.listener.KeyPointCallback
import com.seltalio.host.doctor_assistant.mine.message.MessageActivity
import com.evribex.app.adapter.SmartRecyclerHolder

import java.util.Timer
import java.util.TimerTask

/**
 * show controls whether the row exists at all. messag picks which layout variant is bound.
 * callback must be non-null whenever either IM view is tapped.
 */
class IMgotoItemAdapter(val activity: Activity, var context: Context,var show: Boolean,var callback: KeyPointCallback?, var messag: List<String>) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder =
            SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_im_goto_item, parent, false))

    /**
     * There is at most one row, so onBindViewHolder only ever receives position 0.
     */
    override fun getItemCount(): Int = if (show) 1 else 0
    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()
    /**
     * Shared across binds: a non-null timer means the rotation is already scheduled.
     */
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null
    /**
     * Index of the message last added to the flipper. It starts at -1 so that the first tick shows
     * index 0.
     */
    var mCurrPos = -1
    /**
     * The tick inflates item_text with a null parent, because the view is attached to the flipper
     * by addView afterwards.
     */
    @SuppressLint("InflateParams")
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

        holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_zz_view).setOnClickListener {
            context.startActivity(Intent(context, MessageActivity::class.java))
        }

        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_goto).setOnClickListener {
            callback!!.gotoIM(activity)
        }
        holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_kf_icon_sm).setOnClickListener {
            callback!!.gotoIM(activity)
        }

        if (messag.isNotEmpty()) {
            if(messag.size == 1){
                holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_old).visibility = View.GONE
                holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_zz_view).visibility = View.VISIBLE
                holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_kf_icon_sm).visibility = View.VISIBLE
                holder.rootView!!.findViewById<ViewFlipper>(R.id.vf_view).visibility = View.GONE
                holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title_zz).visibility = View.VISIBLE
                // position is always 0 here, so this shows the single message.
                holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title_zz).text = messag[position]
            }else if(messag.size == 2){
                holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_old).visibility = View.GONE
                holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_zz_view).visibility = View.VISIBLE
                holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_kf_icon_sm).visibility = View.VISIBLE
                holder.rootView!!.findViewById<ViewFlipper>(R.id.vf_view).visibility = View.VISIBLE
                holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title_zz).visibility = View.GONE
                // This guard keeps one task per adapter. A rebind while the rotation is running
                // reuses the existing task and timer instead of scheduling another.
                if (mTimerTask == null) {
                    // Rotates the messages through the flipper, wrapping around at the ends
                    mTimerTask = object : TimerTask() {
                        override fun run() {
                            // Timer runs its task on a background thread, so all view changes are
                            // posted to the main thread.
                            activity.runOnUiThread {
                                var nextIndex = mCurrPos + 1
                                val itemView: View = activity.layoutInflater.inflate(R.layout.item_text, null)
                                div@ run {
                                    // Worked example with two messages: mCurrPos -1 gives 0, then
                                    // 0 gives 1, then 1 gives 2. Since 2 is greater than size - 1,
                                    // the index wraps to 0.
                                    if (mCurrPos < nextIndex && nextIndex > messag.size - 1) {
                                        nextIndex = 0
                                    }
                                    if (mCurrPos > nextIndex && nextIndex < 0) {
                                        nextIndex = messag.size - 1
                                    }
                                }
                                // itemView has no parent yet, so its rootView is itemView itself.
                                itemView.rootView.findViewById<AppCompatTextView>(R.id.tv_title).text = messag[nextIndex]
                                itemView.rootView.setOnClickListener {
                                }

                                // Removing the oldest child once more than one exists keeps the
                                // flipper at two views: the one on screen and the one being added.
                                if (holder.rootView!!.findViewById<ViewFlipper>(R.id.vf_view).childCount > 1) {
                                    holder.rootView!!.findViewById<ViewFlipper>(R.id.vf_view).removeViewAt(0)
                                }

                                holder.rootView!!.findViewById<ViewFlipper>(R.id.vf_view).addView(itemView)
                                mCurrPos = nextIndex

                                // The animations are set before showNext so the transition to the
                                // new child uses them.
                                holder.rootView!!.findViewById<ViewFlipper>(R.id.vf_view).setInAnimation(context, R.anim.in_from_up)
                                holder.rootView!!.findViewById<ViewFlipper>(R.id.vf_view).setOutAnimation(context, R.anim.out_to_down)
                                holder.rootView!!.findViewById<ViewFlipper>(R.id.vf_view).showNext()
                            }
                        }
                    }


                    if (mTimer == null) {
                        val timer = Timer()
                        mTimer = timer
                        // The first tick comes after one second, then one every three seconds.
                        timer.schedule(mTimerTask!!, 1000, 3000)
                    }
                }

            }

        }else
        {

            // With no messages only the old layout is shown, and the flipper rotation is stopped.
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_old).visibility = View.VISIBLE
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_zz_view).visibility = View.GONE
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_kf_icon_sm).visibility = View.GONE
            holder.rootView!!.findViewById<ViewFlipper>(R.id.vf_view).visibility = View.GONE
            // Cancelling stops further ticks. Clearing both fields lets a later bind with two
            // messages schedule a fresh timer. mCurrPos is kept, so the rotation continues from
            // the following index.
            mTimer?.cancel()
            mTimer = null
            mTimerTask = null

        }
    }
}
