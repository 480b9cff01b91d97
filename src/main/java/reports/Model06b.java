package reports;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One report model: named values that its encoder writes out.
 */
public class Model06b {
    public final Map<String, Object> values = new LinkedHashMap<>();
}
