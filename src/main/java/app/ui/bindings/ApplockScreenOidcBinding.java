package app.ui.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.util.PINView;
import com.pelsavio.tmmssuite.util.PatternView;
import com.pelsavio.uicomponent.EditTextDisableAutofill;

/**
 * Views of the app lock screen that signs in with the account (ApplockScreenViewOIDC); it uses
 * the same layout as the PIN / pattern / password lock screen
 * (app_manager_lock_authentication_layout).
 * messageText is the error line, actionButton the pattern pad, bottomBar the password field and
 * contentFrame the PIN field.
 */
public final class ApplockScreenOidcBinding {
    public final View root;
    public final TextView titleHint;
    public final TextView messageText;
    public final PatternView actionButton;
    public final EditTextDisableAutofill bottomBar;
    public final PINView contentFrame;
    public final RelativeLayout layoutRoot;
    public final RelativeLayout layoutPattern;
    public final RelativeLayout layoutPin;
    public final RelativeLayout layoutPassword;
    public final Button unlockButton;
    public final TextView forgotText;
    public final TextView passwordHint;
    public final TextView useFingerprint;
    public final TextView appName;
    public final ImageView productIcon;
    public final ImageView appIcon;
    public final View titleBar;

    public ApplockScreenOidcBinding(View root, TextView titleHint, TextView messageText, PatternView actionButton,
                                    EditTextDisableAutofill bottomBar, PINView contentFrame, RelativeLayout layoutRoot,
                                    RelativeLayout layoutPattern, RelativeLayout layoutPin, RelativeLayout layoutPassword,
                                    Button unlockButton, TextView forgotText, TextView passwordHint, TextView useFingerprint,
                                    TextView appName, ImageView productIcon, ImageView appIcon, View titleBar) {
        this.root = root;
        this.titleHint = titleHint;
        this.messageText = messageText;
        this.actionButton = actionButton;
        this.bottomBar = bottomBar;
        this.contentFrame = contentFrame;
        this.layoutRoot = layoutRoot;
        this.layoutPattern = layoutPattern;
        this.layoutPin = layoutPin;
        this.layoutPassword = layoutPassword;
        this.unlockButton = unlockButton;
        this.forgotText = forgotText;
        this.passwordHint = passwordHint;
        this.useFingerprint = useFingerprint;
        this.appName = appName;
        this.productIcon = productIcon;
        this.appIcon = appIcon;
        this.titleBar = titleBar;
    }
}
