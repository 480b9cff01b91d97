/*
 * A no-argument function object that calls one of six static methods on
 * StickyHeaderLinearLayoutManager with the same two fields and returns that method's Int?.
 * Variants 0 to 4 each pick their own method. Any other value, including a negative one, goes to
 * x.
 */
package layout.sticky

import androidx.recyclerview.widget.w1_2
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import kotlin.jvm.internal.Lambda

class StickyLayoutIndexTask(
    val layoutManager: StickyHeaderLinearLayoutManager,
    val state: w1_2,
    val variant: Int
) : Lambda<Int?>(0), Function0<Int?> {
    override fun invoke(): Int? {
        // Variant 5 and every out-of-range value share the else branch.
        return when (this.variant) {
            0 -> {
                StickyHeaderLinearLayoutManager.r(
                    this.layoutManager,
                    this.state
                )
            }

            1 -> {
                StickyHeaderLinearLayoutManager.s(
                    this.layoutManager,
                    this.state
                )
            }

            2 -> {
                StickyHeaderLinearLayoutManager.t(
                    this.layoutManager,
                    this.state
                )
            }

            3 -> {
                StickyHeaderLinearLayoutManager.v(
                    this.layoutManager,
                    this.state
                )
            }

            4 -> {
                StickyHeaderLinearLayoutManager.w(
                    this.layoutManager,
                    this.state
                )
            }

            else -> {
                StickyHeaderLinearLayoutManager.x(
                    this.layoutManager,
                    this.state
                )
            }
        }
    }
}
