/*
 * Base fragment declaring the hooks a CalmeRix screen implements. getSafeInstaller casts the host
 * activity and throws when the fragment is detached or the host is not a SafeInstaller.
 */
package app.calmerix.ui

import androidx.fragment.app.Fragment
import app.file.ThreatInfo
import com.pelsavio.tmmssuite.antimalware.ui.calmerix.SafeInstaller

abstract class CalmeRixFragment : Fragment() {

    abstract fun showDetails(threatInfo: ThreatInfo, filePath: String, title: String)

    abstract fun showError(s: String)

    abstract fun dismissDialog()

    abstract fun isInstallAllowed(): Boolean

    fun getSafeInstaller(): SafeInstaller {
        return activity as SafeInstaller
    }
}
