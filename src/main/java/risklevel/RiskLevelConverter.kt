package risklevel

/**
 * Turns the protection level setting into the lowest privacy risk level (1 low .. 3 high) that is
 * reported: level 1 reports risks 1-3, level 2 risks 2-3, level 3 only risk 3.
 */
object RiskLevelConverter {
    @JvmStatic
    fun toThreshold(protectionLevel: Int): Int = when {
        protectionLevel <= 1 -> 1
        protectionLevel >= 3 -> 3
        else -> 2
    }

    /** The protection level's name as the settings log shows it. */
    @JvmStatic
    fun levelName(protectionLevel: Int): String = when (toThreshold(protectionLevel)) {
        1 -> "low"
        3 -> "high"
        else -> "normal"
    }
}
