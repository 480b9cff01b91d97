package com.pelsavio.tmmssuite.consumer.sss;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.ParcelableCreators;

/**
 * Carries a deep link's target, title and enabled flag between components.
 */
public final class SssDeepLinkData implements Parcelable {
    public static final Parcelable.Creator<SssDeepLinkData> CREATOR = new ParcelableCreators(12);
    public final boolean enabled;
    public final String uri;
    public final String title;
    /** The account key (caid) and access token that the link carries as query parameters. */
    public final String caid;
    public final String accessToken;
    /** The code the link carries, which the sign-in exchanges for the account's token. */
    public final String authCode;

    public SssDeepLinkData(String uri, String title, boolean enabled) {
        this.enabled = enabled;
        this.uri = uri;
        this.title = title;
        android.net.Uri parsed = uri == null ? null : android.net.Uri.parse(uri);
        this.caid = parsed == null || parsed.isOpaque() ? null : parsed.getQueryParameter("caid");
        this.accessToken = parsed == null || parsed.isOpaque() ? null : parsed.getQueryParameter("access_token");
        this.authCode = this.accessToken;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int i) {
        out.writeInt(this.enabled ? 1 : 0);
        out.writeString(this.uri);
        out.writeString(this.title);
    }
}
