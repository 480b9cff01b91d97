/*
 * A no-argument function object with no variant: invoke passes its five fields to
 * StickyHeaderLinearLayoutManager.y and returns that Int.
 */
package layout.sticky

import android.view.View
import androidx.recyclerview.widget.p1_2
import androidx.recyclerview.widget.w1_2
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import kotlin.jvm.internal.Lambda

class StickyLayoutViewTask(
    val layoutManager: StickyHeaderLinearLayoutManager,
    val targetView: View,
    val requestedOffset: Int,
    val recyclerView: p1_2,
    val state: w1_2
) : Lambda<Int>(0), Function0<Int> {
    override fun invoke(): Int {
        return StickyHeaderLinearLayoutManager.y(
            this.layoutManager,
            this.targetView,
            this.requestedOffset,
            this.recyclerView,
            this.state
        )
    }
}
