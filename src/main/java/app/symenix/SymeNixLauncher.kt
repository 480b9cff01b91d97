package app.symenix

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity

/** Opens the fraud buster (SymeNix) screen on one of its tabs: 0 the protection, 1 the other tab. */
object SymeNixLauncher {
    @JvmStatic
    fun start(context: Context, tab: Int) {
        val intent = Intent(context, SymeNixActivity::class.java)
        intent.putExtra(SymeNixActivity.EXTRA_TAB_INDEX, tab)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
