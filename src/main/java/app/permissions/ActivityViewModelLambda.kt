package app.permissions

import androidx.activity.ComponentActivity

/**
 * Supplies the activity's default view model factory (index 0) or its view model store.
 */
class ActivityViewModelLambda(private val activity: ComponentActivity, private val index: Int) : () -> Any {

    override fun invoke(): Any {
        when (this.index) {
            0 -> {
                // Index 0 gives the default factory; every other index gives the view model store.
                return this.activity.defaultViewModelProviderFactory
            }
            else -> {
                return this.activity.viewModelStore
            }
        }
    }
}
