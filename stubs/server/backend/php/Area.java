// Backend stand-in (test code): index.php/area, the places under a place: area_id "" (or "0") answers the
// provinces, a province's id its cities, a city's id its districts (status true, items [{area_id, area_name}]);
// an id with nothing under it answers status false. Table areas {area_id, parent_id ("0" for provinces),
// area_name}.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.List;
import java.util.Map;

public class Area implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String parent = req.get("area_id", "").trim();
		List<Map<String, Object>> rows = store.filter("areas", "parent_id", parent.isEmpty() ? "0" : parent);
		if (rows.isEmpty()) {
			return Json.fail("no places under " + parent);
		}
		return Json.items(Json.pick(rows, "area_id", "area_name"));
	}
}
