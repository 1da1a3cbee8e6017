/*
 * Part of the server stand-in (see StubServer): the user's routes under /user/, computed from
 * data/person.json and the request: the user's info (level from points, VIP states from expiry
 * dates, counts, unread messages, usable coupons, cell banner), registration of a new user, and
 * the web pages of the levels and of the user's VIP.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.Map;

class PersonRoutes {

    private final StubServer server;
    private final JSONObject person;

    PersonRoutes(StubServer server, File dataDir) throws Exception {
        this.server = server;
        person = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "person.json").toPath()), "UTF-8"));
    }

    /**
     * The web pages of the levels and of the user's VIP; false for other paths.
     */
    boolean serve(HttpExchange exchange, Map<String, String> params) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/user/level") && !path.equals("/user/vip")) {
            return false;
        }
        StubServer.sendPage(exchange, page(path, params.get("userId")));
        return true;
    }

    synchronized Object route(String path, Map<String, String> params) throws Exception {
        JSONObject users = person.getJSONObject("users");
        if (path.equals("/user/register")) {
            // the next id ("u" and a number) after the highest one
            int id = 1000;
            for (Iterator<String> ids = users.keys(); ids.hasNext(); ) {
                id = Math.max(id, Integer.parseInt(ids.next().substring(1)));
            }
            String userId = "u" + (id + 1);
            users.put(userId, new JSONObject(person.getJSONObject("newUser").toString()).put("userName", "Reader " + userId));
            return new JSONObject().put("userId", userId);
        }
        String userId = params.get("userId");
        JSONObject user = userId == null ? null : users.optJSONObject(userId);
        if (!path.equals("/user/info") || user == null) {
            return null;
        }
        JSONObject level = level(user.getInt("points"));
        int unread = 0;
        for (int i = 0; i < user.getJSONArray("messages").length(); i++) {
            unread += user.getJSONArray("messages").getJSONObject(i).getBoolean("read") ? 0 : 1;
        }
        int coupon = 0;
        JSONArray coupons = user.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            if (!coupons.getJSONObject(i).getBoolean("used") && valid(coupons.getJSONObject(i).getString("expires"))) {
                coupon = 1;
            }
        }
        return new JSONObject().put("userId", userId).put("userName", user.getString("userName"))
                .put("readTime", user.getInt("readTime")).put("readNum", String.valueOf(user.getJSONArray("readBooks").length()))
                .put("commentSum", String.valueOf(user.getJSONArray("comments").length()))
                .put("level_no", level.getString("no")).put("level_name", level.getString("name"))
                .put("isVip", valid(user.getString("vipExpires")) ? 1 : 0).put("vipExpiredTime", user.getString("vipExpires"))
                .put("isSuperVip", valid(user.getString("superVipExpires")) ? 1 : 0)
                .put("superVipExpiredTime", user.getString("superVipExpires"))
                .put("myVipUrl", server.getUrl() + "/user/vip?userId=" + userId)
                .put("h_wdmsg", unread).put("has_coupon", coupon).putOpt("cell", user.optJSONObject("cell"));
    }

    /**
     * The highest level whose points the user reached.
     */
    private JSONObject level(int points) throws Exception {
        JSONArray levels = person.getJSONArray("levels");
        JSONObject level = levels.getJSONObject(0);
        for (int i = 0; i < levels.length(); i++) {
            if (points >= levels.getJSONObject(i).getInt("points")) {
                level = levels.getJSONObject(i);
            }
        }
        return level;
    }

    /**
     * True for an expiry date (yyyy-MM-dd) from today on; false for none.
     */
    private static boolean valid(String expires) {
        return !expires.isEmpty() && !LocalDate.parse(expires).isBefore(LocalDate.now());
    }

    private synchronized String page(String path, String userId) throws Exception {
        StringBuilder html = new StringBuilder();
        if (path.equals("/user/level")) {
            html.append("<h2>Levels</h2>");
            JSONArray levels = person.getJSONArray("levels");
            for (int i = 0; i < levels.length(); i++) {
                JSONObject level = levels.getJSONObject(i);
                html.append("<p>").append(level.getString("no")).append(' ').append(level.getString("name"))
                        .append(": from ").append(level.getInt("points")).append(" points</p>");
            }
            return html.toString();
        }
        JSONObject user = userId == null ? null : person.getJSONObject("users").optJSONObject(userId);
        if (user == null) {
            return "<h2>My VIP</h2><p>Unknown user</p>";
        }
        return html.append("<h2>My VIP</h2><p>VIP: ").append(valid(user.getString("vipExpires")) ? "until " + user.getString("vipExpires") : "none")
                .append("</p><p>Super VIP: ").append(valid(user.getString("superVipExpires")) ? "until " + user.getString("superVipExpires") : "none")
                .append("</p>").toString();
    }
}
