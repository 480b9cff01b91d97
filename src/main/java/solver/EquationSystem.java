package solver;

import java.util.ArrayList;
import java.util.List;

/**
 * The linear system of a layout solver: holds the variables created for widget anchors.
 */
public class EquationSystem {
    private static final List<Object> variables = new ArrayList<>();

    /**
     * Creates (or finds) the solver variable of an anchor and returns its index.
     */
    public static synchronized int createVariable(Object anchor) {
        int index = variables.indexOf(anchor);
        if (index >= 0) {
            return index;
        }
        variables.add(anchor);
        return variables.size() - 1;
    }

    public static synchronized int variableCount() {
        return variables.size();
    }
}
