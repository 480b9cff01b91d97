/*
 * A no-argument function object that passes the same four fields to
 * StickyHeaderLinearLayoutManager.A when variant is 0, and to B for any other value, returning
 * that call's Int?.
 */
package layout.sticky

import androidx.recyclerview.widget.p1_2
import androidx.recyclerview.widget.w1_2
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import kotlin.jvm.internal.Lambda

class StickyLayoutMeasureTask(
    val layoutManager: StickyHeaderLinearLayoutManager,
    val totalMeasure: Int,
    val recyclerView: p1_2,
    val state: w1_2,
    val variant: Int
) : Lambda<Int?>(0), Function0<Int?> {
    override fun invoke(): Int? {
        return when (this.variant) {
            0 -> {
                StickyHeaderLinearLayoutManager.A(
                    this.layoutManager,
                    this.totalMeasure,
                    this.recyclerView,
                    this.state
                )
            }

            else -> {
                StickyHeaderLinearLayoutManager.B(
                    this.layoutManager,
                    this.totalMeasure,
                    this.recyclerView,
                    this.state
                )
            }
        }
    }
}
