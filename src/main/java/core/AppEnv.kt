package core

import android.content.Context
import common.AppContext

/**
 * The app's environment for code without a context: the application context and the app's data
 * directory (where the scan engine keeps its pattern under Library/pattern).
 */
object AppEnv {
	@JvmStatic
	val context: Context?
		get() = AppContext.get()

	/** The app's data directory path, ending with "/", or "" before the app has a context. */
	@JvmStatic
	val dataPath: String
		get() {
			val ctx = AppContext.get() ?: return ""
			var dir = ctx.applicationInfo?.dataDir ?: ctx.filesDir?.parent ?: return ""
			if (!dir.endsWith("/")) {
				dir += "/"
			}
			return dir
		}
}
