package com.pelsavio.tmmssuite.consumer.sss;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.a_2;

import kotlinx.parcelize.Parcelize;

/**
 * Carries a deep link's target, title and enabled flag between components.
 */
@Parcelize
public final class SssDeepLinkData implements Parcelable {
    public static final Parcelable.Creator<SssDeepLinkData> CREATOR = new a_2(12);
    public final boolean enabled;
    public final String uri;
    public final String title;

    public SssDeepLinkData(String uri, String title, boolean enabled) {
        this.enabled = enabled;
        this.uri = uri;
        this.title = title;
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
