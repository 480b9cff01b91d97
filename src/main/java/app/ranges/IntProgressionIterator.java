/*
 * Iterates ints from first to last in steps of step, including both ends, and boxes each value for
 * the plain Iterator interface. For example, (1, 7, 3) yields 1, 4, 7.
 */
package app.ranges;

import markers.MapMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements MapMarker, Iterator {
    public int nextValue;
    public final int last;
    public boolean hasNextValue;

   public final Object nextAny() {
      return Integer.valueOf(nextInt());
   }

    public final int nextInt() {
        int value = nextValue;
        // The end is found only by equality, so last must be reachable from first in whole steps.
        // At last the flag drops instead of adding step, so a range ending at Integer.MAX_VALUE
        // does not overflow.
        if (value == last) {
            if (!hasNextValue) {
                throw new NoSuchElementException();
            }
            hasNextValue = false;
        } else {
            nextValue = step + value;
        }
        return value;
    }
    public final void unsupported() {
    	throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;

        if (step > 0) {
            hasNextValue = first <= last;
        } else {
            hasNextValue = first >= last;
        }
        // An empty range such as (5, 1, 1) parks on last with the flag off, so nextInt throws
        // NoSuchElementException at once.
        nextValue = hasNextValue ? first : last;
    }

	@Override
	public final boolean hasNext() {
		return hasNextValue;
	}

	@Override
	public final Object next() {
		return nextAny();
	}
	
	@Override
	public final void remove() {
		unsupported();
	}

	public final int step;
}
