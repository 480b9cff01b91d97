/*
 * Scroll view that inflates the debug info layout and fills five text views. They show the scam
 * and social pattern values from AppGlobals.cache, the pattern version from ScanStats, the scan
 * engine's version and the stored FCM registration token. All five views and the social pattern
 * container must be in the layout. They are checked in a fixed order, and the first one missing
 * throws a NullPointerException naming its resource.
 */
package debugmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsavio.mars.marssdk.scan.ScanEngine;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.core2.AppGlobals;
import app.scan.engine.MarsEngineManager;
import app.prefs.AppPrefs;
import app.scan3.ScanStats;

import java.util.HashMap;

public final class RemoteConfigDebugInfoView extends ScrollView {
  public RemoteConfigDebugInfoView(Context context) {
    super(context);
    // Inflated with attachToRoot false and then added explicitly, so the layout root becomes the
    // scroll view's single child.
    View inflate = LayoutInflater.from(context).inflate(R.layout.view_remote_config_debug_info, this, false);
    addView(inflate);
    TextView engineVersionView = (TextView) ViewFinder.findChildViewById(R.id.rc_menu_debug_info_engine_version, inflate);
    if (engineVersionView != null) {
      TextView marsView = (TextView) ViewFinder.findChildViewById(R.id.rc_menu_debug_info_mars, inflate);
      if (marsView != null) {
        TextView scamView = (TextView) ViewFinder.findChildViewById(R.id.rc_menu_debug_info_scam, inflate);
        if (scamView != null) {
          TextView socialView = (TextView) ViewFinder.findChildViewById(R.id.rc_menu_debug_info_social, inflate);
          if (socialView != null) {
            TextView fcmTokenView = (TextView) ViewFinder.findChildViewById(R.id.rc_menu_fcm_registration_token, inflate);
            if (fcmTokenView != null) {
              LinearLayout socialPatternLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.social_pattern_version, inflate);
              // Once every view is found, the social pattern row is hidden (8 is View.GONE)
              // through the scroll view's own findViewById, which reaches the same child now that
              // it is attached.
              if (socialPatternLayout != null) {
                ((LinearLayout) findViewById(R.id.social_pattern_version)).setVisibility(8);
                // Both pattern values are read as strings from the shared cache; a missing key
                // yields null from the map.
                HashMap hashMap = AppGlobals.cache;
                String str = (String) hashMap.get("Scam Pattern");
                String str2 = (String) hashMap.get("Social Pattern");
                String patternVersion = ScanStats.getPatternVersion();
                ScanEngine scanEngine = MarsEngineManager.engine;
                String engineVersion;
                // The engine may not be set; a missing engine and a null version both fall back to
                // the fixed placeholder string.
                if (scanEngine != null) {
                  engineVersion = scanEngine.getEngineVersion();
                } else {
                  engineVersion = null;
                }
                if (engineVersion == null) {
                  engineVersion = "0.000.00";
                }
                // getString returns the given default when no token has been stored.
                String string = AppPrefs.sharedPrefs.getString("fcm_token", "");
                scamView.setText(str);
                socialView.setText(str2);
                marsView.setText(patternVersion);
                engineVersionView.setText(engineVersion);
                fcmTokenView.setText(string);
                return;
              }
              // Each branch from here down reports the view that was not found; getResourceName
              // turns its id into the full resource name for the message.
              int missingId = R.id.social_pattern_version;
              throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            }
            int missingId = R.id.rc_menu_fcm_registration_token;
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
          }
          int missingId = R.id.rc_menu_debug_info_social;
          throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        }
        int missingId = R.id.rc_menu_debug_info_scam;
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
      }
      int missingId = R.id.rc_menu_debug_info_mars;
      throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
    int missingId = R.id.rc_menu_debug_info_engine_version;
    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
  }
}
