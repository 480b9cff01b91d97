/*
 * One Animator listener handles several screens, choosing what each callback does from the integer
 * type and casting target to the class that type expects. Types 0 and 1 show an activity's
 * maskView when the animation starts and hide it when it ends. Type 2 makes a feature card visible
 * again at the end, type 3 logs every event and finishes its activity at the end, and type 4 runs
 * a finishing coroutine at the end. Type 5 and all unlisted values only log. A target whose class
 * does not match its type throws ClassCastException at the first cast.
 */
package app.evrivo

import android.animation.Animator
import android.view.View
import app.core2.AppUtils
import app.core2.TmmsLogger2
import app.permissions.PermissionsFinishCoroutine
import com.pelsavio.billingsecurity.ui.EvriVoActivity
import com.pelsavio.billingsecurity.ui.EvriVoShortCutActivity
import com.pelsavio.tmmssuite.consumer.main.ui.FeatureCardAnimationListener
import com.pelsavio.tmmssuite.consumer.main.ui.ViewItem
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared animation listener; [type] selects which screen's animation is handled.
class AnimationCallback(
    val target: Any,
    val type: Int
) : Animator.AnimatorListener {

    /**
     * Only types 3 and 5 and unlisted values log a repeat; types 0, 1, 2 and 4 ignore it.
     */
    override fun onAnimationRepeat(animation: Animator) {
        when (type) {
            3 -> {
                TmmsLogger2.errorTagged("Animation:", "repeat")
            }
            5 -> {
                TmmsLogger2.verboseTagged("NPSSurveyActivity", "LottieAnimationView repeat")
            }
            4 -> {}
            2 -> {}
            1 -> {}
            0 -> {}
            else -> {
                TmmsLogger2.verboseTagged("PmacSurveyActivity", "LottieAnimationView repeat")
            }
        }
    }

    /**
     * Every type reacts to the end of the animation, and only here do types 2, 3 and 4 act at all.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            2 -> {
                // For type 2 the target must be a FeatureCardAnimationListener; the entry at index
                // 0 of its adapter's pendingAnimators is cast to ViewItem, and its view's alpha is
                // set to 1.0, which makes it fully opaque.
                val owner = (target as FeatureCardAnimationListener).adapter
                (owner.pendingAnimators[0] as ViewItem).view.alpha = 1.0f
            }
            3 -> {
                TmmsLogger2.errorTagged("Animation:", "end")
                (target as AllowPermissionsActivity).finish()
            }
            4 -> {
                val activity = target as ComboPermissionsActivity
                // The finishing routine runs on the main dispatcher in the lifecycle scope that
                // AppUtils returns for the activity, so this callback returns without waiting for
                // it.
                AppUtils.getLifecycleScope(activity).launch(Dispatchers.Main) {
                    PermissionsFinishCoroutine(activity).invoke(this)
                }
            }
            5 -> {
                TmmsLogger2.verboseTagged("NPSSurveyActivity", "LottieAnimationView end")
            }
            // This pairs with onAnimationStart, so the mask covers the screen from start to end;
            // cancel does nothing for these types.
            1 -> (target as EvriVoShortCutActivity).maskView.visibility = View.GONE
            0 -> (target as EvriVoActivity).maskView.visibility = View.GONE
            else -> {
                TmmsLogger2.verboseTagged(
                    "PmacSurveyActivity",
                    "LottieAnimationView end"
                )
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            3 -> {
                TmmsLogger2.errorTagged("Animation:", "cancel")
            }
            5 -> {
                TmmsLogger2.verboseTagged("NPSSurveyActivity", "LottieAnimationView cancel")
            }
            4 -> {}
            2 -> {}
            1 -> {}
            0 -> {}
            else -> {
                TmmsLogger2.verboseTagged("PmacSurveyActivity", "LottieAnimationView cancel")
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            3 -> {
                TmmsLogger2.errorTagged("Animation:", "start")
            }
            5 -> {
                TmmsLogger2.verboseTagged("NPSSurveyActivity", "LottieAnimationView start")
            }
            4 -> {}
            2 -> {}
            1 -> (target as EvriVoShortCutActivity).maskView.visibility = View.VISIBLE
            0 -> (target as EvriVoActivity).maskView.visibility = View.VISIBLE
            else -> {
                TmmsLogger2.verboseTagged("PmacSurveyActivity", "LottieAnimationView start")
            }
        }
    }
}
