package account

import android.content.Context
import com.pelsavio.tmmssuite.service.PreferenceHelper

/** Reads the auth key the app keeps for automatic sign-in. */
object AuthKeyStore {
    @JvmStatic
    fun read(context: Context): String? = PreferenceHelper.getInstance(context).authKey()
}
