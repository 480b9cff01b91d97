package app.permissions

import app.symenix.ui.SymeNixFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider

/**
 * Lifecycle observer whose reaction is chosen by [kind]:
 * kinds 0 and 1 update the fragment on ON_RESUME and then remove the held observer,
 * any other kind removes the menu provider on ON_DESTROY.
 */
class PermissionLifecycleObserver(private val kind: Int, private val obj: Any?, private val obj2: Any?) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (this.kind) {
            0, 1 -> {
                val fragment = obj as SymeNixFragment
                @Suppress("UNCHECKED_CAST")
                val observer = obj2 as Ref.ObjectRef<LifecycleEventObserver?>
                // Both kinds react only to ON_RESUME and ignore every other event.
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Back from the permission settings: the fragment reads its state again.
                    fragment.refreshState()
                    // The holder may still be null if the observer was not yet stored, in which
                    // case it stays registered and reruns on the next resume.
                    val observerValue = observer.element
                    if (observerValue != null) {
                        fragment.lifecycle.removeObserver(observerValue)
                    }
                }
            }
            else -> {
                val obj1 = obj as MenuHostHelper
                val callback = obj2 as MenuProvider
                // Removing the provider on ON_DESTROY keeps the menu host from holding the
                // provider after the owner is gone.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    obj1.removeMenuProvider(callback)
                }
            }
        }
    }
}
