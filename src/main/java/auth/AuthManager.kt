package auth

import com.tencent.mmkv.MMKV

/**
 * The sign-in state the application keeps: the auth handler it installs at start and the store of
 * sign-in flags (such as is_hashed_pwd_ext_previous).
 */
object AuthManager {
    @JvmField
    @Volatile
    var handler: Any? = null

    @JvmField
    val store: MMKV = MMKV.x("auth_manager")
}
