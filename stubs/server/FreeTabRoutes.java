/*
 * Part of the server stand-in (see StubServer): the web page of the app's free tab, an HTML page
 * computed from the free area's books (free.json) and their entries in books.json.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

class FreeTabRoutes {

    private final StubServer server;
    private final JSONObject free;

    FreeTabRoutes(StubServer server, JSONObject free) {
        this.server = server;
        this.free = free;
    }

    /**
     * /h5/MainFreeFragment: each free book with a link to its detail and one to read it, the links
     * the app's SonicUtils.handleUrl opens; false for other paths.
     */
    boolean serve(HttpExchange exchange) throws Exception {
        if (!exchange.getRequestURI().getPath().equals("/h5/MainFreeFragment")) {
            return false;
        }
        StringBuilder html = new StringBuilder("<ul>\n");
        JSONArray books = free.getJSONObject("areas").getJSONObject("free1").getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = server.findBook(books.getJSONObject(i).getString("bookId"));
            String id = book.getString("bookId");
            html.append("<li><a href=\"dz://bookdetail?bookId=").append(id).append("\">").append(book.getString("bookName"))
                    .append("</a> ").append(book.getString("author")).append("<p>").append(book.getString("introduction"))
                    .append("</p><a href=\"dz://reader?bookId=").append(id).append("\">Read</a></li>\n");
        }
        StubServer.sendPage(exchange, html.append("</ul>").toString());
        return true;
    }
}
