package app.scan3

/**
 * Rolls back the privacy risk counter of the level (1 low, 2 medium, 3 high) of a removed privacy
 * record; other levels change nothing. No floor is applied, as for the virus count.
 */
class RepackCoroutine(private val privacyRiskLevel: Int) {
    fun run() {
        when (privacyRiskLevel) {
            1 -> ScanStats.setLowPrivacyRiskCount(ScanStats.getLowPrivacyRiskCount() - 1)
            2 -> ScanStats.setMediumPrivacyRiskCount(ScanStats.getMediumPrivacyRiskCount() - 1)
            3 -> ScanStats.setHighPrivacyRiskCount(ScanStats.getHighPrivacyRiskCount() - 1)
        }
    }
}
