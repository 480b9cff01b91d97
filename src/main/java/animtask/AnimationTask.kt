package animtask

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieResult
import java.util.LinkedHashSet

/**
 * Loading of one animation: holds the result when it is there, and the listeners told of the
 * loaded composition or of the failure.
 */
class AnimationTask {
    @Volatile
    @JvmField
    var result: LottieResult<LottieComposition>? = null

    @JvmField
    val successListeners = LinkedHashSet<LottieListener<LottieComposition>>()

    @JvmField
    val failureListeners = LinkedHashSet<LottieListener<Throwable>>()

    @Synchronized
    fun addListener(listener: LottieListener<LottieComposition>): AnimationTask {
        val value = result?.value
        if (value != null) listener.onResult(value)
        successListeners.add(listener)
        return this
    }

    @Synchronized
    fun addFailureListener(listener: LottieListener<Throwable>): AnimationTask {
        val error = result?.exception
        if (error != null) listener.onResult(error)
        failureListeners.add(listener)
        return this
    }

    @Synchronized
    fun notifySuccessListeners(composition: LottieComposition) {
        for (listener in ArrayList(successListeners)) listener.onResult(composition)
    }
}
