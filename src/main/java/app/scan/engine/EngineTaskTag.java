/*
 * Mutable holder of three strings; toString joins them as label@source#suffix and prints null for
 * any unset field.
 */
package app.scan.engine;

public final class EngineTaskTag {
    public String label;
    public String source;
    public String suffix;

    public EngineTaskTag() {
    }

    @Override
    public final String toString() {
        return this.label + "@" + this.source + "#" + this.suffix;
    }
}
