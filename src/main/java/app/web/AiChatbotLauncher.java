/*
 * Builds the address that AiChatbotActivity loads and hands it to the UI thread. In mode 0 it
 * reuses the token cached under "tomo_token" unless it is empty or the last successful fetch was
 * over an hour ago. In that case it posts to the Direct Line token endpoint with a secret
 * decrypted at run time, then stores the returned token and conversation id. It then derives a
 * license type and an account id from the license status and several account sources, appends them
 * as query parameters, writes the result into activity.url and posts a RunnableJobs through
 * runOnUiThread. The token request blocks, so run must be called off the main thread.
 */
package app.web;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.activity.RunnableJobs;

import app.core2.Global;
import app.core2.TmmsLogger2;
import app.main.ChatbotTokenStore;
import app.sso.AppAuth;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.pelsavio.tmmssuite.AiChatbotActivity;
import com.pelsavio.tmmssuite.encrypt.TmEncrypt;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

import headers.HttpClientWrapper;
import headers.HttpRequestBuilder;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class AiChatbotLauncher implements Runnable {
    /**
     * Activity whose mode chooses the flow and whose url field receives the finished address.
     */
    public final AiChatbotActivity activity;

    public AiChatbotLauncher(AiChatbotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AiChatbotActivity activity = this.activity;
        String access_token = "";
        // Only mode 0 touches the network; any other mode goes straight to building the address,
        // with the literal text "null" as the token.
        if (activity.mode == 0) {
            TmmsLogger2.debugMessage("[AiChatbot]fetchAccessToken++");
            final String secret = TmEncrypt.decryptStr("!CRYPT!83A18C4D93F68286E30C5082758F992E63719462A90F1CC658D1C2C172448E5D908C22F1240F874D693A2B1FA23653F777EF68A6DB34A81D5681006F4A26EBA88616E1F3561");
            final HttpClientWrapper client = new HttpClientWrapper();
            final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            String fetched_token = "";
            // The body is an empty JSON string, so contentLength is 0 and the Content-Length
            // header below reads "0"; -1 is stored only if contentLength throws.
            final RequestBody body = RequestBody.create(mediaType, "");
            long contentLength;
            try {
                contentLength = body.contentLength();
            } catch (java.io.IOException e) {
                contentLength = -1L;
            }
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Global.appContext);
            access_token = prefs.getString("tomo_token", "");
            final SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(Global.appContext);
            // Epoch seconds of the last successful fetch. The default 0 makes the elapsed time
            // equal the current epoch seconds, far above 3600, so a first run always fetches.
            final long lastSuccess = prefs2.getLong("lastRunTimeGotTomoTokenSuccess", 0L);
            // For example, a success stored at 1000000 with a clock of 1003000 seconds gives 3000,
            // under the limit, so a non-empty cached token is reused without a request.
            final long elapsedSeconds = System.currentTimeMillis() / 1000 - lastSuccess;
            // a new token is requested when the cached one is older than an hour or missing
            if (elapsedSeconds > 3600L || access_token == null || access_token.equals("")) {
                final HttpRequestBuilder builder = new HttpRequestBuilder();
                builder.url("https://directline.botframework.com/v3/directline/tokens/generate");
                builder.addHeader("Content-Length", String.valueOf(contentLength));
                // The decrypted secret only authorises this token request; the chatbot address
                // receives the token from the response, never the secret.
                builder.addHeader("Authorization", "Bearer " + secret);
                builder.post(body);
                final Request request = builder.build();
                // try-with-resources closes the response, and the catch below takes network, read
                // and JSON errors alike, so any failure leaves fetched_token empty.
                try (Response response = FirebasePerfOkHttpClient.execute(client.newCall(request))) {
                    final boolean successful = response.isSuccessful();
                    final int code = response.code();
                    if (successful) {
                        TmmsLogger2.debugMessage("[AiChatbot] fetchAccessToken Success. Response Code: " + code);
                        final ResponseBody responseBody = response.body();
                        final String json;
                        if (responseBody != null) {
                            json = responseBody.string();
                        } else {
                            json = null;
                        }
                        final JSONObject jsonObject = new JSONObject(json);
                        // Every top-level field is copied into an insertion-ordered map, but only
                        // "token" and "conversationId" are read back from it.
                        final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        final Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            final String key = keys.next();
                            map.put(key, jsonObject.get(key));
                        }
                        fetched_token = String.valueOf(map.get("token"));
                        TmmsLogger2.debugTagged("_SymeNixObserver", "[AiChatbot]fetchAccessToken accessToken ok");
                        if (!fetched_token.isEmpty()) {
                            ChatbotTokenStore.saveToken(fetched_token);
                        }
                        // The conversation id is written under "tomo_conversationId" with apply,
                        // which commits asynchronously and independently of the token save.
                        final String conversationId = String.valueOf(map.get("conversationId"));
                        if (!conversationId.isEmpty()) {
                            final SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(Global.appContext);
                            final SharedPreferences.Editor editor = prefs3.edit();
                            editor.putString("tomo_conversationId", conversationId);
                            editor.apply();
                        }
                    } else {
                        TmmsLogger2.errorMessage("[AiChatbot]fetchAccessToken Error: " + code);
                    }
                } catch (Exception e) {
                    System.out.println("Error during the network request: " + e.getMessage());
                }
                // This runs only when a token was fetched. After a failed request the cached token
                // in "tomo_token" is kept and the next run tries again.
                if (!fetched_token.isEmpty()) {
                    // The success time is stored in seconds, the same unit the age check above
                    // subtracts from, and only after a non-empty token arrived.
                    access_token = fetched_token;
                    final SharedPreferences prefs4 = PreferenceManager.getDefaultSharedPreferences(Global.appContext);
                    final SharedPreferences.Editor editor = prefs4.edit();
                    editor.putLong("lastRunTimeGotTomoTokenSuccess", System.currentTimeMillis() / 1000);
                    editor.apply();
                }
            }
        } else {
            TmmsLogger2.debugTagged("TAG", "skip fetch token");
            access_token = "null";
        }
        NetworkJobManager networkJobManager = NetworkJobManager.getInstance(this.activity.getApplicationContext());
        String license_type = "null";
        // "T" maps to trial and "F" to full; any other bizType leaves license_type as the literal
        // "null".
        final String bizType = networkJobManager.getLicenseStatus().bizType;
        final String caid;
        if (bizType.equals("T")) {
            license_type = "trial";
        }
        else if (bizType.equals("F")) {
            license_type = "full";
        }
        // Default account id for every license type: the process name, or "null" when it is empty.
        caid = Global.processName;
        String str_caid;
        if (!TextUtils.isEmpty(caid)) {
            str_caid = caid;
        } else {
            str_caid = "null";
        }
        // Full licenses prefer AppAuth's account id, then PreferenceHelper's, then the process
        // name, then "null"; a trial license with process name "x" therefore sends caid=x.
        if (bizType.equals("F")) {
            final String caid2 = AppAuth.getConsumerAccountId();
            if (!TextUtils.isEmpty(caid2)) {
                str_caid = caid2;
            } else {
                final String caid3 = PreferenceHelper.getInstance(this.activity.getApplicationContext()).consumerAccountId();
                if (!TextUtils.isEmpty(caid3)) {
                    str_caid = caid3;
                }
                else {
                    final String caid4 = Global.processName;
                    if (!TextUtils.isEmpty(caid4)) {
                        str_caid = caid4;
                    } else {
                        str_caid = "null";
                    }
                }
            }
        }
        final StringBuilder append2 = new StringBuilder();
        String url;
        // Mode 1 loads the remote chatbot page; every other mode, including the token-fetching
        // mode 0, loads the bundled asset page.
        if (this.activity.mode == 1) {
            url = "https://mobile-endpoint.maven.vendor.example/chatbot/chatbot-jp.html";
        } else {
            url = "file:///android_asset/chatbot/customize_bot.html";
        }
        // Values are appended as they are, without URL encoding, giving for example
        // ?token=abc&userAccount=null&license_type=trial&resource=TMMS_MainConsole&caid=x&isJPBuild=true.
        append2.append(url);
        append2.append("?token=");
        append2.append(access_token);
        append2.append("&userAccount=");
        append2.append("null");
        append2.append("&license_type=");
        append2.append(license_type);
        append2.append("&resource=");
        append2.append("TMMS_MainConsole");
        append2.append("&caid=");
        append2.append(str_caid);
        append2.append("&isJPBuild=");
        append2.append(true);
        // The field is assigned before the UI-thread job is posted, so the value is in place when
        // that job runs.
        this.activity.url = append2.toString();
        this.activity.runOnUiThread(new RunnableJobs(this, 22));
        // Launch and page-view telemetry are recorded on every run, whether or not a token was
        // fetched.
        TelemetryCollectionManager.aiChatbotLaunch();
        TelemetryCollectionManager.aiChatbotPageView();
    }
}
