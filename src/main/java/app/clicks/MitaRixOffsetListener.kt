/*
 * Keeps the MitaRix screen in step with its collapsing app bar: each offset change moves the
 * footer's top margin with the offset and turns the collapse into a fraction alpha =
 * -verticalOffset / contentHeight, clamped to 0..1. That fraction tints the action bar and fades
 * the footer and left pane. For contentHeight 400 and offset -390, alpha is 0.975 and the content
 * alpha is 0.5.
 */
package app.clicks

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.appbar.AppBarLayout
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity

class MitaRixOffsetListener(
    @JvmField val activity: MitaRixActivity
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        activity.setTopMargin(verticalOffset)
        val layoutFlipper = activity.binding.footerLayout
        val layoutParams = layoutFlipper.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = verticalOffset
        activity.binding.footerLayout.layoutParams = layoutParams

        var alpha = (-verticalOffset).toFloat() / activity.contentHeight
        alpha = when {
            alpha > 1f -> 1f
            alpha < 0f -> 0f
            else -> alpha
        }

        activity.supportActionBar?.apply {
            setBackgroundDrawable(ColorDrawable(MitaRixActivity.argbFromAlpha(alpha)))
        }

        // Content fades out only over the last 5% of the collapse.
        val contentAlpha = when {
            alpha < 0.95f -> 1f
            else -> (1 - alpha) / 0.05f
        }

        activity.binding.footerLayout.alpha = contentAlpha
        activity.binding.leftPane.alpha = contentAlpha

        if (activity.resumed == 2) {
            // The size grows from 14 while the content is fully shown to 18 when it is fully
            // faded; a content alpha of 0.5 gives 16.
            val scale = (1 - contentAlpha) * 4f + 14f
            (activity.binding.counterText as AppCompatTextView).setTextSize(1, scale)
        }
    }
}
