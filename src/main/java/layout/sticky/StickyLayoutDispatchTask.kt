/*
 * A no-argument function object whose work is chosen by variant. With 0 it forwards its three
 * fields to StickyHeaderLinearLayoutManager.z. With 3 it filters a certificate list through a
 * HeaderSource handler and casts every element to X509Certificate. Any other value passes a
 * provider's headers and a request's host to that handler. The fields are typed Any? and cast
 * differently in each branch, so their runtime types must match the variant or a
 * ClassCastException follows.
 */
package layout.sticky

import androidx.recyclerview.widget.p1_2
import androidx.recyclerview.widget.w1_2
import app.coroutine.Logger
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import headers.HeaderProvider
import headers.HeaderRequest
import headers.HeaderSource
import kotlin.jvm.internal.Lambda
import java.security.cert.Certificate
import java.security.cert.X509Certificate

class StickyLayoutDispatchTask(
    val variant: Int,
    val viewHolder: Any?,
    val recyclerView: Any?,
    val state: Any?
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Only variant 0 does any work here, and invoke calls this for variant 0.
     */
    fun collectResult() {
        when (this.variant) {
            0 -> {
                StickyHeaderLinearLayoutManager.z(
                    this.viewHolder as StickyHeaderLinearLayoutManager,
                    this.recyclerView as p1_2,
                    this.state as w1_2
                )
            }

            else -> {
                val enabled = Logger.enabled
                throw NullPointerException()
            }
        }
    }

    /**
     * Variant 0 returns Unit, variant 3 returns a new List of X509Certificate, and every other
     * variant returns whatever the handler returns.
     */
    override fun invoke(): Any? {
        return when (this.variant) {
            0 -> {
                collectResult()
                Unit
            }

            3 -> {
                val handler = (this.viewHolder as HeaderSource).handler
                // In this branch recyclerView carries the certificate list and state carries the
                // String passed to the handler.
                val rawHeaders = this.recyclerView as List<Certificate?>
                // Without a handler the unfiltered list is used as is.
                val accepted = handler?.handle(this.state as String, rawHeaders)
                    ?: rawHeaders
                // map builds a new list. Any element that is not an X509Certificate, including
                // null, makes the cast throw.
                val converted = (accepted as Iterable<Certificate?>).map { certificate ->
                    certificate as X509Certificate
                }
                converted
            }

            else -> {
                // Unlike variant 3, this branch has no fallback, so a null handler throws here.
                val handler2 = (this.viewHolder as HeaderSource).handler!!
                val headers = (this.recyclerView as HeaderProvider).headers()
                val request = this.state as HeaderRequest
                // Only the host of the endpoint is passed to the handler.
                val h = request.endpoint.host
                handler2.handle(h, headers)
            }
        }
    }
}
