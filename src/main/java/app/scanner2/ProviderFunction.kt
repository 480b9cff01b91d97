/*
 * Calls the wrapped source and casts its result by kind: kind 0 to a nullable ViewModelStoreOwner,
 * any other kind to a nullable List.
 */
package app.scanner2

import androidx.lifecycle.ViewModelStoreOwner
import javax.net.ssl.SSLPeerUnverifiedException

class ProviderFunction(
    val kind: Int,
    val source: () -> Any?
) : () -> Any? {

    override fun invoke(): Any? {
        when(kind){
            0 -> return source() as ViewModelStoreOwner?
            else -> try {
                return source() as List<*>?
            } catch (e: SSLPeerUnverifiedException) {
                return emptyList<Any?>()
            }
        }
    }
}
