package app.zenderen

/**
 * The scan notification's condition for each notification type: type 1 (threats found) is
 * condition 1, type 2 (nothing found) condition 2. Index is type - 1.
 */
object NotificationTypeMapping {
    @JvmField
    val NOTIFICATION_TYPE_VALUES = intArrayOf(1, 2)
}
