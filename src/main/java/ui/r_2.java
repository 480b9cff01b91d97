package ui;

import java.util.List;

/** Holds the one shared empty, read-only list. */
public final class r_2 {
    public static final List<Object> a_4 = EmptyList.INSTANCE;

    private r_2() {
    }
}
