package patternconfig

/**
 * Where the scan engine keeps and fetches its patterns: the data path, the pattern server and its
 * credentials, and the engine's server and credentials.
 */
class MarsPatternConfig(
    @JvmField val dataPath: String?,
    @JvmField val patternUrl: String?,
    @JvmField val patternUser: String?,
    @JvmField val patternPwd: String?,
    @JvmField val serverUrl: String?,
    @JvmField val serverUser: String?,
    @JvmField val serverPwd: String?
)
