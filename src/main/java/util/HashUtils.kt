/*
 * Helper functions that build strings from text and numbers, map small integer codes starting at 1
 * to names, keys, ids or flags, and compute two arithmetic values. The functions share no state
 * and can be called in any order. On an unlisted code, the mapping functions behave in one of two
 * ways: some return the four-letter text "null", and others throw NullPointerException, so callers
 * of the second kind must pass only listed codes.
 */
package util

/** Concatenates a string, an int, another string and another int. */
fun concatMixed(prefix: String, first: Int, separator: String, second: Int): String {
    val sb = StringBuilder(prefix)
    sb.append(first)
    sb.append(separator)
    sb.append(second)
    return sb.toString()
}

/** Appends a long to a string. */
fun concatLong(text: String, value: Long): String {
    val sb = StringBuilder(text)
    sb.append(value)
    return sb.toString()
}

/** Concatenates three strings. */
fun concat3(first: String, second: String, third: String): String {
    return first + second + third
}

/** Concatenates four strings. */
fun concat4(first: String, second: String, third: String, fourth: String): String {
    val sb = StringBuilder(first)
    sb.append(second)
    sb.append(third)
    sb.append(fourth)
    return sb.toString()
}

/** Begins a new string builder holding the supplied text. */
fun newBuilder(text: String): StringBuilder {
    // The builder is returned still open, so the caller can keep appending to it before calling
    // toString.
    return StringBuilder().append(text)
}

/** Starts a StringBuilder with a string, a long and another string and returns it. */
fun appendLongBuilder(prefix: String, value: Long, suffix: String): StringBuilder {
    // For example, ("id=", 42L, ";") gives a builder holding "id=42;".
    return StringBuilder(prefix).append(value).append(suffix)
}

/**
 * Codes 1 to 7 map to step names; any other code, including 0, gives the text "null" rather than a
 * null reference.
 */
fun permissionStepName(step: Int): String = when (step) {
    1 -> "APP_PRIVACY_EXPIRED"
    2 -> "ALLOW_PERMISSIONS"
    3 -> "DIRECT_STORAGE_PERMISSION"
    4 -> "PRE_INSTALL"
    5 -> "PRE_INSTALL_EXPIRED"
    6 -> "TRUST_APPS"
    7 -> "TRUST_APPS_EXPIRED"
    else -> "null"
}

/**
 * Codes 1 to 8 map to names; any other code gives the text "null".
 */
fun constraintName(constraint: Int): String = when (constraint) {
    1 -> "UNKNOWN"
    2 -> "HORIZONTAL_DIMENSION"
    3 -> "VERTICAL_DIMENSION"
    4 -> "LEFT"
    5 -> "RIGHT"
    6 -> "TOP"
    7 -> "BOTTOM"
    8 -> "BASELINE"
    else -> "null"
}

/**
 * Codes 1 to 4 map to 10, 20, 45 and 51.
 */
fun fileProtoCodeId(kind: Int): Int = when (kind) {
    1 -> 10
    2 -> 20
    3 -> 45
    4 -> 51
    else -> throw NullPointerException()
}

/**
 * True only for codes 4 and 5; codes 1 to 3 give false.
 */
fun versionFlag(version: Int): Boolean = when (version) {
    1 -> false
    2 -> false
    3 -> false
    4 -> true
    5 -> true
    else -> throw NullPointerException()
}

/**
 * Codes 1 to 28 map to standard Java system property names, which can be passed to
 * System.getProperty.
 */
fun systemPropertyKey(property: Int): String = when (property) {
    1 -> "java.version"
    2 -> "java.vendor"
    3 -> "java.vendor.url"
    4 -> "java.home"
    5 -> "java.vm.specification.version"
    6 -> "java.vm.specification.vendor"
    7 -> "java.vm.specification.name"
    8 -> "java.vm.version"
    9 -> "java.vm.vendor"
    10 -> "java.vm.name"
    11 -> "java.specification.version"
    12 -> "java.specification.vendor"
    13 -> "java.specification.name"
    14 -> "java.class.version"
    15 -> "java.class.path"
    16 -> "java.library.path"
    17 -> "java.io.tmpdir"
    18 -> "java.compiler"
    19 -> "java.ext.dirs"
    20 -> "os.name"
    21 -> "os.arch"
    22 -> "os.version"
    23 -> "file.separator"
    24 -> "path.separator"
    25 -> "line.separator"
    26 -> "user.name"
    27 -> "user.home"
    28 -> "user.dir"
    else -> throw NullPointerException()
}

/**
 * Codes 1 to 6 map to keys; any other code throws.
 */
fun metricKey(metric: Int): String = when (metric) {
    1 -> "_fstec"
    2 -> "_fsntc"
    3 -> "_tsns"
    4 -> "_fr_tot"
    5 -> "_fr_slo"
    6 -> "_fr_fzn"
    else -> throw NullPointerException()
}

/**
 * Codes 1 to 6 map to keys; any other code throws.
 */
fun sessionKey(key: Int): String = when (key) {
    1 -> "_as"
    2 -> "_astui"
    3 -> "_astfd"
    4 -> "_asti"
    5 -> "_fs"
    6 -> "_bs"
    else -> throw NullPointerException()
}

/**
 * True for codes 2, 4 and 5; false for 1 and 3.
 */
fun isCounterActive(counter: Int): Boolean = when (counter) {
    1 -> false
    2 -> true
    3 -> false
    4 -> true
    5 -> true
    else -> throw NullPointerException()
}

/**
 * Returns 1 and 2 unchanged and throws on anything else, so it acts as a range check.
 */
fun serviceStateId(state: Int): Int = when (state) {
    1 -> 1
    2 -> 2
    else -> throw NullPointerException()
}

fun clockName(clock: Int): String = when (clock) {
    1 -> "BASE"
    2 -> "REALTIME"
    else -> throw NullPointerException()
}

/**
 * Example: x 10, translateX 2, scaleX 3, pivotX 1 gives (10 - 2) * 3 + 1 = 25.
 */
fun preScale(x: Float, translateX: Float, scaleX: Float, pivotX: Float): Float {
    return (x - translateX) * scaleX + pivotX
}

// Adds [offset] to the hash code of [text] and multiplies the sum by [multiplier].
fun hash(text: String, offset: Int, multiplier: Int): Int {
    // Int arithmetic wraps on overflow; "a".hashCode() is 97, so offset 3 and multiplier 31 give
    // 3100.
    return (text.hashCode() + offset) * multiplier
}

/** Does nothing. */
fun noOp() {
}

/**
 * Codes 1 to 6 map to names; others give the text "null".
 */
fun executionStateName(state: Int): String = when (state) {
    1 -> "INITIALIZE"
    2 -> "RESOURCE_CACHE"
    3 -> "DATA_CACHE"
    4 -> "SOURCE"
    5 -> "ENCODE"
    6 -> "FINISHED"
    else -> "null"
}

/**
 * Codes 1 to 4 map to names; others give the text "null".
 */
fun powerStateName(state: Int): String = when (state) {
    1 -> "OFF"
    2 -> "STARTING"
    3 -> "ON"
    4 -> "STOPPING"
    else -> "null"
}
