// Backend stand-in (test code): reads a multipart/form-data body: text parts become parameters, parts with a
// filename (or a non-text content type) become files, both under the part's name.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

final class Multipart {
	private Multipart() {
	}

	static void parse(byte[] body, String contentType, Request req) {
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
				boundary = p.substring("boundary=".length());
				if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
					boundary = boundary.substring(1, boundary.length() - 1);
				}
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			part(Arrays.copyOfRange(body, start, Math.max(start, end)), req);
			pos = next;
		}
	}

	private static void part(byte[] part, Request req) {
		byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int split = indexOf(part, sep, 0);
		int bodyStart = split + 4;
		if (split < 0) {
			sep = "\n\n".getBytes(StandardCharsets.ISO_8859_1);
			split = indexOf(part, sep, 0);
			bodyStart = split + 2;
		}
		if (split < 0) {
			return;
		}
		String headers = new String(part, 0, split, StandardCharsets.UTF_8);
		String name = null;
		String filename = null;
		String type = null;
		for (String line : headers.split("\r?\n")) {
			String lower = line.toLowerCase(Locale.ROOT);
			if (lower.startsWith("content-disposition:")) {
				name = attr(line, "name");
				filename = attr(line, "filename");
			} else if (lower.startsWith("content-type:")) {
				type = line.substring("content-type:".length()).trim().toLowerCase(Locale.ROOT);
			}
		}
		if (name == null) {
			return;
		}
		byte[] data = Arrays.copyOfRange(part, bodyStart, part.length);
		if (filename != null || (type != null && !type.startsWith("text/"))) {
			req.files.put(name, data);
		} else {
			req.params.put(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	/** The value of name="..." (or name=...) in a header line, not matching a longer name such as filename. */
	private static String attr(String line, String key) {
		for (String p : line.split(";")) {
			p = p.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String v = p.substring(eq + 1).trim();
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
