/*
 * Runs one of two actions chosen by kind. Kind 0 takes fresh ResultLists for a MitaRixActivity and
 * posts a WorkSpecRecord on the session lock. It refreshes the three tab counts and compares the
 * current concern count with the stored last-scan count to get a progress fraction. That fraction
 * drives the colored circle, top background, status text, animation and promote banner, and the
 * activity's tab list then sets pager and sign-in link visibility. Any other kind ends the AppAuth
 * session for the target string in first, reports to the callback in second, and refreshes tokens
 * first when no ID token is stored.
 */
package app.clicks

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import app.oidc.AuthServiceConfig
import net.openid.appauth.AuthorizationException
import net.openid.appauth.EndSessionResponse
import app.callbacks2.AsyncCallbackHandler
import app.core.EventBus
import app.promo.TryMoreAppsPrefs
import app.runner.TaskRunnable
import app.sso.AppAuth
import com.airbnb.lottie.LottieAnimationView
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity
import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixColoredCircle
import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixPromoteBanner
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager
import com.pelsavio.tmmssuite.tracker.TrackerConfig
import com.pelsavio.tmmssuite.tracker.ViewFinder
import kotlin.jvm.internal.Lambda
import mitarix.ResultLists
import mitarix.MitaRixCache

/**
 * first and second are cast per kind: for kind 0 both must be ViewPagers, otherwise first is the
 * end-session target string and second the nullable end-session callback; a mismatched type throws
 * ClassCastException.
 */
