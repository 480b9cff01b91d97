/*
 * Fetches an access token by posting the pid and a hashed process name, authorised by an HS256 JWT
 * built and signed in place, and keeps the token in PreferenceStore. genRequestString builds both
 * the JSON body and the signed bearer header. processResponseBody saves a non-empty
 * "access_token", clears the invalid and getting flags, and lets waiting phone checks, reports and
 * the SMS job queue continue. afterException clears the getting flag; on a 401 while the token was
 * marked invalid, it restarts the fetch and counts the attempt in a process-wide counter, and the
 * third such failure sets a cool-down and resets the count.
 */
package com.pelsavio.tmmssuite.service;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.internal.bind.RuntimeHelpers;
import prefs.PreferenceStore;
import app.text.CharsetHolder;
import app.core2.AppGlobals;
import app.core2.Hashes;
import app.core2.TmmsLogger2;

/**
 * query access token
 */
public class GetFmaAccessTokenRequest extends HTTPPostJob {
    /**
     * Compared with ServiceErrorException.statusCode() in afterException.
     */
    private static final int TOKEN_INVALID_ERROR = 401;
    /**
     * Sent as the "iss" claim of every JWT built here.
     */
    private static final String ISSUER = "TMMS";
    /**
     * Static, so every instance in the process shares it; reset on a successful token and after
     * reaching 3.
     */
    private static final AtomicInteger TOKEN_INVALID_COUNT = new AtomicInteger(0);

