/*
 * Shared binding for fix-list rows: the static bind copies a DisplayConfig onto a title, a
 * description, an icon and two buttons, and wires both buttons to ClickHandler instances through
 * ClickListenerWrapper. The holders that extend this class supply the views; MitaRixNormalModel
 * calls bind with all of them.
 */
package app.cydato;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import compat.ContextColors;
import app.core.EventBus;
import app.ui.handlers.ClickHandler;
import app.expandlist.ClickListenerWrapper;

import com.airbnb.epoxy.AppEpoxyHolder;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import mitarix.DisplayConfig;

public abstract class MitaRixBinder extends AppEpoxyHolder {
    public static void bind(final DisplayConfig displayConfig, final EventBus eventBus, TextView titleView, TextView descView, ImageView iconView, Button mainButton, TextView ignoreButton) {
        // The title view shows the config's subtitle; the config's title is only checked against
        // "ScanResult" to decide how the description is styled.
        titleView.setText(displayConfig.subtitle);
        if (com.google.gson.internal.bind.RuntimeHelpers.b(displayConfig.title, "ScanResult")) {
            Context context = descView.getContext();
            com.google.gson.internal.bind.RuntimeHelpers.i(context, "descView.context");
            String text = displayConfig.message;
            if (text == null) {
                text = "";
            }
            // Highlight the leading digits of the message
            int length = text.length();
            // Counts digits from the start up to the first non-digit. For example, "12 threats"
            // gives 2, so only "12" turns red; a message without leading digits gets an empty
            // span, and a null message becomes empty text.
            int digitCount = 0;
            for (int index = 0; index < length && Character.isDigit(text.charAt(index)); index++) {
                digitCount++;
            }
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(ContextColors.getColor(context, R.color.status_red)), 0, digitCount, 17);
            descView.setText(spannableString);
        } else {
            descView.setText(displayConfig.message);
        }
        // The icon and both buttons may be null and are then skipped; the title and description
        // must be present.
        if (iconView != null) {
            iconView.setImageResource(displayConfig.iconRes);
        }
        if (mainButton != null) {
            // A cancelable config hides the main button (GONE); otherwise the button is shown.
            mainButton.setVisibility(displayConfig.cancelable ? 8 : 0);
        }
        if (mainButton != null) {
            mainButton.setText(displayConfig.actionLabel);
        }
        if (mainButton != null) {
            mainButton.setOnClickListener(new ClickListenerWrapper(new ClickHandler(13, displayConfig, mainButton)));
        }
        if (ignoreButton != null) {
            // The ignore button shows only when visibleIcon is set, and its handler receives the
            // event bus.
            ignoreButton.setVisibility(!displayConfig.visibleIcon ? 8 : 0);
        }
        if (ignoreButton != null) {
            ignoreButton.setOnClickListener(new ClickListenerWrapper(new ClickHandler(14, eventBus, displayConfig)));
        }
    }
}
