package landedor;

import android.util.Log;

import com.pelsavio.landedor_sdk.VersionInfo;
import com.pelsavio.landedor_sdk.manager.LandeDorManager;

public abstract class LandeDorUtil {
    public static EntryShowListener listener;
    public static final String version = VersionInfo.getFullVerString();

    static {
        // The SDK's calls back into the program (the entry check's answer among them) reach this handler.
        LandeDorManager.getInstance().setASInteractHandler(new LandeDorCallbackHandler());
    }

    public static void checkEntryShow(EntryShowListener entryShowListener) {
        // Stored before the check so that a callback delivered during the call finds it. SDK
        // failures, including Errors, are logged and swallowed.
        listener = entryShowListener;
        try {
            LandeDorManager.getInstance().checkLandedorEntryShow();
        } catch (Error | Exception e) {
            Log.e("LandeDorUtil", "checkLandedorEntryShow error", e);
        }
    }
}
