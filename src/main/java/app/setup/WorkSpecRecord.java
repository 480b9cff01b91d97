package app.setup;

/**
 * Posted on the app event bus (on the IO dispatcher) each time the SSS flag is written
 * (SssStatus.setSss), so screens that show the AI chatbot entry read the flag again.
 */
public final class WorkSpecRecord {
}
