/*
 * Holds direct references to views of one screen in two layout forms. Two constructors, told apart
 * by the type of their second argument (Button or LinearLayout), fill the same eighteen fields.
 * The second supplies a PINView, an EditTextDisableAutofill and a PatternView where the first
 * supplies Buttons and FrameLayouts, so fields are typed as TextView, View or ViewGroup to accept
 * both, and callers must know the source layout before casting.
 */
package app.ui.bindings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.pelsavio.tmmssuite.util.PINView;
import com.pelsavio.tmmssuite.util.PatternView;
import com.pelsavio.uicomponent.EditTextDisableAutofill;

public final class PinLockBinding {

    public final Button submitButton;
    /**
     * A Button from the first constructor, a PINView from the second; both fit in a TextView.
     */
    public final TextView pinInput;
    /**
     * A Button from the first constructor, an EditTextDisableAutofill from the second.
     */
    public final TextView passwordInput;
    /**
     * A Button from the first constructor, a ScrollView from the second.
     */
    public final View scrollContainer;
    /**
     * A Button from the first constructor, a RelativeLayout from the second.
     */
    public final View actionLayout;
    public final LinearLayout tabContainer;
    public final RelativeLayout formLayout;
    public final FrameLayout contentFrame;
    /**
     * A FrameLayout from the first constructor, a Space from the second.
     */
    public final View spacerView;
    /**
     * A FrameLayout from the first constructor, a TextView from the second.
     */
    public final View footerView;
    /**
     * A FrameLayout from the first constructor, a PatternView from the second; cast to PatternView
     * only for the second.
     */
    public final View patternCanvas;
    /**
     * ViewGroup because the first constructor passes a LinearLayout and the second a
     * RelativeLayout; rightDock is the same.
     */
    public final ViewGroup leftDock;
    public final ViewGroup rightDock;
    public final TextView hintText;
    public final RelativeLayout bannerLayout;
    public final TextView line1Text;
    public final TextView line2Text;
    public final TextView line3Text;

    public PinLockBinding(RelativeLayout rootView,
                          Button submitButton,
                          Button pinInput,
                          Button passwordInput,
                          Button scrollContainer,
                          Button actionLayout,
                          ImageView firstIcon,
                          ImageView secondIcon,
                          ImageView thirdIcon,
                          RelativeLayout innerLayout,
                          LinearLayout tabContainer,
                          RelativeLayout formLayout,
                          FrameLayout contentFrame,
                          FrameLayout spacerView,
                          FrameLayout footerView,
                          FrameLayout patternCanvas,
                          LinearLayout leftDock,
                          LinearLayout rightDock,
                          TextView hintText,
                          RelativeLayout bannerLayout,
                          TextView labelText,
                          TextView line1Text,
                          TextView line2Text,
                          TextView line3Text) {
        // Each argument with a same-named field is stored there, widened to the field's type.
        this.submitButton = submitButton;
        this.pinInput = pinInput;
        this.passwordInput = passwordInput;
        this.scrollContainer = scrollContainer;
        this.actionLayout = actionLayout;
        this.tabContainer = tabContainer;
        this.formLayout = formLayout;
        this.contentFrame = contentFrame;
        this.spacerView = spacerView;
        this.footerView = footerView;
        this.patternCanvas = patternCanvas;
        this.leftDock = leftDock;
        this.rightDock = rightDock;
        this.hintText = hintText;
        this.bannerLayout = bannerLayout;
        this.line1Text = line1Text;
        this.line2Text = line2Text;
        this.line3Text = line3Text;
    }

    public PinLockBinding(RelativeLayout rootView, LinearLayout tabContainer,
                          RelativeLayout innerLayout, TextView hintText, RelativeLayout formLayout,
                          Button submitButton, PINView pinInput, EditTextDisableAutofill passwordInput,
                          ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon,
                          ScrollView scrollContainer, FrameLayout contentFrame, RelativeLayout bannerLayout,
                          RelativeLayout actionLayout, RelativeLayout leftDock, RelativeLayout rightDock,
                          Space spacerView, TextView labelText, TextView line1Text, TextView line2Text,
                          TextView line3Text, TextView footerView, PatternView patternCanvas) {
        // Parameter order differs from the first constructor, so arguments must follow this list,
        // not the field order.
        this.tabContainer = tabContainer;
        this.hintText = hintText;
        this.formLayout = formLayout;
        this.submitButton = submitButton;
        this.pinInput = pinInput;
        this.passwordInput = passwordInput;
        this.scrollContainer = scrollContainer;
        this.contentFrame = contentFrame;
        this.bannerLayout = bannerLayout;
        this.actionLayout = actionLayout;
        this.leftDock = leftDock;
        this.rightDock = rightDock;
        this.spacerView = spacerView;
        this.line1Text = line1Text;
        this.line2Text = line2Text;
        this.line3Text = line3Text;
        this.footerView = footerView;
        this.patternCanvas = patternCanvas;
    }
}
