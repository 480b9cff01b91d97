/*
 * Finishes the activity, first waiting 500 ms only when both ids match, including when both are
 * null.
 */
package app.sso

import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity
import kotlinx.coroutines.delay

suspend fun finishActivity(expectedId: String?, currentId: String?, activity: AppAuthHandleActivity) {
    if (expectedId == currentId) {
        delay(500)
    }
    activity.finish()
}
