package scanresult

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The scan result screen's list of apps the user trusts. */
class ScanTrustViewModel : ViewModel() {
    @JvmField
    val trustEntries = MutableLiveData<List<*>>()
}
