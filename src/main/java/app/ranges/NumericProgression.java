/*
 * Abstract subtype that adds no members; subclasses still supply iterator().
 */
package app.ranges;

public abstract class NumericProgression extends IterableProgression {
}
