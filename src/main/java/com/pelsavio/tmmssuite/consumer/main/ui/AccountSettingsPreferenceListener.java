/*
 * Handles taps on an account settings preference, choosing the action by the mode given at
 * construction. Mode 0 opens the in-app account control page. Any other mode opens, in a browser,
 * the account web address returned by ServiceUtil.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.text.Html;

import com.pelsavio.tmmssuite.service.ServiceUtil;
import app.core2.AppGlobals;

public final class AccountSettingsPreferenceListener implements Preference.OnPreferenceClickListener {
    public final Context page;
    public final int mode;

    public AccountSettingsPreferenceListener(Context page, int mode) {
        this.page = page;
        this.mode = mode;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int i = 0;

        final Context host = page;

        final Context context = host;
        // Only 0 is singled out; every other value, negatives included, takes the browser path.
        switch (mode) {
            case 0:

                context.startActivity(new Intent(context, AccountControlPage.class));
                break;
            default:

                Intent webIntent = new Intent("android.intent.action.VIEW");
                String myAccountUrl = ServiceUtil.getMyAccountUrl(AppGlobals.appContext, false);
                // Html.fromHtml turns HTML entities in the stored address, such as &amp;, back
                // into plain characters before the text is parsed as a Uri.
                CharSequence htmlContent = Html.fromHtml(myAccountUrl);
                webIntent.setData(Uri.parse(htmlContent.toString()));
                webIntent.addCategory("android.intent.category.BROWSABLE");
                // With no activity able to open the link, the failure is only logged and the click
                // still counts as handled.
                try {
                    context.startActivity(webIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning true tells the preference framework that the click was consumed.
        return true;
    }
}
