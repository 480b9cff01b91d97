package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.Map;

/**
 * The program's own helpers over the extractor factories: a(...) gives a factory's extractors for
 * a URI and its response headers, which are those of the factory itself; b() gives no extractors
 * (the empty factory).
 */
public final class ExtractorsFactoryDefaults {
    private ExtractorsFactoryDefaults() {
    }

    public static Extractor[] a(ExtractorsFactory factory, Uri uri, Map<String, java.util.List<String>> responseHeaders) {
        return factory.createExtractors();
    }

    public static Extractor[] b() {
        return new Extractor[0];
    }
}
