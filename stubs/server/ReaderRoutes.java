/*
 * Part of the server stand-in (see StubServer): the reader's routes, computed from data/reader.json,
 * the books of data/books.json and the request: the catalogue's pages, the purchased chapters, the
 * reader strip's cell and its reward claim (once per user), the recommended book, exception logs and
 * error reports.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReaderRoutes {

    private final StubServer server;
    /**
     * The reader's data (reader.json); tests may change it.
     */
    public final JSONObject reader;
    /**
     * Rewards claimed, as "userId:actId".
     */
    public final Set<String> claims = new HashSet<>();
    /**
     * Exception logs (their errorDes) and error reports ("bookId/chapterId: text") received.
     */
    public final List<String> exceptionLogs = new ArrayList<>();
    public final List<String> errorReports = new ArrayList<>();

    ReaderRoutes(StubServer server, File dataDir) throws Exception {
        this.server = server;
        reader = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "reader.json").toPath()), "UTF-8"));
    }

    /**
     * The answer's data for a reader path (JSONObject.NULL for "none"), or null.
     */
    Object route(String path, Map<String, String> params) throws Exception {
        String bookId = params.get("bookId");
        JSONObject activity = reader.getJSONObject("activity");
        switch (path) {
            case "/reader/chapters":
                // a page of the catalogue from index start; the server's page size; none past the end
                JSONObject book = server.findBook(bookId);
                if (book == null) {
                    return null;
                }
                JSONArray all = book.getJSONArray("chapters");
                JSONArray page = new JSONArray();
                int start = Integer.parseInt(params.get("start"));
                for (int i = start; i < all.length() && i < start + reader.getInt("chapterPageSize"); i++) {
                    String id = all.getJSONObject(i).getString("chapterId");
                    page.put(new JSONObject().put("chapterId", id).put("chapterName", all.getJSONObject(i).get("chapterName"))
                            .put("ispay", contains(reader.getJSONObject("freeChapters").optJSONArray(bookId), id) ? "1" : "0"));
                }
                return page;
            case "/reader/purchased":
                JSONArray purchased = reader.getJSONObject("purchased").optJSONArray(bookId);
                return purchased == null ? new JSONArray() : purchased;
            case "/reader/cell":
                // the activity while the user has not claimed it, for the books it runs on; else the recharge prompt
                boolean offer = contains(reader.getJSONArray("activityBooks"), bookId)
                        && !claims.contains(params.get("userId") + ":" + activity.getString("actId"));
                return offer ? new JSONObject().put("cellActivity", activity) : new JSONObject().put("cellRecharge", reader.get("recharge"));
            case "/reader/cell/get":
                if (!activity.getString("actId").equals(params.get("actId"))) {
                    return null;
                }
                boolean granted;
                synchronized (claims) {
                    granted = claims.add(params.get("userId") + ":" + params.get("actId"));
                }
                return new JSONObject().put("success", granted).put("msg", granted ? activity.getString("reward") : "Already claimed");
            case "/reader/recommend":
                String id = reader.getJSONObject("recommend").optString(bookId, null);
                JSONObject rec = id == null ? null : server.findBook(id);
                if (rec == null) {
                    return JSONObject.NULL;
                }
                return new JSONObject().put("book_id", id).put("book_name", rec.get("bookName")).put("author", rec.get("author"))
                        .put("introduction", rec.get("introduction")).put("cover_wap", server.getUrl() + rec.getString("coverWap"))
                        .put("tags", reader.getJSONObject("tags").optJSONArray(id));
            case "/log/exception":
                synchronized (exceptionLogs) {
                    exceptionLogs.add(params.get("errorCode") + ": " + params.get("errorDes"));
                    return exceptionLogs.size();
                }
            case "/reader/error":
                if (server.findBook(bookId) == null) {
                    return null;
                }
                synchronized (errorReports) {
                    errorReports.add(bookId + "/" + params.get("chapterId") + ": " + params.get("text"));
                    return errorReports.size();
                }
            default:
                return null;
        }
    }

    private static boolean contains(JSONArray array, String value) throws Exception {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
