/*
 * Click handler for the welcome screen's legal links, picked by linkType: 0 terms of use, 1
 * privacy, 2 a fixed personal data handling page, and any other value a data collection page. Each
 * case builds an ACTION_VIEW intent for the link and starts it; when no app can open it,
 * ActivityNotFoundException is printed and ignored, so the tap does nothing.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.login.ui.WelcomeActivity;

import app.common2.AccountUtils;

/**
 * Opens the legal links of the welcome screen: terms of use, privacy and data handling.
 */
public final class WelcomeLinkClickListener implements View.OnClickListener {
    /**
     * Set once per listener; any value outside 0 to 2 falls to the data collection link.
     */
    public final int linkType;
    public final WelcomeActivity activity;

    public WelcomeLinkClickListener(final WelcomeActivity activity, final int linkType) {
        this.linkType = linkType;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final int action = this.linkType;
        final WelcomeActivity context = this.activity;

        switch (action) {
            case 0:
                // Term of use.
                context.getClass();
                final Intent intent3 = new Intent(android.content.Intent.ACTION_VIEW);
                intent3.setData(Uri.parse(AccountUtils.getTermsUrl(context)));
                try {
                    context.startActivity(intent3);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                // Privacy policy.
                context.getClass();
                final Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(AccountUtils.getPrivacyUrl(context)));
                try {
                    context.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                // Personal data handling page in Japan.
                context.getClass();
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // This address is fixed in code, while the other links are built by AccountUtils
                // from the activity.
                intent.setData(Uri.parse("https://www.vendor.example/ja_jp/about/legal/privacy-policy/handling.html"));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            default:
                // LGL Data Collection
                context.getClass();
                final Intent intent4 = new Intent(Intent.ACTION_VIEW);
                // The data collection link is looked up with the keys GDPR and LGLDataCollect.
                intent4.setData(Uri.parse(AccountUtils.getUrl(context, "GDPR", "LGLDataCollect")));
                try {
                    context.startActivity(intent4);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
