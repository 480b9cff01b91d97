package keys

import com.pelsavio.tmmssuite.database.EncryptKeyDatabase

/**
 * The keys the application reads from the key store at start, kept for the classes that encrypt
 * with them (PreferenceHelper, SharedFileControl, the about page, the AES helper, the web threat
 * protection DES key).
 */
object EncryptKeyRepository {
    /** The key database, opened on first read. */
    @JvmField
    val configLazy: Lazy<Any> = lazy { (EncryptKeyDatabase.dispatcher.value as EncryptKeyDatabase) }

    @JvmField
    var preferenceHelperKey: String? = null

    @JvmField
    var sharedFileControlKey: String? = null

    @JvmField
    var aboutPageKey: String? = null

    @JvmField
    var aesEncryptionKey: String? = null

    @JvmField
    var wtpDesKey: ByteArray? = null
}