    @Override
    public String genRequestString() throws JSONException,
            ServiceErrorException {
        HashMap<String, Object> param = new HashMap<String, Object>();
        String pid = getPid(false);

        // did is the MD5 hash of AppGlobals.processName, computed through Hashes.hash.
        String did = Hashes.hash(AppGlobals.processName, "MD5");
        param.put("pid", pid);
        param.put("did", did);
        // The body is built from the values before the null-to-empty replacement below, while the
        // JWT claims use the replaced ones.
        JSONObject jo = new JSONObject(param);

        // Stays "" if any step in the try fails, so the Authorization value then becomes "Bearer "
        // with nothing after it.
        String token = "";

        pid = pid == null ? "" : pid;
        did = did == null ? "" : did;

        try {

            // build a signed HS256 JWT for the Authorization header
            Map<String, Object> header = new HashMap<>();
            header.put("typ", "JWT");
            header.put("alg", "HS256");
            Map<String, Object> claims = new HashMap<>();

            claims.put("pid", pid);
            claims.put("did", did);
            claims.put("iss", ISSUER);
            // Seconds since the epoch; exp adds 60 × 24 × 60 × 60 = 5,184,000 s (60 days), so cur
            // 1,000,000 gives exp 6,184,000.
            long cur = new Date().getTime() / 1000;
            long exp = cur + 60 * 24 * 60 * 60;
            claims.put("exp", exp);

            String headerString = (new JSONObject(header)).toString();
            String claimString = (new JSONObject(claims)).toString();
            String aStuff = RuntimeHelpers.base64UrlNoPadding(headerString.getBytes(CharsetHolder.charset));
            String bStuff = RuntimeHelpers.base64UrlNoPadding(claimString.getBytes(CharsetHolder.charset));
            byte[] messagePart1 = aStuff.getBytes(CharsetHolder.charset);
            byte[] messagePart2 = bStuff.getBytes(CharsetHolder.charset);
            // The signing input is base64url(header) + '.' + base64url(claims); parts of 36 and 80
            // bytes give a 117-byte buffer, with the dot at index 36.
            int messagePartLen = messagePart1.length + 1 + messagePart2.length;
            byte[] messagePBuff = new byte[messagePartLen];
            System.arraycopy(messagePart1, 0, messagePBuff, 0, messagePart1.length);
            messagePBuff[messagePart1.length] = (byte) '.';
            System.arraycopy(messagePart2, 0, messagePBuff, (messagePart1.length + 1), messagePart2.length);
            // The HMAC key comes from the helper chain applied to the seed string; the signature
            // is base64url-encoded without padding and becomes the third dot-separated part of the
            // token.
            Mac mac = Mac.getInstance("HmacSHA256");
            String plainText = "<SIGNING_KEY_SEED>";
            byte[] k = com.bumptech.glide.CommonHelpers.hexToBytes(com.bumptech.glide.CommonHelpers.keyFromSeed(plainText));
            SecretKeySpec spec = new SecretKeySpec(k, "HmacSHA256");
            mac.init(spec);
            byte[] signature = mac.doFinal(messagePBuff);
            String signatureString = RuntimeHelpers.base64UrlNoPadding(signature);
            String fmt = "%s.%s.%s";
            Object[] args = { aStuff, bStuff, signatureString };
            token = String.format(fmt, Arrays.copyOf(args, args.length));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestBuilder.c("Content-Type", "application/json");
        // Uses whatever token the try produced, including the empty one after a failure.
        requestBuilder.c("Authorization", "Bearer " + token);

        return jo.toString();
    }

    @Override
    public String processResponseBody(String responseBody)
            throws JSONException, ResponseDecodingException,
            ServiceErrorException, UnsupportedEncodingException, IOException {
        // getString throws JSONException when "access_token" is missing, so that case fails by
        // exception; an empty string passes and leaves every flag and stored value as it was.
        String retStr = new JSONObject(responseBody).getString("access_token");
        if (retStr != null && !retStr.isEmpty()) {
            resetTokenInvalidCount();
            PreferenceStore.setTokenInvalid(false);
            PreferenceStore.editor.putString("fraud_buster_access_token", retStr);
            PreferenceStore.setGettingToken(false);

            // No SMS is held back waiting for a token in this build (nothing fills a waiting
            // map); the phone check and report requests that waited resume below.
            CheckPhoneRequest.afterTokenFetched();
            ReportPhoneRequest.afterTokenFetched();
            app.fraud.sms.JobQueue.instance.afterTokenFetched();
        }

        // Returns null whether or not a token was stored.
        return null;
    }

    public GetFmaAccessTokenRequest(Boolean retryWhenPossible,
                                    String jobKey) {
        super(
                retryWhenPossible,
                !retryWhenPossible,
                true,
                "com.pelsavio.tmmssuite.start.GetFmaAccessTokenRequest",
                "com.pelsavio.tmmssuite.start.GetFmaAccessTokenRequest.succ",
                "com.pelsavio.tmmssuite.start.GetFmaAccessTokenRequest.erro",
                ServiceConfig.HTTPS_FBN_TOKEN_URL, jobKey);

    }

    @Override
    public void afterException(Exception e) {
        // A null exception does nothing, so the getting flag is left as it was.
        if (e == null) {
            return;
        } else {
            TmmsLogger2.debugTagged("_SymeNix", "get fma token exception");
            PreferenceStore.setGettingToken(false);
            // The invalid flag is read before it is cleared, so the branch below sees the value it
            // had when the fetch failed.
            boolean tokenInvalid = PreferenceStore.isTokenInvalid();
            PreferenceStore.setTokenInvalid(false);
            if (e instanceof ServiceErrorException) {
                ServiceErrorException se = (ServiceErrorException) e;
                TmmsLogger2.errorTagged("_SymeNix", "error code = " + se.statusCode());
                // Retrying needs both a 401 status and the invalid flag read above; any other
                // failure only clears the two flags.
                if (se.statusCode() == TOKEN_INVALID_ERROR) {
                    if (tokenInvalid) {
                        NetworkJobManager mgr = NetworkJobManager.getInstance(AppGlobals.appContext);
                        mgr.startGetFmaToken();
                        // The fetch is restarted before the count is checked, so even the third
                        // failure starts another fetch.
                        TOKEN_INVALID_COUNT.incrementAndGet();
                        if (TOKEN_INVALID_COUNT.get() == 3) {
                            // Three invalid-token failures in a row store a cool-down of now + 60
                            // × 60 × 1000 / 12 = 300,000 ms (5 minutes) and bring the count back
                            // to 0.
                            PreferenceStore.editor.putLong("fetch_access_token_cool_down", System.currentTimeMillis() + 60 * 60 * 1000 / 12);
                            resetTokenInvalidCount();
                        }
                    }
                }
            }
        }
    }

    /**
     * Called after a successful token and after the third invalid-token retry, so the count never
     * passes 3.
     */
    private void resetTokenInvalidCount() {
        TOKEN_INVALID_COUNT.set(0);
    }
}
