package androidx.emoji2.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationManagementRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.browser.BrowserDescriptor;

import app.oidc.AuthServiceConfig;
import lorvovia.SettingsLocks;

/**
 * AppAuth's AuthorizationService as the program uses it (AppAuth.emojiLoader): it opens the sign-in
 * server's pages in the chosen browser and sends token requests. The same class also serves the
 * smart screen controller as its settings holder (ctor with the controller): context, settings
 * (SettingsLocks; for sign-in, nothing), controller, and settingsRestored, set once the settings
 * were restored.
 */
public class AppAuthService extends AuthorizationService {
    public Object context;
    public Object settings;
    public Object controller;
    public boolean settingsRestored;
    private boolean disposed;

    public AppAuthService(Context context) {
        super(context, new AppAuthConfiguration.Builder().setConnectionBuilder(AuthServiceConfig.CONNECTIONS).build());
        this.context = context;
    }

    public AppAuthService(Context context, Object controller) {
        super(context, new AppAuthConfiguration.Builder().setConnectionBuilder(AuthServiceConfig.CONNECTIONS).build());
        this.context = context;
        this.settings = SettingsLocks.getInstance(context);
        this.controller = controller;
    }

    /** Throws once the service was disposed. */
    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("Service has been disposed and rendered inoperable");
        }
    }

    /** The custom tab set-up for the pages the service opens. */
    public Tabs tabs(Uri... possibleUris) {
        checkNotDisposed();
        return new Tabs(createCustomTabsIntentBuilder(possibleUris));
    }

    /**
     * The intent that shows a sign-in or sign-out request's page: in a custom tab of the chosen
     * browser when it supports them, else as a plain VIEW intent to it. prompt, account and
     * flag are carried on the intent for the screen that handles the result.
     */
    public Intent authorizationRequestIntent(AuthorizationManagementRequest request, CustomTabsIntent tabs, boolean prompt, String account, boolean flag) {
        checkNotDisposed();
        BrowserDescriptor browser = getBrowserDescriptor();
        Intent intent;
        if (browser != null && Boolean.TRUE.equals(browser.useCustomTab) && tabs != null) {
            intent = tabs.intent;
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        if (browser != null) {
            intent.setPackage(browser.packageName);
        }
        intent.setData(request.toUri());
        intent.putExtra("k_force_prompt", prompt);
        if (account != null) {
            intent.putExtra("k_account", account);
        }
        intent.putExtra("k_launch_flag", flag);
        return intent;
    }

    /** Sends a token request to the token endpoint; the answer reaches the callback on the main thread. */
    public void sendTokenRequest(TokenRequest request, AuthorizationService.TokenResponseCallback callback) {
        checkNotDisposed();
        performTokenRequest(request, callback);
    }

    /** A stream to the cache file "index.tmp" of the context (for the disk cache's writers). */
    public java.io.FileOutputStream cacheFileStream(int index) throws java.io.FileNotFoundException {
        return new java.io.FileOutputStream(new java.io.File(((Context) context).getCacheDir(), index + ".tmp"));
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            super.dispose();
        }
    }

    /** A custom tab intent builder for the service's pages. */
    public static final class Tabs {
        private final CustomTabsIntent.Builder builder;

        Tabs(CustomTabsIntent.Builder builder) {
            this.builder = builder;
        }

        public CustomTabsIntent build() {
            return builder.build();
        }

        public CustomTabsIntent descriptor() {
            return build();
        }
    }
}
