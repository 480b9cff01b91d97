/*
 * Clickable text span that opens the CallBlock privacy policy page, found through the account URL
 * lookup, and draws the link without an underline.
 */
package app.callblock.listeners;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.common2.AccountUtils;
import app.core2.AppGlobals;
import app.icon.AppUtils;

public final class PrivacyPolicySpan extends ClickableSpan {
    @Override
    public void onClick(View view) {
        Context context = AppGlobals.appContext;
        // The app-wide context serves both the URL lookup and opening the page, so the span needs
        // no context of its own.
        AppUtils.openUrl(context, AccountUtils.getUrl(context, "CallBlock", "PelsaVioPrivacyPolicy"));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Link colour and other superclass styling stay; only the underline is turned off.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
