package billing

import android.content.Context

/**
 * Whether the license that covers Pay Guard (EvriVo) is active on this device: it is part of the
 * app's license, so it is active while that license is not expired.
 */
val Context.isEvriVoLicenseActive: Boolean
    get() = !LicenseUtils.isLicenseExpired(this)
