package com.pelsavio.socialprivacyscanner.view

import java.util.regex.Pattern

/**
 * The Facebook pages the sign-in WebView tells apart while it walks the user to the privacy
 * settings. FacebookWebViewFragment tests them in order: checkpoint, settings, a step inside a
 * checkpoint, any other Facebook page.
 */
object Constants {
    /** The security checkpoint's landing page, shown when Facebook wants the sign-in confirmed. */
    @JvmField
    val REG_FB_CHECKPOINT: Pattern = Pattern.compile("^https?://(m|www|mbasic)\\.facebook\\.com/checkpoint/?(\\?.*)?$")

    /** The settings pages, where the privacy settings are read. */
    @JvmField
    val REG_FB_SETTING: Pattern = Pattern.compile("^https?://(m|www|mbasic)\\.facebook\\.com/(privacy/)?settings")

    /** A step inside a checkpoint, after its landing page was passed. */
    @JvmField
    val REG_FB_CHECKPOINT_FORM: Pattern = Pattern.compile("^https?://(m|www|mbasic)\\.facebook\\.com/checkpoint/.+")

    /** Any Facebook page. */
    @JvmField
    val REG_FB: Pattern = Pattern.compile("^https?://([a-z0-9-]+\\.)*facebook\\.com(/|$)")

    /** Part of the address of the cookie consent pages, which must finish loading. */
    const val STR_COOKIES = "cookie"
}
