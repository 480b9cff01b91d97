/*
 * Drives four different UI owners from one ValueAnimator update listener, with kind choosing which
 * one. Each frame, the branch casts target to its owner type and writes the animated value into
 * it: a permission animation's progress and hint, a menu icon's alpha, a circle's progress, or a
 * floating view's x position. Kinds 0 to 2 expect Float values; any other kind expects Int.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.permission

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity
import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixColoredCircle
import com.pelsavio.tmmssuite.debug.ActivityNameFloatingView

// Shared update listener; kind selects which owner the animation drives.
class AnimatorUpdateDispatcher(@JvmField val target: KeyEvent.Callback, @JvmField val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {

    /**
     * target and animatedValue must match the types that kind expects, or the casts throw
     * ClassCastException.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val activity = target as AllowPermissionsActivity
                val floatValue = animator.animatedValue as Float
                activity.animationView.setProgress(floatValue)
                val d = floatValue.toDouble()
                // Once progress passes 0.25, the hint fades in; the isShown check stops the fade
                // from restarting on every later frame.
                if (d > 0.25 && !activity.animationHintLayout.isShown) {
                    activity.animationHintLayout.visibility = View.VISIBLE
                    val animation: Animation = AlphaAnimation(0.01f, 1.0f)
                    animation.duration = 1500L
                    activity.animationHintLayout.animation = animation
                }
                // From 0.9 on, the hint is hidden, even if it became visible earlier in this same
                // frame.
                if (d >= 0.9) {
                    activity.animationHintLayout.visibility = View.GONE
                }
            }
            1 -> {
                val activity = target as MitaRixActivity
                val floatValue = animator.animatedValue as Float
                val menu = activity.optionsMenu
                // If the menu or item 101 is absent, the null-safe chain leaves the alpha
                // unchanged.
                val item: MenuItem? = menu?.findItem(101)
                val icon: Drawable? = item?.icon
                if (icon != null) {
                    // Maps 0..1 to alpha 0..255, so 0.5 gives 127.
                    icon.alpha = (floatValue * 255).toInt()
                }
            }
            2 -> {
                val circle = target as MitaRixColoredCircle
                circle.progress = animator.animatedValue as Float
                circle.invalidate()
            }
            else -> {
                val view = target as ActivityNameFloatingView
                val intValue = animator.animatedValue as Int
                // The Int value is the window's horizontal position; updatePosition applies the
                // changed params.
                view.windowParams.x = intValue
                view.updatePosition()
            }
        }
    }
}
