/*
 * One class serves as four unrelated callbacks, and first, second and third mean something
 * different in each. It must therefore be built with the argument types of the callback it is
 * registered as, or the casts throw ClassCastException. then decides whether a fetched remote
 * config snapshot is written to the cache and activated. onComplete copies fetched or locally
 * edited values into RemoteConfigStore items and reports the fetch. onAuthResult turns an
 * end-session outcome into a tracked code and signs out on success. onError moves a task chain to
 * its next candidate.
 */
package app.callbacks2

import android.content.Context
import app.coroutine.AppScope
import app.core2.TmmsLogger2
import functions.Callback
import app.net.AuthResponse
import app.notify.ConfigSnapshot
import app.remoteconfig.ActivationContinuation
import app.remoteconfig.ConfigRepository
import app.sso.AppAuth
import app.sso.signOut
import app.tasks.CompletionListener
import app.tasks.FailureListener
import app.tasks.TaskIterator
import app.web.RemoteConfigManager2
import app.web.RemoteConfigStore
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.internal.DeviceAdminHelpers
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import net.openid.appauth.EndSessionResponse

class AsyncCallbackHandler(
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Continuation<Any?, Any?>, FailureListener, OnCompleteListener<Any?> {
    // The compiled class also held the transport library's scheduling lambda (persist the
    // event, then schedule its upload); with the library itself on the class path that work is
    // done inside DefaultScheduler, so it is not repeated here.

    override fun then(task: Task<Any?>): Any? {
        val configManager = first as ConfigRepository
        val fetchAndActivateTask = second as Task<Any?>
        val fetchTask = third as Task<Any?>

        // Resolves to false unless the task in second succeeded with a non-null snapshot.
        if (fetchAndActivateTask.isSuccessful && fetchAndActivateTask.result != null) {
            val activatedConfig = fetchAndActivateTask.result as ConfigSnapshot

            // If the task in third also succeeded with a snapshot of the same version, nothing is
            // new and false is returned without writing. For example, versions 7 and 7 give false,
            // while 8 and 7 go on to the write; a failed third task never blocks it.
            if (fetchTask.isSuccessful) {
                val fetchedConfig = fetchTask.result as ConfigSnapshot?
                if (fetchedConfig != null && activatedConfig.version == fetchedConfig.version) {
                    return Tasks.forResult<Boolean>(false)
                }
            }

            // continueWith runs ActivationContinuation on the repository's executor only after the
            // cache put finishes.
            val activateTask = configManager.configCache.put(activatedConfig)
            val resultContinuation = ActivationContinuation(configManager)
            return activateTask.continueWith(configManager.executor, resultContinuation)
        } else {
            return Tasks.forResult<Boolean>(false)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // first is a ref holding the ConfigRepository, second is the key whose value goes to the
        // listener, and third is the listener.
        val configManager = first as Ref.ObjectRef<*>
        val defaultValue = second as String
        val listener = third as Callback<Any?, Any?>

        val editedKeys = RemoteConfigManager2.editedKeysStore
        val curValue = (configManager.element as ConfigRepository).getString(defaultValue)

        // Locally edited values take precedence over the fetched ones
        for (item in RemoteConfigStore.configItems) {
            val curVal = (configManager.element as ConfigRepository).getString(item.configKey)
            val editedKeys2 = RemoteConfigManager2.editedKeysStore
            // Once an item is marked edited, it stays so, and every later pass takes its value
            // from j on the edited-keys store instead of the repository.
            if (editedKeys2.b(item.configKey) || item.isEdited) {
                item.isEdited = true
                item.value = editedKeys2.j(item.configKey, null)
            } else {
                item.value = curVal
            }
        }

        val configStore = RemoteConfigStore.store
        // Items are updated and saved whether or not the fetch succeeded.
        DeviceAdminHelpers.saveRemoteConfig()

        // initialized is set only on success; on failure the listener gets null.
        if (task.isSuccessful) {
            RemoteConfigManager2.initialized = true
            TmmsLogger2.warnTagged("RemoteConfigMgr", "Fetch Successful.")
            listener.invoke(curValue)
        } else {
            TmmsLogger2.debugTagged("RemoteConfigMgr", "Fetch Failed(1).")
            listener.invoke(null)
        }
    }

    // Reported codes: 40000 + exception code, 60000 + HTTP status, 50000 without a response
    fun onAuthResult(authResponse: AuthResponse?, exception: AuthorizationException?) {
        val context = first as Context
        val callerId = second as String
        @Suppress("UNCHECKED_CAST")
        val cb = third as Function2<AuthorizationException?, EndSessionResponse?, Any?>

        if (exception != null) {
            val pendingInt = AppAuth.pendingIntent
            // For example, exception code 3 gives "40003", which is passed to AppAuth.initialize
            // and also tracked.
            val result = 40000 + exception.code
            AppAuth.initialize(context, result.toString())
            FireBaseTracker.getInstance(context).trackPostSignOut(result.toString())
        } else if (authResponse != null) {
            val responseCode = authResponse.code
            // Status codes 200..399 count as success
            if (responseCode / 200 != 1) {
                val pendingInt = AppAuth.pendingIntent
                val result = 60000 + responseCode
                AppAuth.initialize(context, result.toString())
                FireBaseTracker.getInstance(context).trackPostSignOut(result.toString())
            } else {
                // Only this path tracks "0" and launches signOut; the failure paths stop after
                // recording their code.
                FireBaseTracker.getInstance(context).trackPostSignOut("0")
                val coroutineScope = AppScope.scope()
                coroutineScope.launch(Dispatchers.Main) { signOut(context, callerId, cb) }
            }
        } else {
            val code = "50000"
            AppAuth.initialize(context, code)
            FireBaseTracker.getInstance(context).trackPostSignOut(code)
        }
    }

    /**
     * first iterates the remaining candidates, second is the TaskIterator handed them, and third
     * receives the final failure.
     */
    override fun onError(ex: Exception) {
        val iterator = first as Iterator<*>
        val taskIterator = second as TaskIterator
        val completionListener = third as CompletionListener
        // The next candidate is tried; when none is left the chain fails with this error.
        if (iterator.hasNext()) taskIterator.tryNext(iterator, completionListener) else completionListener.onFailure(ex)
    }
}
