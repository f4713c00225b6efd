/*
 * Backs a ViewPager with one CENTER_CROP ImageView per BannerBean item. Each item's showImg is
 * loaded with Glide when its page is instantiated, and the page is removed when destroyed.
 * setBannerList swaps in a new list. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged then recreates every page.
 */
package com.seltalio.host.doctor_assistant.home.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.model.banner.BannerBean

/**
 * Pages of the home banner: one picture per banner item, a tap reports the page position.
 */
class BannerAdapter(private val context: Context, viewPager: ViewPager) : PagerAdapter() {

    private var bannerList: List<BannerBean.Data> = ArrayList()
    /**
     * Stays null until set; taps before that do nothing.
     */
    private var itemClickListener: ((Int) -> Unit)? = null

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    fun setBannerList(list: List<BannerBean.Data>) {
        // The list is kept as given. The pager sees it only after the caller calls
        // notifyDataSetChanged, as PagerAdapter requires.
        bannerList = list
    }

    override fun getCount(): Int = bannerList.size

    /**
     * Each page's key object is its own ImageView.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // getCount limits positions to the list's indices, so indexing stays in range as long as
        // every list swap is followed by a notify.
        Glide.with(context).load(bannerList[position].showImg).into(imageView)
        // The listener receives the page position, which is also the item's index in the list.
        imageView.setOnClickListener { itemClickListener?.invoke(position) }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Pages are rebuilt when the list is replaced, so a shorter list drops the old pages.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
