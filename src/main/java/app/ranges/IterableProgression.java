/*
 * Abstract Iterable; subclasses complete it by supplying iterator().
 */
package app.ranges;

import markers.MapMarker;

import java.util.Iterator;

public abstract class IterableProgression implements MapMarker, Iterable {
    @Override
    public abstract Iterator iterator();
}
