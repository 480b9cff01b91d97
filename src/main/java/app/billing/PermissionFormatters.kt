package app.billing

/** Text forms of permission names for reports. */
object PermissionFormatters {
    /** A permission's short name: "android.permission.READ_CONTACTS" gives "READ_CONTACTS". */
    @JvmField
    val NAME: (String) -> CharSequence = { it.substringAfterLast('.') }
}
