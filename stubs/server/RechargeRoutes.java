/*
 * Part of the server stand-in (see StubServer): the recharge routes, computed from
 * data/recharge.json and the request: the recharge list (pay ways, their amounts, limited-time
 * amounts counting from the server's start, the user's coupons for each amount, login needed for a
 * guest) and the red-envelope gift task.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RechargeRoutes {

    /**
     * The recharge data (recharge.json); tests may change it.
     */
    public final JSONObject data;
    /**
     * When the server started (epoch seconds): limited-time amounts count from it.
     */
    public final long startSeconds = System.currentTimeMillis() / 1000;
    /**
     * The task gifts given, as "userId/type".
     */
    public final Set<String> gifts = new HashSet<>();

    RechargeRoutes(File dataDir) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "recharge.json").toPath()), "UTF-8"));
    }

    /**
     * The answer's data for a recharge path, or null.
     */
    Object route(String path, Map<String, String> params) throws Exception {
        JSONObject user = data.getJSONObject("users").optJSONObject(String.valueOf(params.get("userId")));
        if (path.equals("/task/gift")) {
            // each user gets a task's gift once
            String tips = data.getJSONObject("gifts").optString(params.get("type"), null);
            boolean given = user != null && tips != null && gifts.add(params.get("userId") + "/" + params.get("type"));
            return new JSONObject().put("status", given ? "0" : "1").put("tips", given ? tips : "");
        }
        if (!path.equals("/recharge/list")) {
            return null;
        }
        JSONArray ways = new JSONArray();
        JSONArray allWays = data.getJSONArray("payWays");
        for (int i = 0; i < allWays.length(); i++) {
            JSONObject way = new JSONObject(allWays.getJSONObject(i).toString());
            JSONArray moneys = new JSONArray();
            JSONArray keys = way.getJSONArray("moneys");
            for (int j = 0; j < keys.length(); j++) {
                JSONObject money = new JSONObject(data.getJSONObject("moneys").getJSONObject(keys.getString(j)).toString());
                money.put("id", keys.getString(j)).put("type", way.getString("type"));
                if (money.has("limit_seconds")) {
                    long end = startSeconds + money.getLong("limit_seconds");
                    if (end <= System.currentTimeMillis() / 1000) {
                        continue;
                    }
                    money.put("limit_time", end);
                }
                coupons(money, user, way.getString("type"), params.get("couponId"));
                moneys.put(money);
            }
            ways.put(way.put("moneys", moneys));
        }
        return new JSONObject().put("payWays", ways).put("lotteryMatch", data.getBoolean("lotteryMatch"))
                .put("needLogin", user == null && data.getBoolean("guestNeedLogin"));
    }

    /**
     * The user's coupons for an amount of a way: "use" those of the way the amount reaches, "nouse"
     * the others; couponState 1 when no coupon is for the way, else 2 with the tip; the coupon
     * asked for when it is usable here.
     */
    private void coupons(JSONObject money, JSONObject user, String way, String couponId) throws Exception {
        JSONArray use = new JSONArray();
        JSONArray nouse = new JSONArray();
        boolean forWay = false;
        JSONArray all = user == null ? new JSONArray() : user.getJSONArray("coupons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject coupon = all.getJSONObject(i);
            boolean wayFits = coupon.getJSONArray("ways").toString().contains("\"" + way + "\"");
            forWay |= wayFits;
            JSONObject bean = new JSONObject().put("id", coupon.getString("id")).put("price", coupon.getString("price"));
            if (wayFits && money.getInt("recharge_num") >= coupon.getInt("min")) {
                use.put(bean);
                if (coupon.getString("id").equals(couponId)) {
                    money.put("coupon", bean);
                }
            } else {
                nouse.put(bean);
            }
        }
        money.put("use", use).put("nouse", nouse).put("couponState", forWay ? 2 : 1)
                .put("couponTip", use.length() > 0 ? String.format(data.getString("couponTip"), use.length()) : data.getString("noCouponTip"));
    }
}
