package markers;

/** Marks the program's collection and iterator classes written for Kotlin's read-only views. */
public interface MapMarker {
}
