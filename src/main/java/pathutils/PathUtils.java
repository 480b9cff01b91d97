package pathutils;

import android.graphics.Path;
import android.graphics.PathMeasure;

/** Cuts a path down to a trimmed part of its length. */
public final class PathUtils {
    private PathUtils() {
    }

    /**
     * Keeps the part of the path from start to end (fractions 0..1 of its length), moved along by
     * offset (a fraction too); a part that passes the end wraps round to the start.
     */
    public static void applyTrimPath(Path path, float start, float end, float offset) {
        if (path == null) {
            return;
        }
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        if (length < 1f || Math.abs(end - start - 1f) < 0.01f) {
            return;
        }
        float newStart = length * (Math.min(start, end) + offset);
        float newEnd = length * (Math.max(start, end) + offset);
        if (newStart >= length && newEnd >= length) {
            newStart %= length;
            newEnd %= length;
        }
        if (newStart < 0) {
            newStart += length;
        }
        if (newEnd < 0) {
            newEnd += length;
        }
        Path trimmed = new Path();
        if (newStart == newEnd) {
            path.reset();
            return;
        }
        if (newStart < newEnd && newEnd <= length) {
            measure.getSegment(newStart, newEnd, trimmed, true);
        } else {
            // the part runs past the end of the path: take the tail, then the head
            measure.getSegment(newStart, length, trimmed, true);
            measure.getSegment(0f, newEnd % length, trimmed, true);
        }
        path.set(trimmed);
    }
}
