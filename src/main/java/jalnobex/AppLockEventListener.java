/*
 * Callback that receives foreground package and class events, plus a reset signal.
 */
package jalnobex;

public interface AppLockEventListener
{
    void onEvent(final A11yEventInfo info);
    
    void onReset();
}
