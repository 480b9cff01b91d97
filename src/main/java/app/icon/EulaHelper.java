package app.icon;

import android.content.Context;

import com.pelsavio.tmmssuite.service.PreferenceHelper;

/**
 * Whether the user accepted the EULA (kept by PreferenceHelper).
 */
public final class EulaHelper {
    private EulaHelper() {
    }

    public static boolean isEulaAccepted(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceHelper.getInstance(context).getEulaAccepted();
    }
}
