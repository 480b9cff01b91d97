package app.coroutine

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import lazy.LazyValue
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import zf.UrlHelper

/**
 * The application's coroutine scope (lives as long as the process; a failing job is logged and
 * does not cancel the others), with the small static helpers that go with it: log tags for
 * classes and lazily made values from providers.
 */
abstract class AppScope {

    companion object {
        private const val TAG = "AppScope"

        private val handler = CoroutineExceptionHandler { context, throwable ->
            Log.e(TAG, "uncaught in " + context[CoroutineName]?.name, throwable)
        }

        @Volatile
        private var appScope: CoroutineScope = newScope()

        @Volatile
        private var patternLoaded = false

        private val tags = java.util.concurrent.ConcurrentHashMap<Class<*>, String>()

        private fun newScope(): CoroutineScope =
            CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("app") + handler)

        /**
         * The server refused the stored auth key: it is dropped and the user is asked to sign in
         * again.
         */
        @JvmStatic
        fun resignIn(context: android.content.Context) {
            com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(context).setAuthKey("")
            app.startup.NotificationHelper.launchAuthActivity(context, 0, null, -1, null, "sign_in", null, null)
        }

        /**
         * Signs the device out of the account because the licence is gone: the sign-out
         * registration job is queued and the reason logged. [popupShowed] tells whether the app's
         * own screen is in front (then the sign-in page is opened right away).
         */
        @JvmStatic
        fun signOut(context: android.content.Context, reason: String?, popupShowed: Boolean) {
            android.util.Log.i("AppScope", "signOut: " + reason)
            com.pelsavio.tmmssuite.service.NetworkJobManager.getInstance(context)
                .registerWithExistDevice4SignOut()
            if (popupShowed) {
                app.startup.NotificationHelper.launchAuthActivity(
                    context, 0, null, -1, null, "sign_in", null, null)
            }
        }

        /** The application's scope. */
        @JvmStatic
        fun scope(): CoroutineScope = appScope

        @JvmStatic
        fun get(): CoroutineScope = appScope

        @JvmStatic
        fun getScope(): CoroutineScope = appScope

        @JvmStatic
        fun appScope(): CoroutineScope = appScope

        @JvmStatic
        fun appScope2(): CoroutineScope = appScope

        /** Starts block in the application's scope. */
        @JvmStatic
        @JvmOverloads
        fun launch(
            context: CoroutineContext = EmptyCoroutineContext,
            block: suspend CoroutineScope.() -> Unit
        ): Job = appScope.launch(context, block = block)

        /**
         * Drops the scope's jobs and starts a fresh scope (the engine is recovering: work bound to
         * the old pattern must not go on).
         */
        @JvmStatic
        fun reinitialize() {
            val old = appScope
            appScope = newScope()
            old.coroutineContext[Job]?.cancel()
            patternLoaded = false
        }

        /** Marks the scan pattern as loaded: scans made from now on may run. */
        @JvmStatic
        fun initialize() {
            patternLoaded = true
        }

        @JvmStatic
        fun isPatternLoaded(): Boolean = patternLoaded

        // ---- log tags ----

        /** The log tag of a class: its simple name, at most 23 characters (Android's limit). */
        @JvmStatic
        fun tagOf(cls: Class<*>): String = tags.getOrPut(cls) {
            val name = cls.simpleName.ifEmpty { cls.name.substringAfterLast('.') }
            if (name.length > 23) name.substring(0, 23) else name
        }

        @JvmStatic
        fun tagFor(cls: Class<*>): String = tagOf(cls)

        @JvmStatic
        fun getTag(cls: Class<*>): String = tagOf(cls)

        @JvmStatic
        fun logTag(cls: Class<*>): String = tagOf(cls)

        @JvmStatic
        fun makeTag(cls: Class<*>): String = tagOf(cls)

        @JvmStatic
        fun tag(cls: Class<*>): String = tagOf(cls)

        @JvmStatic
        fun getLogTag(cls: Class<*>): String = tagOf(cls)

        @JvmStatic
        fun t(cls: Class<*>): String = tagOf(cls)

        /** Registers a class (from its static initializer) under its log tag. */
        @JvmStatic
        fun register(cls: Class<*>): String = tagOf(cls)

        @JvmStatic
        fun registerClass(cls: Class<*>): String = tagOf(cls)

        // ---- lazy values ----

        /** A value made by provider on first use, once. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> lazy(provider: () -> Any?): LazyValue<T> = LazyValue { provider() as T }

        @JvmStatic
        fun <T> lazyOf(provider: () -> Any?): LazyValue<T> = lazy(provider)

        @JvmStatic
        fun <T> createLazy(provider: () -> Any?): LazyValue<T> = lazy(provider)

        @JvmStatic
        fun <T> lazyValue(provider: () -> Any?): LazyValue<T> = lazy(provider)

        @JvmStatic
        fun <T> lazySynchronized(provider: () -> Any?): LazyValue<T> = lazy(provider)

        @JvmStatic
        fun <T> provideLazy(provider: () -> Any?): LazyValue<T> = lazy(provider)

        @JvmStatic
        fun <T> lazyProvider(provider: () -> Any?): LazyValue<T> = lazy(provider)

        @JvmStatic
        fun <T> register(provider: () -> Any?): LazyValue<T> = lazy(provider)

        // ---- web guard list entries ----

        /** What the user typed as a URL, without the "http(s)://" hint or surrounding blanks. */
        @JvmStatic
        fun normalizeUrl(input: String?): String? {
            var url = input?.trim() ?: return null
            if (url.startsWith("http(s)://", ignoreCase = true)) {
                url = url.substring("http(s)://".length)
            }
            return url.trim()
        }

        /** A stored list entry as the user typed it: without its host and path wildcards (star-dot before, slash-star after). */
        @JvmStatic
        fun formatUrl(stored: String?): String {
            var url = stored?.trim() ?: return ""
            val scheme = UrlHelper.schemeEnd(url)
            val prefix = if (scheme >= 0) url.substring(0, scheme + 3) else ""
            url = url.substring(prefix.length)
            if (url.startsWith("*.")) url = url.substring(2)
            if (url.endsWith("/*")) url = url.substring(0, url.length - 2)
            return prefix + url
        }
    }
}
