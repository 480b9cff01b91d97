/*
 * Receives the Play install-referrer callback, reads the referrer string and parses it into
 * name/value pairs. The pairs are stored in several MMKV stores and drive activation-related
 * state. A Base64 AES value under "p" can carry an activation token and an account email, while
 * "caid", "access_token" and "consumer_account_id" go to PreferenceHelper. A plain "account" pair
 * can prefill the sign-in email. The flow ends by reporting a summary to FireBaseTracker and
 * marking first launch as handled. The caller must assign referrerClient before the setup callback
 * fires, because that callback reads from it and then always closes it.
 */
package com.pelsavio.tmmssuite.tracker;

import android.util.Base64;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.crypto.MarsKeyCipher;
import app.util.LogHelper;
import app.prefs.AppPrefs;
import app.providers.ServiceProviders;
import app.prefs.InstallConversionStore;
import app.storage.MMKVPrefs;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PlayReferrerListener implements InstallReferrerStateListener {

	public final static kotlin.Lazy referrerLazy = kotlin.LazyKt.lazy(ServiceProviders.referralStoreFactory);
	/**
	 * Only these keys get per-key handling, and they are handled in this order. Each value present
	 * is also copied into AppPrefs under its own name.
	 */
	public static final String[] utmKeys = new String[]{"utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign", "event_id", "p", "access_token", "consumer_account_id", "caid", "SP"};

	/**
	 * The callback reads the referrer through this client and ends its connection in finally, so
	 * one client serves exactly one setup callback.
	 */
	public InstallReferrerClient referrerClient;

	public static void parseReferrerUrl(String url) {
		LogHelper.logInt("referer url length: ", url != null ? url.length() : 0, "PlayClientReferrer");
        // A null or empty referrer returns here without clearing is_first_launch, unlike both the
        // parse-error path and the normal end.
        if (url == null || url.length() == 0)
            return;

        // Decoding is attempted only when a '%' is present. A malformed escape throws
        // IllegalArgumentException and parsing continues on the raw string. An unsupported
        // encoding ends parsing after marking first launch done.
        if (kotlin.text.StringsKt.contains(url, "%", false)) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch(IllegalArgumentException e) {
                TmmsLogger2.debugTagged("PlayClientReferrer", "string just contains %, no need decode");
            } catch (UnsupportedEncodingException e) {
                TmmsLogger2.debugTagged("PlayClientReferrer", "string encoding unsupported");
                // update is_first_launch = false if parse error.
                AppPrefs.getInstance().encode("is_first_launch", false);
                return;
            }
        }
        String s = url;
        HashMap hashmap = new HashMap();

        TmmsLogger2.verboseTagged("PlayClientReferrer", "In parseURLParameters, s length = " + s.length());
        // A limit of 0 means no limit: "utm_source=a&x&p=b" yields three pairs.
        List<String> list = kotlin.text.StringsKt.split(s, new String[]{"&"}, false, 0);

        TmmsLogger2.verboseTagged("PlayClientReferrer", "length = " + list.size());
        for (String pair : list) {
			// A limit of 2 keeps any later '=' inside the value, so "p=ab==" becomes key "p" and
			// value "ab==", which keeps Base64 padding intact.
			List<String> listNameValue = kotlin.text.StringsKt.split(pair, new String[]{"="}, false, 2);
			if (listNameValue.size() > 1) {
				hashmap.put(listNameValue.get(0), listNameValue.get(1));
				TmmsLogger2.verboseTagged("PlayClientReferrer", "as2[0] = " + listNameValue.get(0));
			} else if (listNameValue.size() == 1) {
				// A bare name such as "x", or the empty piece from "&&", maps to null, so the
				// value checks below treat it as absent.
				hashmap.put(listNameValue.get(0), null);
			}
		}

        // These copies use fixed keys with a "__" prefix, and the lookups are case-sensitive, so
        // only "LOCALE", "FROM" and "pkgVID" match exactly as written.
        MMKV installConversionStore = InstallConversionStore.installConversionKv;

		installConversionStore.encode("__utm_source", (String) hashmap.get("utm_source"));
        installConversionStore.encode("__s", (String) hashmap.get("s"));
        installConversionStore.encode("__p", (String) hashmap.get("p"));
        installConversionStore.encode("__c", (String) hashmap.get("c"));
        installConversionStore.encode("__locale", (String) hashmap.get("LOCALE"));
        installConversionStore.encode("__v", (String) hashmap.get("v"));
        installConversionStore.encode("__g", (String) hashmap.get("g"));
        installConversionStore.encode("__from", (String) hashmap.get("FROM"));
        installConversionStore.encode("__pkg_vid", (String) hashmap.get("pkgVID"));
        installConversionStore.encode("__utm_medium", (String) hashmap.get("utm_medium"));

        boolean activationCodeAutoActive = false;

        // Keys whose value is null, whether absent or bare, skip all of the handling inside this
        // loop.
        for (String key : utmKeys) {
            String value = (String) hashmap.get(key);
            TmmsLogger2.verboseTagged("PlayClientReferrer", "key=" + key + ", has value = " + (value != null));

            if (value != null) {

                // save to mmkv anyway.
                AppPrefs.getInstance().putString(key, value);

                if ("utm_source".equals(key)) {
                    MMKVPrefs.prefs.putString("utm_source", value);
                }

                if ("SP".equals(key)) {
                    MMKVPrefs.prefs.encode("activation_code", value);
                }

                // "p" carries Base64 AES text that decrypts to "&"-separated client_token and account pairs
                if ("p".equals(key)) {
                    try {
                        if (value.length() != 0) {
                            // URL decoding turns '+' into a space, so spaces are mapped back to
                            // '+' before the Base64 decode.
                            String finalValue = kotlin.text.StringsKt.replace(value, " ", "+", false);
                            String encryText = null;
                            try {
                                // The key bytes come from MarsKeyCipher.cipherLabel using the
                                // platform default charset.
                                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
                                cipher.init(Cipher.DECRYPT_MODE,
                                        new SecretKeySpec(MarsKeyCipher.cipherLabel.getBytes(), "AES"));
                                encryText = new String(cipher.doFinal(Base64.decode(finalValue, Base64.NO_WRAP | Base64.NO_PADDING)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If decryption threw, this is still null, so the length check below
                            // throws. The outer catch then clears the prefill email and
                            // easy_activation.
                            String decryptedUtmValue = encryText;

                            if ((decryptedUtmValue.length() > 0) ? true : false) {

                                boolean tokenValid = false;
                                List<String> listNameValue = kotlin.text.StringsKt.split(decryptedUtmValue, new String[]{"&"}, false, 0);
                                for (String pair : listNameValue) {
                                    if (kotlin.text.StringsKt.contains(pair, "client_token=", false)) {
                                        // "client_token=" is 13 characters, so "client_token=abc"
                                        // yields "abc". This branch is tested first, so a pair
                                        // containing both markers is read as a token.
                                        String token = pair.substring(13, pair.length());
                                        if ((token.length() > 0) ? true : false) {
                                            MMKVPrefs.prefs.putString("easy_activation", token);
                                            tokenValid = true;
                                        }
                                    } else if (kotlin.text.StringsKt.contains(pair, "account=", false)) {
                                        String accountEmail = pair.substring(8, pair.length());
                                        if ((accountEmail.length() > 0) ? true : false) {
                                            NetworkJobManager.getInstance(AppGlobals.appContext).setPrefillEmail(accountEmail);
                                        }
                                    }
                                }

                                if (tokenValid == true) {
                                    // This flag is set only when a non-empty client_token was
                                    // found. It later blocks the plain "account" email and is sent
                                    // to the tracker.
                                    activationCodeAutoActive = true;
                                }
                            }
                        }

                    } catch (Exception e) {
                        TmmsLogger2.debugTagged("PlayClientReferrer", "process activation token error, skip");
                        NetworkJobManager.getInstance(AppGlobals.appContext).setPrefillEmail("");
                        MMKVPrefs.prefs.putString("easy_activation", "");
                    }
                }

                if ("caid".equals(key)) {
                    if (value.length() != 0) {
                        LogHelper.logInt("signed CAID received, size: ", value.length(), "PlayClientReferrer");
                        PreferenceHelper.getInstance(AppGlobals.appContext).setCAIDByReferrer(value);
                    } else {
                        TmmsLogger2.errorTagged("PlayClientReferrer", "signed CAID received, but empty.");
                    }
                }

                if ("access_token".equals(key)) {
                    if (value.length() != 0) {
                        LogHelper.logInt("access-token received, size: ", value.length(), "PlayClientReferrer");
                        PreferenceHelper.getInstance(AppGlobals.appContext).setAccessTokenByReferrer(value);
                    } else {
                        TmmsLogger2.errorTagged("PlayClientReferrer", "access-token received, but empty.");
                    }
                }

                if ("consumer_account_id".equals(key)) {
                    if (value.length() != 0) {
                        PreferenceHelper.getInstance(AppGlobals.appContext).setConsumerAccountIdByReferrer(value);
                    }
                }

                if ("utm_campaign".equals(key)) {

                    if (kotlin.text.StringsKt.endsWith(value, "|FC", false)) {
                        TmmsLogger2.debugTagged("PlayClientReferrer", "Receive VID with FC flag");
                        // keep only the part before the "|FC" flag
                        getReferrerStorage().putString(key, value.substring(0, kotlin.text.StringsKt.indexOf(value, "|FC", 0, false)));
                    } else {
                        getReferrerStorage().putString(key, value);
                    }

                    // The unstripped campaign value, including any "|FC" flag, stays available
                    // under this separate key.
                    AppPrefs.getInstance().putString("original_utm_campaignoriginal", value).commit();
                }
            }

        }

		String campaign = (String) hashmap.get("utm_campaign");
		String content = (String) hashmap.get("utm_content");
		String source = (String) hashmap.get("utm_source");
		String medium = (String) hashmap.get("utm_medium");
		String term = (String) hashmap.get("utm_term");
		// "account" is not in utmKeys, so it is used only for the email prefill and the tracker
		// flag below.
		String account = (String) hashmap.get("account");
        String eventId = (String) hashmap.get("event_id");
		// The label feeds only the log line. Example: source "g" and medium "cpc" give
		// "#Source-g#Medium-cpc", and the campaign is never part of it.
		StringBuilder tempLabelSb = new StringBuilder();
		if (source != null) {
			tempLabelSb.append("#Source-" + source);
		}
		if (medium != null) {
			tempLabelSb.append("#Medium-" + medium);
		}
		if (term != null) {
			tempLabelSb.append("#Term-" + term);
		}
		if (content != null) {
			tempLabelSb.append("#Content-" + content);
		}
		String label = tempLabelSb.toString();
        boolean activationTokenValid = activationCodeAutoActive;
        if(account != null) {
            boolean canUseAccountEmail = true;
            // The plain email is used only when no valid token came from "p", the value is not
            // empty and it contains "@".
            if(activationTokenValid || account.equals("") || !kotlin.text.StringsKt.contains(account, "@", false)) {
                canUseAccountEmail = false;
            }
            if (canUseAccountEmail == true) {
                if (AppGlobals.appContext != null) {
                    NetworkJobManager prefillEmailHelper = NetworkJobManager.getInstance(AppGlobals.appContext);
                    prefillEmailHelper.setPrefillEmail(account);
                }
            }
        }


		// The third argument is true for any non-empty account, even when the prefill was skipped.
		FireBaseTracker.getInstance(AppGlobals.appContext).trackInstallReferrerParameters(campaign, source, (account != null && account.length() != 0) ? true : false, activationCodeAutoActive);

		TmmsLogger2.errorTagged("PlayClientReferrer", "Campaign_Name = " + campaign + ", label = " + label);

		// update is_first_launch = false after parse.
		AppPrefs.getInstance().encode("is_first_launch", false);
	}

	/**
	 * Returns the same AppPrefs store that the utmKeys loop writes to.
	 */
	public final static MMKV getReferrerStorage() {
        return AppPrefs.getInstance();
    }

	@Override
	public void onInstallReferrerServiceDisconnected() {
		TmmsLogger2.infoTagged("PlayClientReferrer", "InstallReferrerService disconnected");
	}

	@Override
	public void onInstallReferrerSetupFinished(int responseCode) {
		// Anything thrown, including by the read made before the response code is checked, is
		// caught here, and finally still ends the connection.
		try {
			ReferrerDetails receivedDetails = referrerClient.getInstallReferrer();
			String receivedReferrer = receivedDetails != null ? receivedDetails.getInstallReferrer() : null;
			TmmsLogger2.errorTagged("PlayClientReferrer", "received referrer: " + responseCode + ", " + (receivedReferrer == null ? "null" : receivedReferrer.length() + " chars"));
			// Response codes without a case reach only the log line above.
			switch (responseCode) {
				case InstallReferrerClient.InstallReferrerResponse.OK:
					// Connection established
					// Parse referrer url

					TmmsLogger2.errorTagged("PlayClientReferrer", "Connection established");

					ReferrerDetails referrerDetails;
					referrerDetails = referrerClient.getInstallReferrer();

					TmmsLogger2.errorTagged("PlayClientReferrer", "installVersion: " + (referrerDetails != null ? referrerDetails.getInstallVersion() : null));

					referrerDetails = referrerClient.getInstallReferrer();
					TmmsLogger2.errorTagged("PlayClientReferrer", "installBeginTimestampServerSeconds: " + (referrerDetails != null ? Long.valueOf(referrerDetails.getInstallBeginTimestampServerSeconds()) : null));
					referrerDetails = referrerClient.getInstallReferrer();
					TmmsLogger2.errorTagged("PlayClientReferrer", "installBeginTimestampSeconds: " + (referrerDetails != null ? Long.valueOf(referrerDetails.getInstallBeginTimestampSeconds()) : null));

					referrerDetails = referrerClient.getInstallReferrer();
					TmmsLogger2.errorTagged("PlayClientReferrer", "referrerClickTimestampServerSeconds: " + (referrerDetails != null ? Long.valueOf(referrerDetails.getReferrerClickTimestampServerSeconds()) : null));
					referrerDetails = referrerClient.getInstallReferrer();
					TmmsLogger2.errorTagged("PlayClientReferrer", "referrerClickTimestampSeconds: " + (referrerDetails != null ? Long.valueOf(referrerDetails.getReferrerClickTimestampSeconds()) : null));

					// The referrer is fetched again for each log line, and only this last result
					// is parsed.
					referrerDetails = referrerClient.getInstallReferrer();
					String referrJson = referrerDetails != null ? referrerDetails.getInstallReferrer() : null;
					PlayReferrerListener.parseReferrerUrl(referrJson);
					break;
				case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
					// API not available on the current Play Store app
					TmmsLogger2.infoTagged("PlayClientReferrer", "API not available on the current Play Store app");
					break;
				case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
					// Connection couldn't be established
					TmmsLogger2.infoTagged("PlayClientReferrer", "Connection couldn't be established");
					break;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (referrerClient != null) {
				referrerClient.endConnection();
				TmmsLogger2.errorTagged("PlayClientReferrer", "referrer client closed.");
			}
		}
	}
}
