package report;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The stack frames of a crash report's exception, in order from the top of the stack; the list
 * is a copy and cannot be changed.
 */
public final class ItemList extends AbstractList<CallFrame> {
    private final ArrayList<CallFrame> frames;

    public ItemList(List<CallFrame> frames) {
        this.frames = new ArrayList<>(frames);
    }

    @Override
    public CallFrame get(int index) {
        return frames.get(index);
    }

    @Override
    public int size() {
        return frames.size();
    }
}
