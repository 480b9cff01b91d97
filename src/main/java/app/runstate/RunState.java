/*
 * Two-valued run state, RUNNING or NONE, with no extra data.
 */
package app.runstate;

public enum RunState {
    RUNNING,
    NONE
}
