// Backend stand-in (test code): uploadimage, the picture upload (multipart fields fileType, id, width, height and
// the file parts). Keeps each file under a new address below uploads/ and answers {"status":"1","images":[...]}
// with those addresses; requests for them get the bytes back. Table uploads {upload_id,fileType,id,url,size}.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Upload implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		if (req.files.isEmpty()) {
			return Json.map("status", "0", "message", "no file", "error", "no file");
		}
		String type = req.get("fileType", "file").replaceAll("[^A-Za-z0-9_]", "");
		List<String> urls = new ArrayList<String>();
		for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
			long n = store.nextId("uploads", "upload_id");
			String path = "uploads/" + type + "/" + req.get("id", "0").replaceAll("[^A-Za-z0-9_]", "") + "_" + n + ".jpg";
			store.putFile(path, f.getValue());
			String url = "http://java.service.example/" + path;
			store.insert("uploads", "upload_id", Json.map("upload_id", n, "fileType", type, "id", req.get("id", ""), "url", url,
					"size", f.getValue().length));
			urls.add(url);
		}
		return Json.map("status", "1", "images", urls);
	}
}