class MitaRixUpdateLambda(
    val context: Context,
    val first: Any,
    val second: Any,
    val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override operator fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val results = o as ResultLists
                val activity = context as MitaRixActivity
                activity.vm
                EventBus.postOnIo(MitaRixCache.sessionLock, WorkSpecRecord())
                val tabs = activity.tabList
                // The tab list is emptied before the three updateTabCount calls and read again
                // below to decide which pager page and which sign-in links are shown.
                tabs.clear()
                MitaRixActivity.updateTabCount(activity, 1, results.pendingItems.size)
                MitaRixActivity.updateTabCount(activity, 2, results.doneItems.size)
                MitaRixActivity.updateTabCount(activity, 3, results.failedItems.size)
                val concerns = MitaRixCache.countConcerns()
                val store = MitaRixCache.kvStore
                // The value read for should_last_scan_concerns_count_update decides whether
                // setConcernsCountUpdated(false) is called and the current count is passed to the
                // store under last_scan_concerns_count.
                val shouldUpdate = store.d("should_last_scan_concerns_count_update", true)
                if (shouldUpdate) {
                    MitaRixCache.setConcernsCountUpdated(false)
                    store.o(concerns, "last_scan_concerns_count")
                }
                val storedConcerns = store.e(0, "last_scan_concerns_count")
                if (concerns > storedConcerns) {
                    store.o(concerns, "last_scan_concerns_count")
                }
                val lastConcerns = store.e(0, "last_scan_concerns_count")
                activity.binding.titleText.text = concerns.toString()
                // View visibility values here: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE. The
                // count shows only when concerns is non-zero and activity.resumed is not 2.
                val countVisibility = if (concerns != 0 && activity.resumed != 2) {
                    0
                } else {
                    4
                }
                activity.binding.titleText.visibility = countVisibility
                // progress is the share of the last-scan concerns that are gone: with lastConcerns
                // 4 and concerns 1, (4 - 1) / 4 gives 0.75; with lastConcerns 0 it is 1. A count
                // above lastConcerns takes the else branch and resets to 0.
                if (lastConcerns >= 0 && concerns <= lastConcerns) {
                    val progress = if (lastConcerns == 0) {
                        1F
                    } else {
                        lastConcerns.minus(concerns).toFloat() / lastConcerns
                    }
                    (activity.binding.emptyView as MitaRixColoredCircle).animateTo(progress)
                    MitaRixActivity.updateTopBackground(activity, progress)
                    // Exactly 1 means no concerns remain; the protected message, green color,
                    // Lottie animation and promote banner are applied only while activity.resumed
                    // is 1, after syncPromoteState runs.
                    if (progress == 1F) {
                        if (activity.resumed == 1) {
                            (activity.binding.messageText as
                                AppCompatTextView).text =
                                activity.resources.getText(R.string.status_protected)
                            (activity.binding.messageText as AppCompatTextView).setTextColor(activity.resources.getColor(R.color.things_to_fix_green))
                            activity.binding.titleText.visibility = 8
                            (activity.binding.cancelView as LottieAnimationView).visibility = 0
                            (activity.binding.cancelView as LottieAnimationView).playAnimation()
                            val banner = activity.binding.loadingView as
                                MitaRixPromoteBanner
                            TryMoreAppsPrefs.prefs
                            ViewFinder.syncPromoteState()
                            banner.visibility = 0
                        }
                    } else {
                        if (activity.resumed == 1) {
                            (activity.binding.messageText as
                                AppCompatTextView).text =
                                activity.resources.getText(R.string.things_to_fix_need_attention)
                            (activity.binding.messageText as AppCompatTextView).setTextColor(
                                Color.parseColor("#222222")
                            )
                            val attentionVisibility = if (concerns != 0) {
                                0
                            } else {
                                4
                            }
                            activity.binding.titleText.visibility = attentionVisibility
                            (activity.binding.cancelView as LottieAnimationView).visibility = 8
                        }
                        // The banner is hidden for any progress below 1, whatever activity.resumed
                        // is.
                        val banner = activity.binding.loadingView as
                            MitaRixPromoteBanner
                        banner.visibility = 8
                    }
                } else {
                    (activity.binding.emptyView as MitaRixColoredCircle).animateTo(0F)
                    MitaRixActivity.updateTopBackground(activity, 0F)
                    if (activity.resumed == 1) {
                        val resetVisibility = if (concerns != 0) {
                            0
                        } else {
                            4
                        }
                        activity.binding.titleText.visibility = resetVisibility
                        (activity.binding.cancelView as LottieAnimationView).visibility = 8
                    }
                }
                // This check runs after the branches above, so a restricted promote state with
                // try-more-apps turned off hides the banner even when progress reached 1.
                val promoteRestricted = ViewFinder.isPromoteRestricted()
                if (promoteRestricted && !TrackerConfig.tryMoreAppsEnabled()) {
                    val banner = activity.binding.loadingView as
                        MitaRixPromoteBanner
                    banner.visibility = 8
                }
                val pager = first as ViewPager
                // The overlay pager is shown only when the main pager's current page index is in
                // the tab list; the TaskRunnable is then posted on the main looper 800 ms later
                // with both pagers.
                val onListedTab = tabs.contains(pager.currentItem)
                val overlayPager = second as ViewPager
                if (onListedTab) {
                    overlayPager.visibility = 0
                    Handler(Looper.getMainLooper())
                        .postDelayed(TaskRunnable(19, overlayPager, pager), 800L)
                } else {
                    overlayPager.visibility = 8
                }
                val pagerAdapter = activity.signInPagerAdapter
                val count = pagerAdapter.count
                // Only sign-in fragments already stored in the adapter's SparseArray are updated;
                // missing indexes give null and are skipped, and pages created later set their own
                // link in SignInFragment.onViewCreated. A stored fragment must still hold its
                // binding, since binding!! throws otherwise.
                for (i in 0 until count) {
                    val fragment = (pagerAdapter.source as SparseArray<*>).get(i) as SignInFragment?
                    if (fragment != null) {
                        val listed = tabs.contains(i)
                        val fragmentBinding = fragment.binding!!
                        (fragmentBinding.link as TextView).visibility = if (listed) 0 else 8
                    }
                }
                // permissionOn is called only when login is not required and shouldShowSignIn also
                // returns true.
                val signInAllowed = !activity.loginRequired
                if (signInAllowed && activity.shouldShowSignIn()) {
                    TelemetryCollectionManager.permissionOn()
                }
            }
            else -> {
                // A null service config skips the token check and goes straight to startEndSession
                // with the target from first.
                val serviceConfig = o as AuthServiceConfig?
                @Suppress("UNCHECKED_CAST")
                val callback = second as ((AuthorizationException?, EndSessionResponse?) -> Any?)?
                if (serviceConfig != null) {
                    val authState = AppAuth.loadAuthState()
                    val token = authState.idToken
                    // With no stored ID token, the tokens are refreshed first (the end-session
                    // request needs the ID token as its hint); the session is ended once the
                    // refresh answers. Nothing happens when no authorization service exists.
                    if (token == null || token.length == 0) {
                        val loader = AppAuth.emojiLoader
                        if (loader != null) {
                            val target = first as String
                            try {
                                loader.performTokenRequest(
                                    authState.createTokenRefreshRequest(),
                                    authState.clientAuthentication
                                ) { response, exception ->
                                    authState.update(response, exception)
                                    // The session is ended inside the refresh callback whether the
                                    // refresh returned a response or an exception;
                                    // authState.update takes either one before that.
                                    AppAuth.startEndSession(context, target, callback)
                                }
                            } catch (e: Exception) {
                                // No refresh token or client authentication: end the session
                                // without the hint.
                                e.printStackTrace()
                                AppAuth.startEndSession(context, target, callback)
                            }
                        }
                        // Returning here keeps the session from being ended a second time below,
                        // because the callback or the catch block ends it, or nothing does when
                        // the loader is null.
                        return Unit
                    }
                }
                // Reached with a null config or with a non-empty stored ID token.
                AppAuth.startEndSession(
                    context,
                    first as String,
                    callback
                )
            }
        }
        return Unit
    }
}
