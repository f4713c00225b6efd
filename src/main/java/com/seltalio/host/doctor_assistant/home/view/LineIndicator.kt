/*
 * Draws one short bar per banner page, centred, and highlights the bar of the selected page. It
 * listens to a ViewPager to follow selection changes. Until setViewPager supplies a pager and a
 * page count, count is 0 and nothing is drawn. Positions are taken modulo count, so a pager
 * position beyond the page count still maps to one of the bars.
 */
package com.seltalio.host.doctor_assistant.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.seltalio.host.doctor_assistant.R

/**
 * Bottom line of the banner: one short bar per page, the bar of the current page highlighted.
 */
class LineIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs), ViewPager.OnPageChangeListener {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null
    private var count = 0
    private var current = 0

    /**
     * Binds to the pager; calling it again moves the listener to the new pager and page count.
     */
    fun setViewPager(pager: ViewPager, count: Int) {
        // Unregisters from any previous pager, so that pager's selections stop moving this
        // indicator.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        this.count = count
        // For example, a currentItem of 7 with 3 pages highlights bar 1; a count of 0 avoids
        // dividing by zero.
        current = if (count > 0) pager.currentItem % count else 0
        pager.addOnPageChangeListener(this)
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // The same modulo mapping as in setViewPager, guarded against a zero count.
        current = if (count > 0) position % count else 0
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 12dp of height, and resolveSize honours an exact or at-most limit from the
        // parent.
        val height = resolveSize((resources.displayMetrics.density * 12).toInt(), heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With one page or none, no bars are drawn.
        if (count <= 1) return
        val density = resources.displayMetrics.density
        val barWidth = 12 * density
        val gap = 4 * density
        val lineHeight = 2 * density
        // At density 2 with 3 pages, each bar is 24px and each gap 8px, so the total is 3*24 + 2*8
        // = 88; in a 200px width the first bar starts at 56.
        val total = count * barWidth + (count - 1) * gap
        var left = (width - total) / 2
        val top = (height - lineHeight) / 2
        paint.strokeWidth = lineHeight
        for (i in 0 until count) {
            // The colour is looked up for each bar on every draw, so the highlight follows
            // current.
            paint.color = resources.getColor(if (i == current) R.color.cF4B20C else R.color.cE6E6E8)
            canvas.drawRect(left, top, left + barWidth, top + lineHeight, paint)
            left += barWidth + gap
        }
    }
}
