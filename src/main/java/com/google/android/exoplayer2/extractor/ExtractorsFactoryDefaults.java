package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.Map;

/**
 * The program's own helpers over the extractor factories: createExtractors(...) gives a factory's
 * extractors for a URI and its response headers, which are those of the factory itself;
 * emptyExtractors() gives no extractors (the empty factory).
 */
public final class ExtractorsFactoryDefaults {
    private ExtractorsFactoryDefaults() {
    }

    public static Extractor[] createExtractors(ExtractorsFactory factory, Uri uri, Map<String, java.util.List<String>> responseHeaders) {
        return factory.createExtractors();
    }

    public static Extractor[] emptyExtractors() {
        return new Extractor[0];
    }
}
