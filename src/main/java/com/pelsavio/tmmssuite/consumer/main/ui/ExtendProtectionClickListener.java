/*
 * Handles every click on the ExtendProtection screen, and the action code given at construction
 * decides what the click does. Codes 0 and 1 open the account URLs. Code 2 reveals the buy
 * options. Code 3 opens premium support or its purchase intro. Code 4 starts a login check. Code 5
 * opens key entry. Any other code goes to login or to LicenseExtend. The listener works only
 * through the ExtendProtection instance it holds, reading its views and SKU rows and writing its
 * pendingAction and isInitialized fields. ExtendProtectionResultHandler later reads isInitialized
 * when the login result arrives.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.sso.AppAuth;
import app.sso.ConfigValueProvider;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.ui.fraud.SymeNixAlertBinding;
import app.icon.AppUtils;
import app.common2.AccountUtils;

import java.util.ArrayList;

public final class ExtendProtectionClickListener implements View.OnClickListener {
    /**
     * Fixed for the life of the listener, so each button gets its own instance with its own code.
     */
    public final int action;
    public final ExtendProtection protection;

    public ExtendProtectionClickListener(ExtendProtection protection, int action ) {
        this.action = action;
        this.protection = protection;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (action) {

            case 0: {
                intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW on the parsed URL leaves the choice of handling app to the system;
                // code 1 does the same with the secondary URL.
                intent.setData(Uri.parse(AccountUtils.getPrimaryUrl(protection)));
                protection.startActivity(intent);
                break;
            }

            case 1: {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AccountUtils.getSecondaryUrl(protection)));
                protection.startActivity(intent);
                break;
            }

            case 2: {
                // This is one-way: this listener has no branch that hides the buy items or shows
                // the expand button again.
                protection.binding.expandButton.setVisibility(View.GONE);
                protection.buyItemsLayout.setVisibility(View.VISIBLE);
                break;
            }

            case 3: {
                // The tag is unboxed from Integer, so it must be set before the button can be
                // clicked; any value other than 1 takes the purchase-intro path.
                if ((Integer) protection.binding.premiumSupportButton.getTag() == 1) {
                    // Tag 1: open the premium support web page directly.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(protection.getResources().getString(R.string.premium_support_url)));
                } else {
                    intent = new Intent(protection, PurchasePremSupportIntro.class);

                    // count records how many selected rows have been copied, so only the first two
                    // selected rows reach the intent. For example, if rows 1, 3 and 4 are
                    // selected, row 1 fills the FIRST_ extras, row 3 fills the SECOND_ extras and
                    // row 4 is skipped. With no row selected, the intro starts with no product
                    // extras.
                    int count = 0, len = protection.skuViews.length;
                    for (int i = 0; i < len; i++) {
                        SymeNixAlertBinding skuView = protection.skuViews[i];
                        if (!(Boolean) skuView.selected) {
                            continue;
                        }

                        if (count == 0) {
                            // first item
                            String sku = (String) skuView.productId;
                            intent.putExtra("FIRST_PREMIUM_PRODUCT_ID", sku);
                            intent.putExtra("FIRST_PREMIUM_NAME", (String) skuView.productName);
                            // The price sent is the text currently shown in the row's TextView,
                            // not a value recomputed here.
                            intent.putExtra("FIRST_PREMIUM_PRICE", ((TextView) skuView.priceText).getText());
                            intent.putExtra("FIRST_PREMIUM_DETAIL", (String) skuView.priceDetail);
                            intent.putExtra("FIRST_PREMIUM_TYPE", (String) skuView.iapProductType);

                            count++;
                        } else if (count == 1) {
                            // second item
                            String sku = (String) skuView.productId;
                            intent.putExtra("SECOND_PREMIUM_PRODUCT_ID", sku);
                            intent.putExtra("SECOND_PREMIUM_NAME", (String) skuView.productName);
                            intent.putExtra("SECOND_PREMIUM_PRICE", ((TextView) skuView.priceText).getText());
                            intent.putExtra("SECOND_PREMIUM_DETAIL", (String) skuView.priceDetail);
                            intent.putExtra("SECOND_PREMIUM_TYPE", (String) skuView.iapProductType);
                            count++;

                        } else {
                            continue;
                        }
                    }
                }

                protection.startActivity(intent);
                break;
            }

            case 4: {
                boolean isLogin = false;

                // Without a network only the dialog is shown, and isInitialized is left as it was.
                if (!AppUtils.isNetworkAvailable(protection)) {
                    protection.showDialog(10031);
                } else {
                    String clientToken = ConfigValueProvider.getClientToken(protection.getApplicationContext());
                    ArrayList accountList = ConfigValueProvider.getAccountList(protection.getApplicationContext());
                    // A stored client token wins over saved accounts. Progress is shown and
                    // pendingAction records code 4 before the credential query starts, so the
                    // screen knows which action the result belongs to.
                    if (!clientToken.equals("")) {
                        isLogin = true;
                        protection.showProgress(false);
                        protection.pendingAction = 4;
                        protection.networkJobManager.startQueryCredentialWithClientToken(clientToken, "com.pelsavio.tmmssuite.QueryCredentialFromExtentProtection.succ");
                    } else if (!accountList.isEmpty()) {
                        // With no token but at least one saved account, the SSO login page opens
                        // instead.
                        isLogin = true;
                        SsoLoginActivity.launchForPage(105, protection);
                    } else {
                        // With neither a token nor saved accounts, nothing is launched and isLogin
                        // stays false.
                        String loginTag = Login.TAG;
                        isLogin = false;
                    }
                }
                // The flag is set only when a query or the SSO page was started.
                // ExtendProtectionResultHandler kind 0 uses it to return RESULT_OK and finish,
                // then clears it.
                if (isLogin) {
                    protection.isInitialized = true;
                }
                break;

            }

            case 5: {
                // from_page 110 is the same value LicenseExtendJsBridge sends when it opens
                // InputAKActivity.
                intent = new Intent(protection, InputAKActivity.class);
                intent.putExtra("from_page", 110);
                protection.startActivity(intent);

                break;
            }
            default: {
                // Users who are not logged in are sent to sign in first; users who are logged in
                // go straight to LicenseExtend.
                if (!protection.networkJobManager.isLogin()) {


                    TmmsLogger2.debugTagged(ExtendProtection.TAG, "User need sign for buy now");

                    app.common.AppUtils.trackLoginTrigger(protection, "fromPurchaseOnline");

                    // The tracker is given true on the OIDC path and false on the Login-activity
                    // path, so it records the method actually used.
                    if (AppAuth.shouldUseOidc()) {
                            FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(true);
                            AppAuth.startAuthFlow(protection, null, 0, null, null, null, null, 254);
                    } else {
                        FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(false);
                        intent = new Intent();
                        intent.setClass(protection, Login.class);
                        intent.putExtra("from_page", 106);
                        // If the first start throws, it is retried once with
                        // FLAG_ACTIVITY_NEW_TASK; a second failure is not caught.
                        try {
                            protection.startActivity(intent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            protection.startActivity(intent);
                        }
                    }
        } else {
            intent = new Intent();
            intent.setClass(protection, LicenseExtend.class);
            protection.startActivity(intent);
        }

                  break;
            }
        }
    }


}
