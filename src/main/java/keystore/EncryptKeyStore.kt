package keystore

import com.pelsavio.tmmssuite.database.EncryptKeyDatabase

/**
 * Reads the program's keys by name from the encrypt_key table of the key database (as stored;
 * nothing is decoded here). A key that is missing or cannot be read gives "" or null.
 */
class EncryptKeyStore private constructor() {

    fun getKey(name: String): String? = (EncryptKeyDatabase.dispatcher.value as EncryptKeyDatabase).getEncryptKey(name)

    companion object {
        private val INSTANCE = EncryptKeyStore()

        @JvmStatic
        fun getInstance(): EncryptKeyStore = INSTANCE
    }
}
