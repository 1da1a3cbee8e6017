/*
 * Part of the server stand-in (see StubServer): the web page of the app's free tab, an HTML page
 * computed from the free area's books (free.json) and their entries in books.json.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;

class FreeTabRoutes implements HttpHandler {

    private final StubServer server;
    private final JSONObject free;

    FreeTabRoutes(StubServer server, JSONObject free) {
        this.server = server;
        this.free = free;
    }

    /**
     * /h5/MainFreeFragment: each free book with a link to its detail and one to read it, the links
     * the app's SonicUtils.handleUrl opens; other pages are not found.
     */
    @Override
    public void handle(HttpExchange exchange) {
        try {
            byte[] body = null;
            if (exchange.getRequestURI().getPath().equals("/h5/MainFreeFragment")) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Free books</title></head><body><ul>\n");
                JSONArray books = free.getJSONObject("areas").getJSONObject("free1").getJSONArray("books");
                for (int i = 0; i < books.length(); i++) {
                    JSONObject book = server.findBook(books.getJSONObject(i).getString("bookId"));
                    String id = book.getString("bookId");
                    html.append("<li><a href=\"dz://bookdetail?bookId=").append(id).append("\">").append(book.getString("bookName"))
                            .append("</a> ").append(book.getString("author")).append("<p>").append(book.getString("introduction"))
                            .append("</p><a href=\"dz://reader?bookId=").append(id).append("\">Read</a></li>\n");
                }
                body = html.append("</ul></body></html>").toString().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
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
}
