package s0

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

/** Watches a content URI and calls onChanged (on the main thread) with each change. */
class ContentChangeObserver(private val onChanged: (Uri?) -> Unit) : ContentObserver(Handler(Looper.getMainLooper())) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        onChanged(uri)
    }

    override fun onChange(selfChange: Boolean) {
        onChanged(null)
    }
}
