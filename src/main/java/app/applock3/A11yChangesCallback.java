package app.applock3;

import jalnobex.A11yEventInfo;

/**
 * Receives the foreground app changes seen by the accessibility service and system dialogs.
 */
public interface A11yChangesCallback {

    void onAppEvent(A11yEventInfo data);
}
