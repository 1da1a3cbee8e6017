/*
 * Part of the server stand-in (see StubServer): the shelf's routes, computed from data/shelf.json,
 * the books of data/books.json and the request: the shelf's top, the recommendations, books'
 * details with chapters, status reports, and the read-time and sign web pages.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ShelfRoutes {

    private final StubServer server;
    /**
     * The shelf's data (shelf.json); tests may change it.
     */
    public final JSONObject shelf;
    /**
     * Status reports of books, as "bookId: type".
     */
    public final List<String> statuses = new ArrayList<>();

    ShelfRoutes(StubServer server, File dataDir) throws Exception {
        this.server = server;
        shelf = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "shelf.json").toPath()), "UTF-8"));
    }

    /**
     * The answer's data for a shelf path, or null.
     */
    Object route(String path, Map<String, String> params) throws Exception {
        switch (path) {
            case "/shelf/operation":
                JSONObject operation = new JSONObject(shelf.getJSONObject("operation").toString());
                if (operation.getInt("type") == 3) {
                    operation.put("action", server.getUrl() + operation.getString("action"));
                }
                JSONObject cell = new JSONObject(shelf.getJSONObject("cell").toString());
                if (!cell.getString("imgUrl").isEmpty()) {
                    cell.put("imgUrl", server.getUrl() + cell.getString("imgUrl"));
                }
                JSONObject top = new JSONObject().put("operation", operation).put("cell", cell).put("sign", shelf.get("sign"))
                        .put("sign_days", shelf.get("sign_days")).put("readTime", shelf.get("readTime"));
                return shelf.has("rcbBookId") ? top.put("rcbConfig", new JSONObject().put("rcbBookId", shelf.get("rcbBookId"))) : top;
            case "/shelf/recommend":
                // the recommended books not on the sent shelf, the config's book first, n at most (0: all)
                List<String> onShelf = Arrays.asList(params.get("books").split(","));
                List<JSONObject> list = new ArrayList<>();
                JSONArray pool = shelf.getJSONArray("recommend");
                for (int i = 0; i < pool.length(); i++) {
                    JSONObject entry = pool.getJSONObject(i);
                    if (!onShelf.contains(entry.getString("bookId"))) {
                        JSONObject book = book(entry.getString("bookId"));
                        for (String key : new String[]{"clickNum", "free", "tags"}) {
                            book.put(key, entry.get(key));
                        }
                        list.add(entry.getString("bookId").equals(params.get("rcbBookId")) ? 0 : list.size(), book);
                    }
                }
                int n = Integer.parseInt(params.get("n"));
                return new JSONArray(n > 0 && n < list.size() ? list.subList(0, n) : list);
            case "/book/details":
                JSONArray details = new JSONArray();
                for (String id : params.get("books").split(",")) {
                    if (server.findBook(id) == null) {
                        return null;
                    }
                    JSONArray chapters = new JSONArray();
                    JSONArray all = server.findBook(id).getJSONArray("chapters");
                    for (int i = 0; i < all.length(); i++) {
                        chapters.put(new JSONObject().put("chapterId", all.getJSONObject(i).get("chapterId"))
                                .put("chapterName", all.getJSONObject(i).get("chapterName")));
                    }
                    details.put(new JSONObject().put("book", book(id)).put("chapters", chapters));
                }
                return details;
            case "/book/status":
                synchronized (statuses) {
                    statuses.add(params.get("bookId") + ": " + params.get("type"));
                    return statuses.size();
                }
            default:
                return null;
        }
    }

    /**
     * Answers the web pages /page/readtime and /page/sign; false for other paths.
     */
    boolean serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.equals("/page/readtime")) {
            body = "<h2>Reading time</h2><p>Today: " + shelf.getInt("readTime") + " min</p>";
        } else if (path.equals("/page/sign")) {
            body = "<h2>Sign in</h2><p>" + (shelf.getBoolean("sign") ? "Signed in today" : "Not signed in today")
                    + ", " + shelf.getInt("sign_days") + " days in a row</p>";
        } else {
            return false;
        }
        StubServer.sendPage(exchange, body);
        return true;
    }

    private JSONObject book(String id) throws Exception {
        JSONObject book = new JSONObject(server.findBook(id).toString());
        book.remove("chapters");
        return book;
    }
}
