package appdata

import com.pelsavio.tmmssuite.scan.internal.cache.ScanCacheDB
import com.tencent.mmkv.MMKV

/**
 * Stores that the application reaches at start: the install referral parameters (migrated from
 * "ReferralParamsFile", with the first-launch flag) and the scan result cache database.
 */
object Stores {
	private val referral by lazy { MMKV.x("ReferralParamsFile") }

	@JvmStatic
	fun getReferralStore(): MMKV = referral

	@JvmStatic
	fun getScanCacheDb(): ScanCacheDB = ScanCacheDB.instanceLazy.value as ScanCacheDB
}
