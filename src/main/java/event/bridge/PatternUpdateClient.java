/*
 * Builds one PatternDownloader for the pattern-update endpoint, using a fixed base address, path
 * and product id, with the caller's string as the last argument.
 */
package event.bridge;

import app.scan.engine.PatternDownloader;

public final class PatternUpdateClient {

    public final PatternDownloader downloader;

    public PatternUpdateClient(String str) {
        this.downloader = new PatternDownloader("https://api.example/mars/rest-g-au.mars", "/sdk/pattern/common/update", "YOUR_PRODUCT_ID", str);
    }
}
