/*
 * A single static untyped HashMap shared as entries.
 */
package jalnobex;

import java.util.HashMap;

public abstract class StateRegistry
{
    public static final HashMap entries;
    
    static {
        entries = new HashMap();
    }
}
