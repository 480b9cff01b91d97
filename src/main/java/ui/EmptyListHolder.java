package ui;

import java.util.List;

/** Holds the one shared empty, read-only list. */
public final class EmptyListHolder {
    public static final List<Object> a_4 = EmptyList.INSTANCE;

    private EmptyListHolder() {
    }
}
