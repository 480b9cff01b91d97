package androidx.lifecycle

/**
 * The view model that keeps a ViewModelStoreOwner's SavedStateHandles by key; forOwner(owner) gives the
 * owner's one instance.
 */
class SavedStateHandlesViewModel : ViewModel() {
    @JvmField
    val handles = LinkedHashMap<String, SavedStateHandle>()

    companion object {
        @JvmStatic
        fun forOwner(owner: ViewModelStoreOwner): SavedStateHandlesViewModel = ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory())[SavedStateHandlesViewModel::class.java]
    }
}
