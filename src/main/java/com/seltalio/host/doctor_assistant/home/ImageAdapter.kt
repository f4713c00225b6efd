/*
 * Shows a single home block holding a card-style banner pager that advances on its own. Each bind
 * builds a new BannerAdapter and swaps the pager's scroller by reflection so page changes animate
 * slowly. It then wires the line indicator and click callback and hands over bannerList.
 * Auto-switching runs on one lazily created Handler shared by all binds: every bind clears pending
 * messages and posts a fresh runnable that moves to the next page every five seconds. mCurrentItem
 * carries over between binds while the pager itself is reset to page 0.
 */
package com.seltalio.host.doctor_assistant.home

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.home.view.BannerAdapter
import com.seltalio.host.doctor_assistant.home.view.CardTransformer
import com.seltalio.host.doctor_assistant.model.banner.BannerBean
import com.evribex.app.adapter.SmartRecyclerHolder
import kotlinx.android.synthetic.main.activity_banner.view.*

class ImageAdapter(val context: Context,val inter: OnBnnerItemClick) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    // Read when a bind runs; assign it before the bind so the pager, indicator and clicks all see
    // the same list.
    var bannerList: List<BannerBean.Data> = ArrayList()
    var mCurrentItem: Int = 0
    // Created on the first bind, so it uses the looper of the thread doing the binding.
    var mHandler: Handler?=null
    val mDelayedTime = 5000

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.activity_banner, parent, false)
        return SmartRecyclerHolder(v)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
    return SingleLayoutHelper()
    }

    // Every bind builds a new pager adapter and restarts auto-switching for it.
    override fun onBindViewHolder(
        holder: SmartRecyclerHolder,
        position: Int
    )  {
        // A new pager adapter per bind, replacing the one set by any earlier bind.
        val mAdapter = BannerAdapter(context, holder.rootView!!.viewpager)
        //设置ViewPager滑动速度
        initViewPagerScroll(holder.rootView!!.viewpager)
        holder.rootView!!.viewpager.adapter = mAdapter
        // Keeps two pages on each side alive and lets them draw outside the pager bounds, so
        // neighbouring cards show beside the current one with the transformer.
        holder.rootView!!.viewpager.offscreenPageLimit = 2
        holder.rootView!!.viewpager.pageMargin = 2
        holder.rootView!!.viewpager.clipChildren = false

        holder.rootView!!.viewpager.setPageTransformer(true, CardTransformer())
        //设置底部线
        holder.rootView!!.indicator_line.setViewPager(
            holder.rootView!!.viewpager,
            bannerList.size
        )
        holder.rootView!!.viewpager.currentItem = 0
        // The pager position is used directly as an index into bannerList.
        mAdapter.setItemClickListener { position ->
            inter.Onclick(bannerList[position])
        }
        mAdapter.setBannerList(bannerList)
        mAdapter.notifyDataSetChanged()

        //处理自动切换
        if (mHandler==null){
            mHandler=Handler()
        }
        // Clears runnables from earlier binds, so after each bind only its own runnable keeps
        // cycling on this handler.
        mHandler?.removeCallbacksAndMessages(null)
        val runnable = object : Runnable {
            override fun run() {
                try {
                    // With fewer than two pages nothing moves, but the runnable keeps rescheduling
                    // itself every five seconds.
                    if (mAdapter.count >= 2) {
                        // With three pages, 0 gives 1, 1 gives 2, and 2 gives 3; 3 is past the
                        // last page and becomes 0.
                        mCurrentItem = mCurrentItem % (mAdapter.count + 1) + 1
                        if (mCurrentItem > mAdapter.count - 1) {
                            mCurrentItem = 0
                        }
                        //设置轮播图的位置
                        holder.rootView!!.viewpager.currentItem = mCurrentItem
                        mHandler?.postDelayed(this, mDelayedTime.toLong())
                    } else {
                        mHandler?.postDelayed(this, mDelayedTime.toLong())
                    }
                } catch (e: Exception) {
                }
            }
        }
        mHandler?.postDelayed(runnable, mDelayedTime.toLong())
    }
    /**
     * 设置ViewPager的滑动速度
     */
    private fun initViewPagerScroll(mViewPager: ViewPager) {
        try {
            // Replaces the pager's private scroller field. If the field is missing or cannot be
            // set, the stack trace is printed and the default scroller stays.
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val mScroller1 = ViewPagerScroller(mViewPager.context)
            mScroller.set(mViewPager, mScroller1)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }
    override fun getItemCount(): Int {
        return 1
    }


    // Forces one scroll duration, 1000 ms unless changed by setDuration, onto the page-change
    // animations it runs.
    class ViewPagerScroller : Scroller {
        private var scrollDuration = 1000// 滑动速度
        var isUseDefaultDuration = false
        constructor(context: Context) : super(context) {}
        constructor(context: Context, interpolator: Interpolator) : super(context, interpolator) {}
        constructor(context: Context, interpolator: Interpolator, flywheel: Boolean) : super(context, interpolator, flywheel) {}
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, scrollDuration)
        }
        /**
         * The caller's duration is used only when isUseDefaultDuration is set; otherwise the fixed
         * duration wins.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, if (isUseDefaultDuration) duration else scrollDuration)
        }
        /**
         * 用来设置滑动速度
         *
         * @param duration
         */
        fun setDuration(duration: Int) {
            // Affects only scrolls started after this call.
            scrollDuration = duration
        }
        fun getScrollDuration(): Int {
            return scrollDuration
        }
    }

}
