package markers

/** Marks a listener that is shared (one instance serves every registration). */
interface ListenerMarker
