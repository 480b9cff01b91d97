package appcore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core2.AppLogger
import com.pelsavio.tmmssuite.service.JobResult
import com.pelsavio.tmmssuite.service.ProductInfoItem
import com.pelsavio.tmmssuite.service.ServiceConfig

/**
 * The application's receivers for the product list and the locale: the product list of the last
 * successful GetProductInfoListRequest is kept; a change of locale reloads the server strings and
 * drops the kept list, whose prices and names are localized.
 */
object ProductInfoReceivers {
    @JvmField
    @Volatile
    var latestProducts: Array<ProductInfoItem>? = null

    @JvmField
    @Volatile
    var latestProductsTime = 0L

    @JvmField
    val productInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val result = JobResult.getJobResult(intent.extras)
            if (intent.action == "com.pelsavio.tmmssuite.GetProductInfoListRequest.succ") {
                val products = result?.result
                if (products is Array<*>) {
                    latestProducts = products.filterIsInstance<ProductInfoItem>().toTypedArray()
                    latestProductsTime = System.currentTimeMillis()
                }
            } else {
                AppLogger.warnTagged("ProductInfoReceivers", "product info request failed")
            }
        }
    }

    @JvmField
    val localeChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
                ServiceConfig.initString(context.applicationContext)
                latestProducts = null
                latestProductsTime = 0L
            }
        }
    }
}
