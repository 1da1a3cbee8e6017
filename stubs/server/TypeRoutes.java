/*
 * Part of the server stand-in (see StubServer): the category routes, computed from data/types.json,
 * the books of data/books.json and the request: the category index, and a category's books with
 * its filter applied (status, subcategory mark), sorted (popular, newest) and paged, with the
 * filter's marks only on a first load (reqType "1").
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TypeRoutes {

    private final StubServer server;
    /**
     * The categories' data (types.json); tests may change it.
     */
    public final JSONObject types;

    TypeRoutes(StubServer server, File dataDir) throws Exception {
        this.server = server;
        types = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "types.json").toPath()), "UTF-8"));
    }

    /**
     * The answer's data for a category path, or null.
     */
    Object route(String path, Map<String, String> params) throws Exception {
        if (path.equals("/type/index")) {
            // the data's image and page paths on this server become full URLs
            JSONObject index = new JSONObject(types.getJSONObject("index").toString());
            List<JSONObject> withImages = new ArrayList<>();
            JSONArray categories = index.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONArray items = categories.getJSONObject(i).getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    withImages.add(items.getJSONObject(j));
                }
            }
            for (int i = 0; i < index.getJSONArray("topics").length(); i++) {
                withImages.add(index.getJSONArray("topics").getJSONObject(i));
            }
            for (JSONObject item : withImages) {
                for (String key : new String[]{"imageUrl", "actionUrl"}) {
                    if (item.optString(key).startsWith("/")) {
                        item.put(key, server.getUrl() + item.getString(key));
                    }
                }
            }
            return index;
        }
        JSONObject detail = path.equals("/type/detail") ? types.getJSONObject("details").optJSONObject(params.get("typeId")) : null;
        if (detail == null) {
            return null;
        }
        final String sort = params.get("sortMark");
        String status = params.get("statusMark");
        String tag = params.get("categoryMark");
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = detail.getJSONArray("books");
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if ((status == null || status.isEmpty() || status.equals(entry.getString("status")))
                    && (tag == null || tag.isEmpty() || tag.equals(entry.getString("tag")))) {
                list.add(entry);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return "new".equals(sort) ? b.optString("date").compareTo(a.optString("date")) : b.optInt("hot") - a.optInt("hot");
            }
        });
        int size = Integer.parseInt(params.get("size"));
        int from = (Integer.parseInt(params.get("page")) - 1) * size;
        JSONArray books = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, list.size()); i++) {
            JSONObject book = new JSONObject(server.findBook(list.get(i).getString("bookId")).toString());
            book.remove("chapters");
            if (!book.getString("coverWap").isEmpty()) {
                book.put("coverWap", server.getUrl() + book.getString("coverWap"));
            }
            books.put(book);
        }
        JSONObject page = new JSONObject().put("bookInfoList", books);
        if ("1".equals(params.get("reqType"))) {
            page.put("sortMarkList", types.get("sortMarks")).put("statusMarkList", types.get("statusMarks"))
                    .put("categoryMarkList", detail.get("categoryMarks"));
        }
        return page;
    }
}
