package componentspecs

/** The service a registered component stands for: its server address and API key. */
data class ComponentSpec(val url: String, val apiKey: String)
