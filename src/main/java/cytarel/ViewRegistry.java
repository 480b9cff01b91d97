/*
 * Keeps one shared map from names to RelativeTimeInfo entries and looks them up by name; any name
 * the map lacks gives null.
 */
package cytarel;

import com.pelsavio.tmmssuite.consumer.main.ui.RelativeTimeInfo;

import java.util.HashMap;

public abstract class ViewRegistry {
  public static final HashMap viewsByName = new HashMap();

  public static RelativeTimeInfo getViewByName(String str) {
    HashMap map = viewsByName;
    return (map == null || !map.containsKey(str)) ? null : (RelativeTimeInfo) map.get(str);
  }
}
