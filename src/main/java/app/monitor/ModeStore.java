/*
 * Keeps mode-wide state in an MMKV store named "mode_manager". Boolean flags go through the
 * inherited encode and decode, and the current action type is stored as a string.
 */
package app.monitor;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public final class ModeStore extends androidx.appcompat.view.menu.NamedMmkvStore {
  /** The MMKV instance behind this store (the inherited mmkvStore). */
  public final Object mmkv;

  public ModeStore(Context paramContext) {
    super(paramContext, "mode_manager");
    // This reads mmkvStore after super has set it up, so both fields hold the same instance.
    this.mmkv = this.mmkvStore;
  }

  public final void setFlag(String key, boolean value) {
    encodeBool(key, value);
  }

  public final boolean getFlag(String key, boolean defaultValue) {
    return decodeBool(key, defaultValue);
  }

  public final void putBoolean(String key, boolean value) {
    encodeBool(key, value);
  }
  
  public final void setCurrentActionType(String paramString) {
    MMKV mMKV = (MMKV)this.mmkvStore;
    mMKV.putString("current_action_type", paramString);
  }
}
