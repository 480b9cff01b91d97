/*
 * Serves as the WebChromeClient for three kinds of host activity, told apart by mode: 0 for a
 * CommonWebView, 1 for an AppStoreWebView and 2 for a LicenseExtend. The typed constructors set 1
 * and 2. Progress events drive each host's loading state. In mode 2, JavaScript alert, confirm and
 * prompt calls become native non-cancelable dialogs whose buttons complete the page's JsResult.
 * Window, title, focus and before-unload callbacks use the default WebChromeClient behavior in
 * every mode, with mode 2 also logging window creation.
 */
package app.web;

import android.app.Activity;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import app.account.ui.PromptClickListener;
import app.apkmanager.DeleteApkDialogListener;
import app.core2.TmmsLogger2;

import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.consumer.main.ui.AppStoreWebView;
import com.pelsavio.tmmssuite.consumer.main.ui.JsResultDialogListener;
import com.pelsavio.tmmssuite.consumer.main.ui.LicenseExtend;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import dialog.AlertDialogBuilder;

public final class WebViewChromeClient extends WebChromeClient
{
    /**
     * Host activity, cast back to its concrete type in onProgressChanged, so its class must match
     * mode.
     */
    public final Activity activity;
    /**
     * Not final, so changing it after construction also changes which cast onProgressChanged
     * performs.
     */
    public int            mode;
    
    public WebViewChromeClient(final AppStoreWebView activity) {
        this((Activity)activity, 1);
    }
    
    public WebViewChromeClient(final LicenseExtend activity) {
        this((Activity)activity, 2);
    }
    
    /**
     * A caller passing mode 0 must supply a CommonWebView; any value other than 0 or 1 is treated
     * as a LicenseExtend in onProgressChanged.
     */
    public WebViewChromeClient(final Activity activity, final int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public final void onCloseWindow(final WebView webView) {
        // Both paths call the default implementation, so mode has no effect here.
        switch (mode) {
            default: {
                super.onCloseWindow(webView);
                break;
            }
            case 0:
            case 2: {
                super.onCloseWindow(webView);
                break;
            }
        }
    }
    
    @Override
    public final boolean onCreateWindow(final WebView webView, final boolean b, final boolean b2, final Message message) {
        switch (mode) {
            default: {
                return super.onCreateWindow(webView, b, b2, message);
            }
            case 2: {
                final String tag = LicenseExtend.TAG;
                TmmsLogger2.debugTagged(tag, "onCreateWindow");
                return super.onCreateWindow(webView, b, b2, message);
            }
        }
    }
    
    @Override
    public final boolean onJsAlert(final WebView webView, final String s, final String message, final JsResult jsResult) {
        switch (mode) {
            default: {
                return super.onJsAlert(webView, s, message, jsResult);
            }
            case 2: {
                // Returning true means the page waits on jsResult until the dialog's button
                // listener completes it; the dialog is not cancelable, so it cannot be dismissed
                // without pressing a button.
                final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(webView.getContext());
                alertDialogBuilder.message = message;
                alertDialogBuilder.setPositiveButton(R.string.ok, new JsResultDialogListener(jsResult, 0));
                alertDialogBuilder.cancelable = false;
                alertDialogBuilder.create().show();
                return true;
            }
        }
    }
    
    @Override
    public final boolean onJsBeforeUnload(final WebView webView, final String s, final String s2, final JsResult jsResult) {
        switch (mode) {
            default: {
                // Before-unload prompts get the default handling in every mode.
                return super.onJsBeforeUnload(webView, s, s2, jsResult);
            }
            case 2: {
                return super.onJsBeforeUnload(webView, s, s2, jsResult);
            }
        }
    }
    
    @Override
    public final boolean onJsConfirm(final WebView webView, final String s, final String message, final JsResult jsResult) {
        switch (mode) {
            default: {
                return super.onJsConfirm(webView, s, message, jsResult);
            }
            case 2: {
                final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(webView.getContext());
                alertDialogBuilder.message = message;
                // Both buttons share jsResult and differ only in the listener variant, so the
                // page's confirm stays pending until one of them is pressed.
                alertDialogBuilder.setPositiveButton(R.string.ok, new JsResultDialogListener(jsResult, 2));
                alertDialogBuilder.setNegativeButton(R.string.cancel, new JsResultDialogListener(jsResult, 1));
                alertDialogBuilder.cancelable = false;
                alertDialogBuilder.create().show();
                return true;
            }
        }
    }
    
    @Override
    public final boolean onJsPrompt(final WebView webView, final String s, final String message, final String text, final JsPromptResult jsPromptResult) {
        switch (mode) {
            default: {
                return super.onJsPrompt(webView, s, message, text, jsPromptResult);
            }
            case 2: {
                final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(webView.getContext());
                alertDialogBuilder.message = message;
                // The single-line field starts with the page's default text, and the OK listener
                // is handed this field along with jsPromptResult.
                final EditText view = new EditText(webView.getContext());
                view.setSingleLine();
                view.setText((CharSequence)text);
                alertDialogBuilder.customView = view;
                alertDialogBuilder.setPositiveButton(R.string.ok, new PromptClickListener(1, this, jsPromptResult, view));
                alertDialogBuilder.setNegativeButton(R.string.cancel, new DeleteApkDialogListener(1, this, jsPromptResult));
                alertDialogBuilder.cancelable = false;
                alertDialogBuilder.create().show();
                return true;
            }
        }
    }
    
    public final void onProgressChanged(WebView loadStart, final int n) {
        // Mode 0 uses a threshold of 100, while mode 1 and the default case call onLoadStart on
        // every update and onLoadFinished only at exactly 100. Updates of 10, 60 and 100 give
        // three onLoadStart calls and one onLoadFinished.
        switch (mode) {
            case 0: {
                // Mode 0 dismisses the loading dialog once progress reaches 100.
                if (n >= 100 && ((CommonWebView)((Activity)this.activity)).event != null) {
                    ((CommonWebView)((Activity)this.activity)).event.dismiss();
                }
                super.onProgressChanged(loadStart, n);
                break;
            }
            case 1: {
                final AppStoreWebView appStoreWebView = (AppStoreWebView)((Activity)this.activity);
                final String tag = AppStoreWebView.TAG;
                appStoreWebView.onLoadStart();
                if (n == 100) {
                    appStoreWebView.onLoadFinished();
                }
                super.onProgressChanged(loadStart, n);
                break;
            }
            default: {
                // Any mode other than 0 or 1 lands here and casts the host to LicenseExtend.
                final LicenseExtend licenseExtend = (LicenseExtend)((Activity)this.activity);
                final String tag2 = LicenseExtend.TAG;
                licenseExtend.onLoadStart();
                if (n == 100) {
                    licenseExtend.onLoadFinished();
                }
                super.onProgressChanged(loadStart, n);
                break;
            }
        }
    }
    
    @Override
    public final void onReceivedTitle(final WebView webView, final String s) {
        // Title, focus and close-window events use the default behavior in every mode; the
        // separate cases behave the same.
        switch (mode) {
            default: {
                super.onReceivedTitle(webView, s);
                break;
            }
            case 0:
            case 2: {
                super.onReceivedTitle(webView, s);
                break;
            }
        }
    }
    
    @Override
    public final void onRequestFocus(final WebView webView) {
        switch (mode) {
            default: {
                super.onRequestFocus(webView);
                break;
            }
            case 0:
            case 2: {
                super.onRequestFocus(webView);
                break;
            }
        }
    }
}
