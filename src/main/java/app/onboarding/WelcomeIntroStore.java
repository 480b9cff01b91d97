/*
 * Holds the welcome_intro MMKV instance, set once in the static initializer, and exposes the
 * is_main_ui_shown boolean with false as its default.
 */
package app.onboarding;

import com.tencent.mmkv.MMKV;

public abstract class WelcomeIntroStore {

    public static final MMKV store;

    public static boolean mainUiShownFlag;

    static {
        MMKV mmkv = MMKV.x("welcome_intro");
        com.google.gson.internal.bind.RuntimeHelpers.g(mmkv);
        store = mmkv;
    }

    public static final boolean isMainUiShown() {
        return store.d("is_main_ui_shown", false);
    }

}
