/*
 * Static pass-throughs to the API 31 ContentInfo.Builder: newBuilder makes one from a ClipData and
 * a source, and the setters change that builder in place with flags, a link Uri or extras, leaving
 * build to the caller.
 */
package com.google.android.exoplayer2.analytics;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public abstract class ContentInfoApi31 {

    public static void D() {
    }

    public static void setFlags(ContentInfo.Builder builder,
                                int flags) {
        builder.setFlags(flags);
    }

    public static ContentInfo.Builder newBuilder(
            ClipData clip,
            int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void p() {
    }

    public static void setLinkUri(ContentInfo.Builder builder,
                                  Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }
}
