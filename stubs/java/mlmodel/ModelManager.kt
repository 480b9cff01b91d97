package mlmodel

import java.net.URI
import java.util.Locale
import java.util.regex.Pattern

/**
 * Stand-in for the phishing detection's model, "model-favicon-200804" (a trained model that
 * compares a page's favicon and structure), and for its download from the model server: neither
 * can be had here. [download] makes a model available at once; [predict] gives the model's
 * phishing score (0..1) for a URL from rules written for the project, the signs of a phishing link
 * that the model also weighs: an IP address for a host, credentials before the host, punycode,
 * deep subdomains, many hyphens, words that ask for a sign-in, plain http and a very long URL.
 */
object ModelManager {
    private val loaded = HashSet<String>()
    private val IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$")
    private val LURE_WORDS = arrayOf(
        "login", "signin", "sign-in", "verify", "verification", "account", "secure", "update",
        "password", "banking", "confirm", "wallet", "suspend", "unlock"
    )

    /** Makes the named model available: onProgress hears 100, onSuccess gets its name. */
    @JvmStatic
    fun download(name: String, onSuccess: (String) -> Unit, onFailure: (Exception) -> Unit, onProgress: (Int) -> Unit) {
        synchronized(loaded) { loaded.add(name) }
        onProgress(100)
        onSuccess(name)
    }

    @JvmStatic
    fun isLoaded(name: String): Boolean = synchronized(loaded) { name in loaded }

    /** The named model's phishing score for [url], or null when the URL has no host. */
    @JvmStatic
    fun predict(name: String, url: String): Float? {
        val text = url.trim()
        val uri = try {
            URI(if (text.contains("://")) text else "http://$text")
        } catch (e: Exception) {
            return null
        }
        val host = uri.host?.lowercase(Locale.ROOT)
        if (host.isNullOrEmpty()) {
            return null
        }
        val lower = text.lowercase(Locale.ROOT)
        var score = 0f
        if (IPV4.matcher(host).matches() || host.startsWith("[")) score += 0.35f
        if (uri.rawAuthority?.contains("@") == true) score += 0.3f
        if (host.contains("xn--")) score += 0.25f
        if (host.count { it == '.' } >= 4) score += 0.15f
        if (host.count { it == '-' } >= 3) score += 0.1f
        if (LURE_WORDS.any { lower.contains(it) }) score += 0.2f
        if ("http".equals(uri.scheme, ignoreCase = true)) score += 0.1f
        if (text.length > 100) score += 0.1f
        return minOf(score, 1f)
    }
}
