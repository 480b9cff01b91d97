package app.monitor;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Backed by the "mode_manager" store.
 */
public final class ModeStore extends androidx.appcompat.view.menu.e_2 {
  public ModeStore(Context paramContext) {
    super(paramContext, "mode_manager");
  }
  
  /**
   * The value is written straight to the MMKV instance behind this store.
   */
  public final void setCurrentActionType(String paramString) {
    MMKV mMKV = (MMKV)this.b;
    mMKV.putString("current_action_type", paramString);
  }
}
