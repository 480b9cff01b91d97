/*
 * Click handler for the license status debug screen, with its mode fixed by the constructor used:
 * (owner, gson) gives mode 0 and (gson, owner) gives mode 1. Mode 0 appends a timestamped
 * notification type, built from the type spinner's selection, to the owner's list. It then shows
 * the whole list as JSON in the history text and posts a job on the history scroll view. Mode 1
 * only shows a short toast.
 */
package debugmenu;

import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmssuite.debug.LicenseStatusDebug;
import com.pelsavio.tmmssuite.license.IAPNotificationType;

import app.core2.AppGlobals;

import app.applock.lockscreen.CallbackRunner;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

public final class LicenseActionClickListener implements View.OnClickListener {
  public final int mode;
  public final Gson gson;
  public final LicenseStatusDebug owner;

  public LicenseActionClickListener(LicenseStatusDebug licenseStatusDebug, Gson gson) {
    this.mode = 0;
    this.owner = licenseStatusDebug;
    this.gson = gson;
  }

  public final void onClick(View view) {
    int mode = this.mode;
    LicenseStatusDebug licenseStatusDebug = this.owner;
    switch (mode) {
      case 0:
        int selection = LicenseStatusDebug.initialSelection;
        RuntimeHelpers.j(licenseStatusDebug, "this$0");
        ArrayList types = licenseStatusDebug.types;
        long currentTimeMillis = System.currentTimeMillis();
        LicenseStatusDebugBinding binding = licenseStatusDebug.binding;
        // Upper-casing with Locale.ROOT keeps the result independent of the device locale; a
        // selection "renewed" becomes "SUBSCRIPTION_RENEWED".
        String upperCase = ("SUBSCRIPTION_" + ((Spinner) binding.typeSpinner).getSelectedItem()).toUpperCase(Locale.ROOT);
        RuntimeHelpers.i(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
        types.add(new IAPNotificationType(currentTimeMillis, upperCase));
        ((TextView) binding.historyText).setText(this.gson.toJson(types));
        ((ScrollView) binding.historyScroll).post(new CallbackRunner(licenseStatusDebug, 7));
        return;
      default:
        int defaultSelection = LicenseStatusDebug.initialSelection;
        RuntimeHelpers.j(licenseStatusDebug, "this$0");
        Toast.makeText(AppGlobals.appContext, "Not available for non-debug builds.", 0).show();
        return;
    }
  }

  public LicenseActionClickListener(Gson gson, LicenseStatusDebug licenseStatusDebug) {
    this.mode = 1;
    this.gson = gson;
    this.owner = licenseStatusDebug;
  }
}
