/*
 * Part of the server stand-in (see StubServer): the VIP, coupon and special-offer routes, computed
 * from data/vip.json, the books of data/books.json and the request: the VIP price list with the
 * account's balance and the super-VIP prices, opening VIP with the balance, the coupons by status
 * and page (usable, used, expired by date), and the special blocks' and offers' books.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;

public class VipRoutes {

    private final StubServer server;
    /**
     * The data (vip.json): account, prices, coupons, special lists; tests may change it.
     */
    public final JSONObject data;

    VipRoutes(StubServer server, File dataDir) throws Exception {
        this.server = server;
        data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "vip.json").toPath()), "UTF-8"));
    }

    /**
     * The answer's data for a VIP, coupon or special path, or null.
     */
    synchronized Object route(String path, Map<String, String> params) throws Exception {
        JSONObject account = data.getJSONObject("account");
        switch (path) {
            case "/vip/list":
                return vipList(account);
            case "/vip/open":
                JSONObject pack = find(data.getJSONArray("vipList"), params.get("id"));
                if (pack == null || pack.getInt("price") != Integer.parseInt(params.get("payTotal"))) {
                    return new JSONObject().put("result", 0).put("msg", "This package is no longer offered");
                }
                int vouchers = account.getInt("vouchers");
                int shortfall = pack.getInt("price") - vouchers - account.getInt("remain");
                if (shortfall > 0) {
                    return new JSONObject().put("result", 2).put("msg", "Not enough balance: " + shortfall + " " + account.getString("rUnit") + " more needed");
                }
                // vouchers are spent first, then the balance
                account.put("vouchers", Math.max(0, vouchers - pack.getInt("price")));
                account.put("remain", account.getInt("remain") - Math.max(0, pack.getInt("price") - vouchers));
                LocalDate from = LocalDate.now();
                if (account.getInt("vip") == 1 && LocalDate.parse(account.getString("vipExpired")).isAfter(from)) {
                    from = LocalDate.parse(account.getString("vipExpired"));
                }
                account.put("vip", 1).put("vipExpired", from.plusDays(pack.getInt("days")).toString()).put("autoRenew", "1".equals(params.get("autoRenew")));
                return new JSONObject().put("result", 1).put("msg", "VIP opened until " + account.getString("vipExpired"))
                        .put("vipExpiredTime", account.getString("vipExpired"));
            case "/coupon/list":
                // status 0 usable, 1 used, 2 expired (by the end date); pages from 1
                String status = params.get("status");
                int page = Integer.parseInt(params.get("page"));
                int size = data.getInt("couponPageSize");
                JSONArray coupons = data.getJSONArray("coupons");
                JSONArray list = new JSONArray();
                int matched = 0;
                for (int i = 0; i < coupons.length(); i++) {
                    JSONObject coupon = coupons.getJSONObject(i);
                    boolean expired = LocalDate.parse(coupon.getString("end")).isBefore(LocalDate.now());
                    String state = coupon.getBoolean("used") ? "1" : expired ? "2" : "0";
                    if (state.equals(status) && matched++ >= (page - 1) * size && list.length() < size) {
                        list.put(coupon);
                    }
                }
                return new JSONObject().put("list", list).put("hasMore", matched > page * size);
            case "/special/block":
                JSONArray ids = data.getJSONObject("specialBlocks").optJSONArray(params.get("id"));
                return ids == null ? null : books(ids);
            case "/special/pay":
                JSONObject offer = data.getJSONObject("specialPays").optJSONObject(params.get("id"));
                return offer == null ? null : new JSONObject().put("total", offer.get("total")).put("sold", offer.get("sold"))
                        .put("books", books(offer.getJSONArray("books")));
            default:
                return null;
        }
    }

    /**
     * The packages with what each needs of the account (action 1: the balance pays, 3: still to pay
     * remainPay), and the super-VIP pay ways with their prices.
     */
    private JSONObject vipList(JSONObject account) throws Exception {
        JSONObject answer = new JSONObject().put("isLogin", account.getBoolean("login") ? 0 : 1);
        for (String key : new String[]{"remain", "rUnit", "vouchers", "vUnit", "vip", "vipExpired"}) {
            answer.put(key, account.get(key));
        }
        JSONArray list = new JSONArray();
        JSONArray packs = data.getJSONArray("vipList");
        for (int i = 0; i < packs.length(); i++) {
            JSONObject pack = packs.getJSONObject(i);
            int remainPay = pack.getInt("price") - account.getInt("remain") - account.getInt("vouchers");
            list.put(new JSONObject().put("id", pack.get("id")).put("name", pack.get("name")).put("payTotal", String.valueOf(pack.get("price")))
                    .put("action", remainPay > 0 ? "3" : "1").put("remainPay", Math.max(0, remainPay)));
        }
        JSONObject superVip = data.getJSONObject("superVip");
        JSONArray ways = new JSONArray();
        for (int i = 0; i < superVip.getJSONArray("payWays").length(); i++) {
            JSONObject way = superVip.getJSONArray("payWays").getJSONObject(i);
            JSONArray prices = new JSONArray(way.getJSONArray("prices").toString());
            for (int j = 0; j < prices.length(); j++) {
                prices.getJSONObject(j).put("type", way.get("type"));
            }
            ways.put(new JSONObject().put("id", way.get("id")).put("name", way.get("name")).put("moneyList", prices));
        }
        String img = superVip.getString("img");
        answer.put("superVip", new JSONObject().put("superVipRule", superVip.get("rule")).put("vipList", ways)
                .put("superVipImg", img.isEmpty() ? img : server.getUrl() + img));
        return answer.put("vipList", list);
    }

    private static JSONObject find(JSONArray array, String id) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString("id").equals(id)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray books(JSONArray ids) throws Exception {
        JSONArray books = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject book = new JSONObject(server.findBook(ids.getString(i)).toString());
            book.remove("chapters");
            books.put(book);
        }
        return books;
    }
}
