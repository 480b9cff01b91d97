package app.listeners

import android.app.Activity
import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity

/** Work on an activity chosen by kind; kind 6 lets the OOT promotion screen go on once the app has started. */
class ActivityTask(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> if (!activity.isFinishing) OOTPromotionActivity.proceed(activity as OOTPromotionActivity)
        }
    }
}
