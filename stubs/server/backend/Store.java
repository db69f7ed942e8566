// Backend stand-in (test code): the data the stand-in serves, in memory. Each table is a list of rows
// (Map<String,Object>) loaded on first use from the seed file backend/seed/<table>.json on the class path (a JSON
// array of objects; no file means an empty table). Values are kept as Gson reads them with LONG_OR_DOUBLE: whole
// numbers are Long, other numbers Double, text String, nested arrays List and objects Map. Rows are compared by
// the text of a value (str()), so "3", 3L and 3.0 all match "3"; values written from requests are kept as the
// request's strings. Also keeps the SMS codes it sent and the payments a test marked paid. Every method holds the
// store's lock; Backend runs each handler and writes its answer while holding it too. It also keeps uploaded files.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Store {
	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.disableHtmlEscaping().create();

	private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Set<String> paid = new HashSet<String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();

	/** The live rows of a table, loaded from its seed file on first use. */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = load(name);
			tables.put(name, t);
		}
		return t;
	}

	private List<Map<String, Object>> load(String name) {
		String res = "backend/seed/" + name + ".json";
		InputStream in = Store.class.getClassLoader().getResourceAsStream(res);
		if (in == null && Thread.currentThread().getContextClassLoader() != null) {
			in = Thread.currentThread().getContextClassLoader().getResourceAsStream(res);
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (in == null) {
			return rows;
		}
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			List<Map<String, Object>> read = GSON.fromJson(r, new TypeToken<List<Map<String, Object>>>() {
			}.getType());
			if (read != null) {
				for (Map<String, Object> row : read) {
					rows.add(new LinkedHashMap<String, Object>(row));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("bad seed file " + res + ": " + e, e);
		}
		return rows;
	}

	/** The text of a value as rows are compared: null is "", whole numbers have no ".0". */
	public static String str(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof Double || v instanceof Float) {
			double d = ((Number) v).doubleValue();
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
		}
		return String.valueOf(v);
	}

	/** A value as a number (0 when it is not one). */
	public static double num(Object v) {
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return Double.parseDouble(str(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The first row whose key has the value (compared as text), or null. */
	public synchronized Map<String, Object> find(String table, String key, Object value) {
		String s = str(value);
		for (Map<String, Object> row : table(table)) {
			if (str(row.get(key)).equals(s)) {
				return row;
			}
		}
		return null;
	}

	/** The rows whose key has the value (compared as text). */
	public synchronized List<Map<String, Object>> filter(String table, String key, Object value) {
		String s = str(value);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (str(row.get(key)).equals(s)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The rows the test accepts. */
	public synchronized List<Map<String, Object>> filter(String table, Predicate<Map<String, Object>> test) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (test.test(row)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The next free id of a table: one more than the largest whole value of idKey (1 for an empty table). */
	public synchronized long nextId(String table, String idKey) {
		long max = 0;
		for (Map<String, Object> row : table(table)) {
			max = Math.max(max, (long) num(row.get(idKey)));
		}
		return max + 1;
	}

	/** Adds the row at the end of the table; when idKey is given and the row has no value for it, gives it nextId. */
	public synchronized Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(row);
		if (idKey != null && str(r.get(idKey)).isEmpty()) {
			r.put(idKey, nextId(table, idKey));
		}
		table(table).add(r);
		return r;
	}

	/** Puts the changes into every row whose key has the value; answers how many rows changed. */
	public synchronized int update(String table, String key, Object value, Map<String, ?> changes) {
		List<Map<String, Object>> rows = filter(table, key, value);
		for (Map<String, Object> row : rows) {
			row.putAll(changes);
		}
		return rows.size();
	}

	/** Removes every row whose key has the value; answers how many rows went. */
	public synchronized int delete(String table, String key, Object value) {
		List<Map<String, Object>> rows = filter(table, key, value);
		table(table).removeAll(rows);
		return rows.size();
	}

	/** Removes every row the test accepts; answers how many rows went. */
	public synchronized int delete(String table, Predicate<Map<String, Object>> test) {
		List<Map<String, Object>> rows = filter(table, test);
		table(table).removeAll(rows);
		return rows.size();
	}

	/** One page of a list: pageNumber counts from 1 (below 1 is taken as 1); pageSize below 1 means the whole list. */
	public static <T> List<T> page(List<T> list, int pageNumber, int pageSize) {
		if (pageSize < 1) {
			return new ArrayList<T>(list);
		}
		int from = (Math.max(pageNumber, 1) - 1) * pageSize;
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + pageSize)));
	}

	/** Makes a new random 6-digit SMS code for the phone, keeps it (replacing an older one) and answers it. */
	public synchronized String newSmsCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}

	/** The last SMS code made for the phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Only a test calls this: the payment of the order (or pay serial) counts as paid from now on. */
	public synchronized void markPaid(String orderSn) {
		paid.add(orderSn);
	}

	/** True only after a test marked the order (or pay serial) paid. */
	public synchronized boolean isPaid(String orderSn) {
		return orderSn != null && paid.contains(orderSn);
	}

	/** Keeps an uploaded file's bytes under its path (without leading slash); image requests for it get them back. */
	public synchronized void putFile(String path, byte[] data) {
		files.put(path, data);
	}

	/** The bytes kept under a path, or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	/** Drops every table, code, payment and file, so the next use reads the seed files again. */
	public synchronized void reset() {
		tables.clear();
		files.clear();
		smsCodes.clear();
		paid.clear();
	}
}
