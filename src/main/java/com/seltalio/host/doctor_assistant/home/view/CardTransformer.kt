package com.seltalio.host.doctor_assistant.home.view

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Card look for the banner: the centred page keeps full size, pages moving out shrink towards
 * MIN_SCALE, so the neighbouring cards show smaller at the sides.
 */
class CardTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Clamped to one page, e.g. position 0.5 gives 1 - 0.5 × 0.12 = 0.94; any further page
        // stays at 0.88.
        val offset = Math.min(Math.abs(position), 1f)
        val scale = 1f - offset * (1f - MIN_SCALE)
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.88f
    }
}
