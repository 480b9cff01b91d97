package home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The home screen's state: the number of risks found, and when it was last refreshed. */
class HomeViewModel : ViewModel() {
    @JvmField
    val riskCount = MutableLiveData<Int>()

    @JvmField
    val refreshedAt = MutableLiveData<Long>()
}
