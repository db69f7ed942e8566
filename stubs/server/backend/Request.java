// Backend stand-in (test code): one request as a handler sees it: the path (without leading slash), the act
// parameter, every parameter of the query, the form body and the multipart fields, and the uploaded files.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
	public String method;
	public String path;
	public String act;
	public Map<String, String> params = new LinkedHashMap<String, String>();
	public Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	public String get(String key) {
		return params.get(key);
	}

	public String get(String key, String def) {
		String v = params.get(key);
		return v == null ? def : v;
	}

	public int getInt(String key, int def) {
		String v = params.get(key);
		if (v == null) {
			return def;
		}
		try {
			return (int) Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double getDouble(String key, double def) {
		String v = params.get(key);
		if (v == null) {
			return def;
		}
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** True when the parameter is present and not empty. */
	public boolean has(String key) {
		String v = params.get(key);
		return v != null && v.length() > 0;
	}

	/**
	 * One page of the list as the request asks: "limit" is "size,page" and "pageNumber" with "pageSize" count
	 * pages from 0, as the app does; "f" with "c" is the first row's offset and the number of rows (the order
	 * lists send the count of rows they already hold, or a row's position with c=1). Without any, the whole list.
	 */
	public <T> List<T> page(List<T> list) {
		int size = -1;
		int page = 0;
		if (has("limit")) {
			String[] p = get("limit").split(",");
			size = parse(p[0], -1);
			page = p.length > 1 ? parse(p[1], 0) : 0;
		} else if (has("c")) {
			int from = Math.max(0, getInt("f", 0));
			int count = getInt("c", -1);
			if (count < 1) {
				return new ArrayList<T>(list);
			}
			if (from >= list.size()) {
				return new ArrayList<T>();
			}
			return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + count)));
		} else if (has("pageSize")) {
			size = getInt("pageSize", -1);
			page = getInt("pageNumber", 0);
		}
		if (size < 1) {
			return new ArrayList<T>(list);
		}
		return Store.page(list, Math.max(page, 0) + 1, size);
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	@Override
	public String toString() {
		return method + " " + path + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet());
	}
}
