/*
 * Shows up to two product offers (name, price and optional detail) taken from the launching
 * intent, and moves a chosen offer on to one of two next steps. onCreate fills each offer card
 * from intent extras and gives each button a listener object that receives this activity.
 * goToMainEntry returns to the main screen and stores the chosen product in pendingProductId and
 * pendingProductType for a delayed task. startLogin sends the user to sign in first, through an
 * OIDC flow, an SSO login screen or the plain login screen. Both static methods take the activity
 * as an argument rather than using an instance.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.expandlist.ClickListenerWrapper;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.sso.AppAuth;
import app.sso.ConfigValueProvider;
import app.task2.TaskRunner;

import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.sso.SsoTokenProvider;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class PurchasePremSupportIntro extends TrackedActivity {

	// ===========================================================
	// Fields
	// ===========================================================

	public final Handler handler = new Handler();
	public NetworkJobManager jobManager = null;

	public TextView placeholderView = null;

	public RelativeLayout itemOneLayout = null;
	public Button itemOneButton = null;
	public TextView itemOneIdView = null;
	public TextView itemOnePriceView = null;
	public TextView itemOneDescView = null;

	public RelativeLayout itemTwoLayout = null;
	public Button itemTwoButton = null;
	public TextView itemTwoIdView = null;
	public TextView itemTwoPriceView = null;
	public TextView itemTwoDescView = null;

	public String firstProductId = null;
	public String secondProductId = null;

	public String firstProductType = null;
	public String secondProductType = null;

    /**
     * Set only by goToMainEntry, just before it posts the delayed task and finishes the activity.
     */
    public String pendingProductId = null;
    public String pendingProductType = null;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.extend_protection_prem_intro);
		getSupportActionBar().setTitle(R.string.premium_intro_title);

        jobManager = NetworkJobManager.getInstance(this);

		Intent intent = getIntent();

		TextView descView = (TextView) findViewById(R.id.tv_buy_prem_intro);
		descView.setText(R.string.premium_intro_content);

		itemOneLayout = (RelativeLayout) findViewById(R.id.rl_intro_item_one_premium);
		itemOneButton = (Button) findViewById(R.id.btn_intro_item_one_premium);
		itemOneIdView = (TextView) findViewById(R.id.tv_intro_item_one_id_premium);
		itemOnePriceView = (TextView) findViewById(R.id.tv_intro_item_one_price_premium);
		itemOneDescView = (TextView) findViewById(R.id.tv_intro_item_one_desc_premium);

		itemTwoLayout = (RelativeLayout) findViewById(R.id.rl_intro_item_two_premium);
		itemTwoButton = (Button) findViewById(R.id.btn_intro_item_two_premium);
		itemTwoIdView = (TextView) findViewById(R.id.tv_intro_item_two_id_premium);
		itemTwoPriceView = (TextView) findViewById(R.id.tv_intro_item_two_price_premium);
		itemTwoDescView = (TextView) findViewById(R.id.tv_intro_item_two_desc_premium);

		placeholderView = (TextView) findViewById(R.id.tv_intro_place_holder);

		// All three views start hidden. The cards are then shown or removed below, while the
		// placeholder stays hidden in this method.
		itemOneLayout.setVisibility(View.INVISIBLE);
		itemTwoLayout.setVisibility(View.INVISIBLE);
		placeholderView.setVisibility(View.INVISIBLE);

		firstProductId = intent.getStringExtra("FIRST_PREMIUM_PRODUCT_ID");
		secondProductId = intent.getStringExtra("SECOND_PREMIUM_PRODUCT_ID");

		firstProductType = intent.getStringExtra("FIRST_PREMIUM_TYPE");
		secondProductType = intent.getStringExtra("SECOND_PREMIUM_TYPE");

		TmmsLogger2.debugMessage("mFirstProductId " + firstProductId);
		TmmsLogger2.debugMessage("mSecondProductId " + secondProductId);

		// "NO_PRODUCT_INFO" marks an empty slot. GONE also takes the card out of the layout, where
		// INVISIBLE would leave a blank gap.
		if(firstProductId.equals("NO_PRODUCT_INFO")) {
			itemOneLayout.setVisibility(View.GONE);
		}
		else {
			itemOneLayout.setVisibility(View.VISIBLE);
			itemOneIdView.setText(intent.getStringExtra("FIRST_PREMIUM_NAME"));
			itemOnePriceView.setText(intent.getStringExtra("FIRST_PREMIUM_PRICE"));
			String detail = intent.getStringExtra("FIRST_PREMIUM_DETAIL");
			// A missing extra and the literal text "null" (in any case) both hide the description
			// line instead of printing it.
			if(detail != null && !detail.equalsIgnoreCase("null")) {
				itemOneDescView.setText(detail);
			}
			else {
				itemOneDescView.setVisibility(View.GONE);
			}
		}

		if(secondProductId.equals("NO_PRODUCT_INFO")) {
			itemTwoLayout.setVisibility(View.GONE);
		}
		else {
			itemTwoLayout.setVisibility(View.VISIBLE);
			itemTwoIdView.setText(intent.getStringExtra("SECOND_PREMIUM_NAME"));
			itemTwoPriceView.setText(intent.getStringExtra("SECOND_PREMIUM_PRICE"));
			String detail = intent.getStringExtra("SECOND_PREMIUM_DETAIL");
			if(detail != null && !detail.equalsIgnoreCase("null")) {
				itemTwoDescView.setText(detail);
			}
			else {
				itemTwoDescView.setVisibility(View.GONE);
			}
		}

		// The two buttons get different listener classes. Each listener is wrapped in
		// ClickListenerWrapper and given this activity.
		itemOneButton.setOnClickListener(new ClickListenerWrapper(new PurchaseIntroClickListener(PurchasePremSupportIntro.this)));
		itemTwoButton.setOnClickListener(new ClickListenerWrapper(new PremiumSupportClickListener(PurchasePremSupportIntro.this)));
	}

	// ===========================================================
	// Methods
	// ===========================================================

    public static void goToMainEntry(PurchasePremSupportIntro activity, String productId, String productType) {
        // from_page 104 tells the main entry where the user came from; startLogin sends the same
        // value to the login screens.
        Intent mainIntent = new Intent(activity, TmmsSuiteComMainEntry.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        mainIntent.putExtra("from_page", 104);
        activity.startActivity(mainIntent);
        // The choice is stored on the activity before the task is posted. The 500 ms delay means
        // the task runs after startActivity and finish have already been issued.
        activity.pendingProductId = productId;
        activity.pendingProductType = productType;

        activity.handler.postDelayed(new TaskRunner(activity, 27), 500L);

        // finish is called at once, but the handler still holds the posted task, so the task runs
        // half a second later while the activity is finishing.
        activity.finish();
    }

    public static void startLogin(PurchasePremSupportIntro activity, String productId, String productType) {
		// The OIDC path leaves everything to AppAuth with request code 254 and passes none of the
		// product details. Only the other path forwards productId and productType.
		if (AppAuth.shouldUseOidc()) {
			FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(true);
			AppAuth.startAuthFlow(activity, null, 0, null,
					null, null, null, 254);
		} else {
			FireBaseTracker.getInstance(AppGlobals.appContext).trackAuthMethodType(false);
			Intent intent = new Intent();
			Context context = AppGlobals.appContext;
			String tag = ConfigValueProvider.TAG;

			// Starts true. It is cleared only when neither this app's SSO token provider nor any
			// matching provider of another app yields a non-empty token.
			boolean hasSsoToken = true;
			Cursor cursor = context.getContentResolver().query(SsoTokenProvider.tokenUri, new String[]{"token"}, null, null, null);
			// A labelled block, so that a token found in another app can leave through break
			// ssoCheck and skip the line that sets hasSsoToken to false.
			ssoCheck: {
				String token;
				// A token counts only when the first row exists and its "token" column is neither
				// null nor empty.
				if (cursor.moveToNext() && (token = cursor.getString(cursor.getColumnIndex("token"))) != null
						&& !token.equals("")) {
					cursor.close();
				} else {
					// Look for an SSO token offered by another installed app signed with the same certificate
					try {
						PackageManager packageManager = context.getPackageManager();
						for (PackageInfo packageInfo : packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)) {
							ProviderInfo[] providers = packageInfo.providers;
							if (providers != null
									&& packageManager.checkSignatures(context.getPackageName(), packageInfo.packageName)
											== PackageManager.SIGNATURE_MATCH) {
								for (ProviderInfo provider : providers) {
									String authority = provider.authority;
									// An authority qualifies only if it contains "trend", ends
									// with ".provider.sso" and does not contain "tmmspersonal";
									// its /token path is then queried.
									if (authority != null && authority.contains("trend")
											&& provider.authority.endsWith(".provider.sso")
											&& !provider.authority.contains("tmmspersonal")) {
										Uri uri = Uri.parse("content://" + provider.authority + "/token");
										Cursor otherCursor = context.getContentResolver()
												.query(uri, new String[]{"token"}, null, null, null);
										if (otherCursor != null) {
											if (otherCursor.moveToNext()) {
												String otherToken = otherCursor.getString(otherCursor.getColumnIndex("token"));
												TmmsLogger2.debugTagged(tag, "check SSO from " + uri.toString());
												if (!TextUtils.isEmpty(otherToken)) {
													// The first non-empty token found is saved as this
													// app's own SSO token, and the search stops there.
													ConfigValueProvider.saveSsoToken(context, otherToken);
													break ssoCheck;
												}
											}
											otherCursor.close();
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// Any failure while scanning packages or providers is logged and treated
						// as "no token", so the flow falls through to the plain Login screen.
						TmmsLogger2.errorTagged(tag, "SSO status error");
						e.printStackTrace();
					}
					hasSsoToken = false;
				}
			}

        // Example: the own provider is empty but a matching app returns a token, so hasSsoToken
        // stays true and SsoLoginActivity opens. With no token anywhere, Login opens.
        intent.setClass(activity, hasSsoToken ? SsoLoginActivity.class : Login.class);
        intent.putExtra("from_page", 104);
			
			intent.putExtra("productID", productId);
			intent.putExtra("productType", productType);
        
        // If starting from the activity throws, the launch is retried once with
        // FLAG_ACTIVITY_NEW_TASK; a second failure is not caught.
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
		}
	}

}
