package app.scan.cache

import com.pelsavio.tmmssuite.scan.internal.cache.ScanCacheDB
import kotlinx.coroutines.CoroutineScope

/**
 * Empties the scan cache after a new pattern has been installed: results scanned with the old
 * pattern must not be reused.
 */
class ClearScanCacheAction(private val db: ScanCacheDB) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        db.clearAllTables()
    }
}
