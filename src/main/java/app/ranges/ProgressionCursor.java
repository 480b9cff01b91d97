/*
 * Abstract Iterator that carries a finished flag and a long position for subclasses to maintain.
 */
package app.ranges;

import markers.MapMarker;

import java.util.Iterator;

public abstract class ProgressionCursor implements MapMarker, Iterator {

    public boolean finished;
    public long position;
}
