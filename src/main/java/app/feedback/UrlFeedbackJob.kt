/*
 * Checks whether a URL was already handled. The URL is Base64-encoded and looked up in
 * HandledURLDatabase on the Default dispatcher. The match is then passed on the main thread to
 * NotifyIfNotEmpty with a callback wrapped around the repository. A null or empty URL launches
 * nothing.
 */
package app.feedback

import android.util.Base64
import androidx.work.CallbackDispatch as ListenerCallback
import app.coroutine.AppScope
import app.report2.UrlFeedbackEvent
import com.pelsavio.tmmssuite.feedback.HandledURLDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UrlFeedbackJob(
    private val url: String?,
    private val repository: UrlFeedbackEvent
) {

    fun run() {
        val database = HandledURLDatabase.lazyScope.value
        val callback = ListenerCallback(repository, 15)
        if (!url.isNullOrEmpty()) {
            AppScope.scope().launch(Dispatchers.Default) {
                try {
                    // Only rows keyed with the same Base64.DEFAULT encoding can match, including
                    // the line breaks that flag inserts.
                    val base64 = Base64.encode(url.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                    val encoded = String(base64, Charsets.UTF_8)
                    val match = database.handledUrlDao().getByEncodedUrl(encoded)
                    AppScope.scope().launch(Dispatchers.Main) {
                        NotifyIfNotEmpty(callback, match, null).invokeSuspend(runtime.UnitValue)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
