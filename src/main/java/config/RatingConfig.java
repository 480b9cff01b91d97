package config;

/**
 * Where URLs are sent for rating. Until {@link #init} has run there is no instance, and URLs are
 * not sent to the rating server at all. {@link #server} (host[:port]) replaces the built-in server
 * name when set, which is how the rating server is pointed elsewhere (a stand-in on this
 * machine, for one).
 */
public final class RatingConfig {
    public static volatile RatingConfig instance;

    /** host[:port] of the rating server; empty for the built-in one. */
    public final String server;
    /** Timeout of one rating request, in milliseconds. */
    public final int timeoutMillis;

    public RatingConfig(String server, int timeoutMillis) {
        this.server = server != null ? server : "";
        this.timeoutMillis = timeoutMillis;
    }

    public static synchronized RatingConfig init(String server, int timeoutMillis) {
        instance = new RatingConfig(server, timeoutMillis);
        return instance;
    }

    /** The server to send to: the configured one, else the given built-in name. */
    public static String serverFor(String builtIn) {
        RatingConfig config = instance;
        if (config != null && !config.server.isEmpty()) {
            return config.server;
        }
        // The setting server_stand_in sends the built-in server to the stand-in: "BASE/host".
        String standIn = com.pelsavio.tmmssuite.service.ServiceConfig.standInBase;
        if (standIn != null && builtIn != null && !builtIn.isEmpty()) {
            return standIn.replaceFirst("^https?://", "") + "/" + builtIn;
        }
        return builtIn;
    }
}
