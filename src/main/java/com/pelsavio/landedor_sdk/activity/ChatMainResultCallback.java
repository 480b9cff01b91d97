/*
 * Hands an activity result to one of three ChatMainActivity permission handlers, picked by the
 * code given at construction, passing the activity and the result cast to a Map.
 */
package com.pelsavio.landedor_sdk.activity;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class ChatMainResultCallback implements ActivityResultCallback {
  public final int callbackType;
  public final ChatMainActivity activity;

  public ChatMainResultCallback(ChatMainActivity chatMainActivity, int i) {
    this.callbackType = i;
    this.activity = chatMainActivity;
  }

  @Override // androidx.activity.result.ActivityResultCallback
  public final void onActivityResult(Object obj) {
    int i = this.callbackType;
    ChatMainActivity chatMainActivity = this.activity;
    // 0 means camera and 1 album; any other value means video, and a result that is not a Map
    // throws ClassCastException in every branch.
    switch (i) {
      case 0:
        ChatMainActivity.handleCameraPermissionResult(chatMainActivity, (Map) obj);
        break;
      case 1:
        ChatMainActivity.handleAlbumPermissionResult(chatMainActivity, (Map) obj);
        break;
      default:
        ChatMainActivity.handleVideoPermissionResult(chatMainActivity, (Map) obj);
        break;
    }
  }
}
