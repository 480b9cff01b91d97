package androidx.lifecycle

/**
 * The view model that keeps a ViewModelStoreOwner's SavedStateHandles by key; d(owner) gives the
 * owner's one instance.
 */
class l_2 : ViewModel() {
    @JvmField
    val handles = LinkedHashMap<String, SavedStateHandle>()

    companion object {
        @JvmStatic
        fun d(owner: ViewModelStoreOwner): l_2 = ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory())[l_2::class.java]
    }
}
