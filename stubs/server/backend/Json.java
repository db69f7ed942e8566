// Backend stand-in (test code): small builders for the answers the app parses: {"status":true, ...} and
// {"status":false,"error":...,"message":...}.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {
	private Json() {
	}

	/** A map from key, value, key, value ... */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}

	/** {"status":true} plus the given key, value pairs. */
	public static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("status", true);
		m.putAll(map(kv));
		return m;
	}

	/** {"status":true,"items":items}. */
	public static Map<String, Object> items(Object items) {
		return ok("items", items);
	}

	/** {"status":false,"error":error,"message":error}. */
	public static Map<String, Object> fail(String error) {
		return map("status", false, "error", error, "message", error);
	}

	/** A shallow copy of each row, with only the given keys when keys are given. */
	public static List<Map<String, Object>> pick(List<Map<String, Object>> rows, String... keys) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			out.add(pick(r, keys));
		}
		return out;
	}

	public static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (row == null) {
			return m;
		}
		if (keys.length == 0) {
			m.putAll(row);
		} else {
			for (String k : keys) {
				if (row.containsKey(k)) {
					m.put(k, row.get(k));
				}
			}
		}
		return m;
	}
}
