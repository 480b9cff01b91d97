/*
 * When an integrity token response arrives, this listener prepares a config repository. It sets a
 * minimum fetch interval, loads XML defaults, then fetches and activates, sending completion and
 * failure to one handler built from this listener and the response. The repository lives in a Ref
 * so the completion listener reads the same holder. If getInstance throws IllegalStateException,
 * the error is logged and every later step is skipped by its null check.
 */
package app.integrity

import androidx.emoji2.text.LongValueHolder

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.pelsavio.android.base.accessibility.AccessibilityActionHandler
import com.pelsavio.tmmssuite.oemnttw.jp.R

import app.callbacks2.AsyncCallbackHandler
import app.core2.TmmsLogger2
import app.web.CallbackAdapter

import kotlin.jvm.internal.Ref

import app.remoteconfig.ConfigRepository

import tasks.SwitchingCallable

class IntegrityCheckListener(val owner: IntegrityHelper) : OnSuccessListener<IntegrityTokenResponse> {
    override fun onSuccess(response: IntegrityTokenResponse) {
        val handler = AccessibilityActionHandler(1, this, response)
        // Left null when getInstance throws; each later block tests this before use.
        val ref = Ref.ObjectRef<ConfigRepository?>()
        try {
            ref.element = ConfigRepository.getInstance()
        } catch (e: IllegalStateException) {
            TmmsLogger2.errorMessage("FirebaseRemoteConfig.getInstance exception")
        }
        val builder = LongValueHolder(2)
        // 3600 seconds is one hour between fetches.
        builder.setMinimumFetchIntervalInSeconds(3600L)
        val repo = LongValueHolder(builder, 0)
        val configRepository = ref.element
        if (configRepository != null) {
            val callable = SwitchingCallable(3, configRepository, repo)
            // Submitted to the repository's executor without waiting, so it may finish after the
            // defaults and fetch calls below have started.
            Tasks.call(configRepository.executor, callable)
        }
        val configRepository2 = ref.element
        if (configRepository2 != null) {
            configRepository2.setDefaults(R.xml.abtest_config_jp)
        }
        val configRepository3 = ref.element
        if (configRepository3 != null) {
            val task = configRepository3.fetchAndActivate()
            if (task != null) {
                // The completion listener gets the Ref itself and the key name.
                val task1 = task.addOnCompleteListener(AsyncCallbackHandler(ref, "integrity_key", handler))
                if (task1 != null) {
                    // Failures reach the same handler through an adapter, so success and failure
                    // share one handler.
                    task1.addOnFailureListener(CallbackAdapter(handler, 1))
                }
            }
        }
    }
}
