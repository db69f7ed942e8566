// Backend stand-in (test code): one backend path. Each path has its own class, found by name by Backend:
// "services/<name>" -> backend.services.<Name>, "index.php/<name>" -> backend.php.<Name>. The returned
// object (Map, List, JsonElement ...) is sent as JSON; the handler dispatches on req.act itself.
package backend;

public interface Handler {
	Object handle(Request req, Store store) throws Exception;
}
