/*
 * Stand-in for the app's server, which can't be had: a small working replacement on the JDK's own
 * HTTP server. It answers the calls com.tormedex.net.ApiClient makes, computing each answer from
 * the data files in stubs/server/data and the request. Start: java ... server.StubServer [port].
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    private final HttpServer http;
    private final File dataDir;
    private final JSONObject books;
    private final JSONObject free;
    /**
     * The store's pages of sections (store.json); tests may change it.
     */
    public final JSONObject store;
    /**
     * Log lines reported to /log/report, as "type: message".
     */
    public final List<String> logs = new ArrayList<>();
    public final ShelfRoutes shelfRoutes;
    public final VipRoutes vipRoutes;
    public final RechargeRoutes rechargeRoutes;
    public final TypeRoutes typeRoutes;
    public final ReaderRoutes readerRoutes;
    private final PersonRoutes personRoutes;
    private final FreeTabRoutes freeTabRoutes;
    public final PushRoutes pushRoutes = new PushRoutes();

    private StubServer(int port, File dataDir) throws Exception {
        this.dataDir = dataDir;
        books = read("books.json");
        free = read("free.json");
        store = read("store.json");
        shelfRoutes = new ShelfRoutes(this, dataDir);
        vipRoutes = new VipRoutes(this, dataDir);
        rechargeRoutes = new RechargeRoutes(dataDir);
        typeRoutes = new TypeRoutes(this, dataDir);
        readerRoutes = new ReaderRoutes(this, dataDir);
        personRoutes = new PersonRoutes(this, dataDir);
        freeTabRoutes = new FreeTabRoutes(this, free);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange);
            }
        });
        http.start();
    }

    /**
     * Starts a server on the port (0: any free one) with the data files of stubs/server/data.
     */
    public static StubServer start(int port) throws Exception {
        return new StubServer(port, new File("stubs/server/data"));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://localhost:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("stub server at " + server.getUrl());
    }

    private JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), "UTF-8"));
    }

    private void answer(HttpExchange exchange) {
        JSONObject reply = new JSONObject();
        try {
            if (exchange.getRequestURI().getPath().startsWith("/img/")) {
                // images: the files under data/img
                File file = new File(dataDir, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                return;
            }
            Map<String, String> params = readParams(exchange);
            if (shelfRoutes.serve(exchange) || personRoutes.serve(exchange, params) || freeTabRoutes.serve(exchange)) {
                return;
            }
            Object data = route(exchange.getRequestURI().getPath(), params);
            reply.put("code", data == null ? 1 : 0);
            reply.put("msg", data == null ? "not found" : "ok");
            reply.putOpt("data", data);
            byte[] body = reply.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The answer's data for the path, or null where the request names nothing the server has.
     */
    private Object route(String path, Map<String, String> params) throws Exception {
        switch (path) {
            case "/book/info":
                JSONObject book = findBook(params.get("bookId"));
                return book == null ? null : withoutChapters(book);
            case "/book/chapters":
                book = findBook(params.get("bookId"));
                if (book == null) {
                    return null;
                }
                JSONArray list = new JSONArray();
                JSONArray chapters = book.getJSONArray("chapters");
                for (int i = 0; i < chapters.length(); i++) {
                    JSONObject chapter = chapters.getJSONObject(i);
                    list.put(new JSONObject().put("chapterId", chapter.get("chapterId")).put("chapterName", chapter.get("chapterName")));
                }
                return list;
            case "/book/chapter":
                book = findBook(params.get("bookId"));
                JSONArray all = book == null ? new JSONArray() : book.getJSONArray("chapters");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("chapterId").equals(params.get("chapterId"))) {
                        return all.getJSONObject(i);
                    }
                }
                return null;
            case "/shelf/sync":
                // the cloud shelf's books that the device does not list
                List<String> local = Arrays.asList(params.containsKey("books") ? params.get("books").split(",") : new String[0]);
                JSONArray missing = new JSONArray();
                JSONArray shelf = books.getJSONArray("shelf");
                for (int i = 0; i < shelf.length(); i++) {
                    if (!local.contains(shelf.getString(i))) {
                        missing.put(withoutChapters(findBook(shelf.getString(i))));
                    }
                }
                return missing;
            case "/free/list":
                return freePage(params.get("id"), params.get("readPref"), 1);
            case "/free/next":
                return freePage(params.get("id"), params.get("readPref"), Integer.parseInt(params.get("page")));
            case "/log/report":
                synchronized (logs) {
                    logs.add(params.get("type") + ": " + params.get("message"));
                    return logs.size();
                }
            case "/recharge/list":
            case "/task/gift":
                return rechargeRoutes.route(path, params);
            case "/vip/list":
            case "/vip/open":
            case "/coupon/list":
            case "/special/block":
            case "/special/pay":
                return vipRoutes.route(path, params);
            case "/user/info":
            case "/user/register":
                return personRoutes.route(path, params);
            case "/push/clientid":
                return pushRoutes.route(params);
            case "/store/templets":
                return storePage(Integer.parseInt(params.get("page")));
            default:
                if (path.startsWith("/type/")) {
                    return typeRoutes.route(path, params);
                }
                Object shelfData = shelfRoutes.route(path, params);
                return shelfData != null ? shelfData : readerRoutes.route(path, params);
        }
    }

    /**
     * A page of the free area: on the first page its sections, then the page's books (those for
     * the reading preference, or all for "0") as a list of cards, and while books remain the
     * next-page section (viewType 20) whose action url asks for the next page.
     */
    private JSONObject freePage(String id, String readPref, int page) throws Exception {
        JSONObject area = free.getJSONObject("areas").optJSONObject(id);
        if (area == null) {
            return null;
        }
        JSONArray section = new JSONArray();
        if (page == 1) {
            section = new JSONArray(area.getJSONArray("sections").toString());
            for (int i = 0; i < section.length(); i++) {
                JSONArray items = section.getJSONObject(i).optJSONArray("items");
                for (int j = 0; items != null && j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    if (item.has("bookId")) {
                        items.put(j, bookItem(item));
                    } else {
                        // the data's paths on this server become full URLs
                        item.put("img_url", new JSONArray().put(getUrl() + item.getJSONArray("img_url").getString(0)));
                        item.getJSONObject("action").put("url", getUrl() + item.getJSONObject("action").getString("url"));
                    }
                }
            }
        }
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = area.getJSONArray("books");
        for (int i = 0; i < all.length(); i++) {
            String pref = String.valueOf(all.getJSONObject(i).optInt("pref"));
            if (readPref == null || "0".equals(readPref) || readPref.equals(pref)) {
                list.add(bookItem(all.getJSONObject(i)));
            }
        }
        int size = area.optInt("pageSize", 3);
        int from = (page - 1) * size;
        if (from < list.size()) {
            section.put(new JSONObject().put("viewType", 11).put("items", new JSONArray(list.subList(from, Math.min(from + size, list.size())))));
        }
        if (from + size < list.size()) {
            String next = "/free/next?id=" + id + "&readPref=" + readPref + "&page=" + (page + 1);
            section.put(new JSONObject().put("viewType", 20).put("title", area.optString("moreTitle")).put("action", new JSONObject().put("url", next)));
        }
        return new JSONObject().put("section", section);
    }

    /**
     * A store item for the book that the entry names, with the entry's own fields (marks, status).
     */
    private JSONObject bookItem(JSONObject entry) throws Exception {
        JSONObject book = findBook(entry.getString("bookId"));
        JSONObject item = new JSONObject(entry.toString()).put("id", book.get("bookId")).put("title", book.get("bookName"))
                .put("author", book.get("author")).put("desc", book.get("introduction"));
        if (!book.getString("coverWap").isEmpty()) {
            item.put("img_url", new JSONArray().put(getUrl() + book.getString("coverWap")));
        }
        return item;
    }

    JSONObject findBook(String bookId) throws Exception {
        JSONArray list = books.getJSONArray("books");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("bookId").equals(bookId)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject withoutChapters(JSONObject book) throws Exception {
        JSONObject copy = new JSONObject(book.toString());
        copy.remove("chapters");
        return copy;
    }

    /**
     * Answers with a web page of that body.
     */
    static void sendPage(HttpExchange exchange, String body) throws Exception {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>" + body + "</body></html>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws Exception {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String form = bytes.toString("UTF-8") + (query != null ? "&" + query : "");
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * A page of the store, from 0: its sections, each with an item for every book it lists (with
     * the section's itemAction); a page past the last has no sections.
     */
    private JSONObject storePage(int page) throws Exception {
        JSONArray pages = store.getJSONArray("pages");
        JSONArray templets = page >= 0 && page < pages.length() ? pages.getJSONArray(page) : new JSONArray();
        JSONArray section = new JSONArray();
        for (int i = 0; i < templets.length(); i++) {
            JSONObject templet = new JSONObject(templets.getJSONObject(i).toString());
            JSONArray ids = (JSONArray) templet.remove("books");
            Object action = templet.remove("itemAction");
            JSONArray items = new JSONArray();
            for (int j = 0; ids != null && j < ids.length(); j++) {
                items.put(bookItem(new JSONObject().put("bookId", ids.getString(j)).putOpt("action", action)));
            }
            section.put(templet.put("items", items));
        }
        return new JSONObject().put("section", section);
    }
}
