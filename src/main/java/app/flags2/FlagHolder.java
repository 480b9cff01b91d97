/*
 * Holds one process-wide AtomicBoolean, initially false, shared through the class.
 */
package app.flags2;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FlagHolder {
    public static final AtomicBoolean flag = new AtomicBoolean();


}
