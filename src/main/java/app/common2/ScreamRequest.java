package app.common2;

/**
 * Posted on the event bus when the remote command "SCREAM" arrives: the lost-device alarm is to
 * sound.
 */
public final class ScreamRequest {
    public ScreamRequest() {
    }
}
