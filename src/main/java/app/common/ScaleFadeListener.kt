/*
 * Drives the selected icon of a FeatureViewHolder from a ValueAnimator's animated value. Kind 0
 * applies that value to scale X, scale Y and alpha together, while any other kind sets only the
 * two scales and leaves alpha as it was.
 */
package app.common

import android.animation.ValueAnimator

class ScaleFadeListener(
    val holder: FeatureViewHolder,
    val kind: Int
) : android.animation.ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: android.animation.ValueAnimator) {
        if (this.kind == 0) {
            // The animator must produce Float values, or each cast here fails.
            val floatValue = animation.getAnimatedValue() as Float
            this.holder.selectedIcon.scaleX = floatValue
            this.holder.selectedIcon.scaleY = animation.getAnimatedValue() as Float
            this.holder.selectedIcon.alpha = animation.getAnimatedValue() as Float
        } else {
            val floatValue = animation.getAnimatedValue() as Float
            this.holder.selectedIcon.scaleX = floatValue
            this.holder.selectedIcon.scaleY = animation.getAnimatedValue() as Float
        }
    }
}
