package ui;

import java.util.List;

/** Holds the one shared empty, read-only list. */
public final class EmptyListHolder {
    public static final List<Object> EMPTY = EmptyList.INSTANCE;

    private EmptyListHolder() {
    }
}
