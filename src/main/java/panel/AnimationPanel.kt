package panel

import com.airbnb.lottie.LottieAnimationView

/** A panel with one animation, which the dispatcher restarts from the start. */
class AnimationPanel(@JvmField var animationView: LottieAnimationView?)
