package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The saved state of one of the program's screens (merged by the compiler under a library
 * package name): named values kept across re-creation.
 */
public final class s0_2
{
	public final Map<String, Object> a;

	public s0_2() {
		this.a = new LinkedHashMap<>();
	}

	public s0_2(Map<String, ?> initialState) {
		this.a = new LinkedHashMap<>(initialState);
	}

	public boolean contains(String key) {
		return a.containsKey(key);
	}

	public Object get(String key) {
		return a.get(key);
	}

	public void set(String key, Object value) {
		a.put(key, value);
	}

	public Object remove(String key) {
		return a.remove(key);
	}

	public Set<String> keys() {
		return a.keySet();
	}
}
