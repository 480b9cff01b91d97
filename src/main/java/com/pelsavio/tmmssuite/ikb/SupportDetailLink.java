/*
 * A TextView that shows one tappable HTML link: the constructor installs LinkMovementMethod so
 * anchor taps open the URL, setLinkText builds the anchor from a URL and a string resource, and
 * setHide toggles visibility.
 */
package com.pelsavio.tmmssuite.ikb;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class SupportDetailLink extends TextView {
    public Context mContext = null;

    public SupportDetailLink(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        mContext = context;
    }

    // hText: link URL.   rText: Resource text ID.
    public final void setLinkText(int rText, String hText) {
        // Works only after the constructor has stored mContext, which it needs to resolve rText
        // into the link label.
        setText(Html.fromHtml("<a href='" + hText + "'>" + mContext.getString(rText) + "</a>"));
    }

    public void setSupportURL(String gotoHtmlCode) {
        setLinkText(R.string.privacyscan_more_info, gotoHtmlCode);
    }

    public void setHide(boolean hide) {
        // GONE rather than INVISIBLE, so a hidden link also gives up its layout space.
        int i = hide ? View.GONE : View.VISIBLE;
        setVisibility(i);
    }
}
