/*
 * Manages the example placeholder in the feedback URL field. Gaining focus enables submit and
 * clears the field if it still holds the example URL. Losing focus with an empty trimmed field
 * puts the example back.
 */
package app.dorlenor.ui;

import android.text.TextUtils;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.wtp.contentshield.WtpFeedbackActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class UrlFocusListener implements View.OnFocusChangeListener {
    public final WtpFeedbackActivity activity;

    @Override
    public final void onFocusChange(View view, boolean isFocus) {
        String text = activity.urlInput.getText().toString().trim();

        if (isFocus) {
            activity.submitButton.setEnabled(true);
            // The check uses contains, not equals, so any text that includes the example URL is
            // cleared.
            if (text.contains(activity.getString(R.string.example_url))) {
                activity.urlInput.setText("");
            }
        } else if (TextUtils.isEmpty(text)) {
            activity.urlInput.setText(R.string.example_url);
        }
    }

    public UrlFocusListener(WtpFeedbackActivity activity) {
        this.activity = activity;
    }

}
