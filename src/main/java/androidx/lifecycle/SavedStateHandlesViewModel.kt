package androidx.lifecycle

/**
 * The view model that keeps a ViewModelStoreOwner's SavedStateHandles by key; d(owner) gives the
 * owner's one instance.
 */
class SavedStateHandlesViewModel : ViewModel() {
    @JvmField
    val handles = LinkedHashMap<String, SavedStateHandle>()

    companion object {
        @JvmStatic
        fun d(owner: ViewModelStoreOwner): SavedStateHandlesViewModel = ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory())[SavedStateHandlesViewModel::class.java]
    }
}
