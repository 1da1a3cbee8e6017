package com.tormedex.net;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.bean.CouponListBeanInfo;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.CellGetInfo;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.bean.SpecialPayBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.utils.UserPrefs;
import com.tormedex.AppContext2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's calls to its server: form-encoded POSTs answered with JSON {"code": 0, "data": ...};
 * any other code, or a failed request, is thrown.
 */
public class ApiClient {

    /**
     * One client for the process, created on first use. getInstance is synchronized so two threads
     * cannot each create one.
     */
    private static ApiClient instance;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public BookInfo getBookInfo(String bookId) throws Exception {
        // Only the answer's data object is parsed.
        return new BookInfo().parseJSON(post("/book/info", "bookId", bookId).getJSONObject("data"));
    }

    public List<CatelogInfo> getChapterList(String bookId) throws Exception {
        return catelogs(bookId, post("/book/chapters", "bookId", bookId).getJSONArray("data"));
    }

    /**
     * The book's chapters in the server's answer.
     */
    private static List<CatelogInfo> catelogs(String bookId, JSONArray array) throws Exception {
        // Each chapter gets the requested book's id, whatever the row itself holds.
        List<CatelogInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            CatelogInfo catelog = new CatelogInfo().parseJSON(array.getJSONObject(i));
            catelog.bookid = bookId;
            list.add(catelog);
        }
        return list;
    }

    public String getChapterContent(String bookId, String chapterId) throws Exception {
        return post("/book/chapter", "bookId", bookId, "chapterId", chapterId).getJSONObject("data").getString("content");
    }

    /**
     * Sends the shelf's state and gets back the books of the cloud shelf that it lacks.
     */
    public List<BookInfo> syncShelf(String syncParam) throws Exception {
        // The sync state goes as one "books" value. Each element of the data array is one book.
        JSONArray array = post("/shelf/sync", "books", syncParam).getJSONArray("data");
        List<BookInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new BookInfo().parseJSON(array.getJSONObject(i)));
        }
        return list;
    }

    public void reportLog(String type, String message, String extra) throws Exception {
        post("/log/report", "type", type, "message", message, "extra", extra);
    }

    /**
     * The first page of the free area's sections, for the reading preference.
     */
    public TempletsInfo getFreeList(String id, String readPref) throws Exception {
        return new TempletsInfo().parseJSON(post("/free/list", "id", id, "readPref", readPref).getJSONObject("data"));
    }

    /**
     * A further page of sections, from the full URL that the page before gave.
     */
    public TempletsInfo getNextPageData(String url) throws Exception {
        return new TempletsInfo().parseJSON(post(url).getJSONObject("data"));
    }

    /**
     * POSTs the name/value pairs to the path under the server's URL, or to a full URL; null values
     * are left out.
     */
    JSONObject post(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Names and values alternate, and a last name without a value is dropped: ("a", "1", "b")
        // gives "a=1".
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                // Values are URL-encoded as UTF-8; names go as given. "&" goes only between pairs.
                // ("q", "a b") gives "q=a+b".
                body.append(body.length() > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(UrlConfig.buildRequestUrl(path)).openConnection();
        // 10 s to connect, 15 s to read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A status other than 200 is thrown before the body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode() + " for " + path);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole body is read into memory.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 before parsing.
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            // A missing code counts as -1 and is thrown too. {"code": 3, "msg": "x"} for
            // /book/info throws "x for /book/info".
            if (json.optInt("code", -1) != 0) {
                throw new Exception(json.optString("msg", "server error") + " for " + path);
            }
            return json;
        } finally {
            // Disconnected both on return and on throw.
            conn.disconnect();
        }
    }

    /**
     * A page of the store's sections, from 0; a page past the last has none.
     */
    public TempletsInfo getStoreTemplets(int page) throws Exception {
        // The page number goes as decimal text.
        return new TempletsInfo().parseJSON(post("/store/templets", "page", String.valueOf(page)).getJSONObject("data"));
    }

    /**
     * The shelf's top: activity banner, sign state, read time, gift cell, recommendation setting.
     */
    public BookShelfOperation getShelfOperation() throws Exception {
        return new BookShelfOperation().parseJSON(post("/shelf/operation").getJSONObject("data"));
    }

    /**
     * Up to n books (0: the server's count) recommended for a shelf holding the books ids,
     * starting from the book rcbBookId.
     */
    public ShelfRcbBooksInfo getShelfRcbBooks(List<String> ids, String rcbBookId, String operId, int n) throws Exception {
        // The ids go comma-joined: ["1", "2"] gives "1,2". The whole answer is parsed here, not
        // only its data.
        return new ShelfRcbBooksInfo().parseJSON(post("/shelf/recommend", "books", TextUtils.join(",", ids),
                "rcbBookId", rcbBookId, "operId", operId, "n", String.valueOf(n)));
    }

    /**
     * The books' details with their chapters.
     */
    public BookDetailListBeanInfo getBookDetails(List<String> ids) throws Exception {
        // The whole answer is parsed, not only its data.
        return new BookDetailListBeanInfo().parseJSON(post("/book/details", "books", TextUtils.join(",", ids)));
    }

    /**
     * Tells the server what was done with a recommended book (2 detail, 5 added, 10 read).
     */
    public void reportBookStatus(String bookId, int type) throws Exception {
        post("/book/status", "bookId", bookId, "type", String.valueOf(type));
    }

    /**
     * The info of the user whose id the preferences hold.
     */
    public UserInfoBean getUserInfo() throws Exception {
        // A null user id is left out of the request.
        String userId = UserPrefs.getInstance(AppContext2.getContext()).getUserId();
        return new UserInfoBean().parseJSON(post("/user/info", "userId", userId).getJSONObject("data"));
    }

    /**
     * Registers this device as a new user; returns the user's id.
     */
    public String register() throws Exception {
        return post("/user/register").getJSONObject("data").getString("userId");
    }

    /**
     * The books of a special block.
     */
    public List<BookInfoBySpecialBlock> getSpecialBlockBooks(String id) throws Exception {
        JSONArray array = post("/special/block", "id", id).getJSONArray("data");
        List<BookInfoBySpecialBlock> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new BookInfoBySpecialBlock().parseJSON(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * A special-pay offer: its books and its sold share.
     */
    public SpecialPayBean getSpecialPay(String id) throws Exception {
        return new SpecialPayBean().parseJSON(post("/special/pay", "id", id).getJSONObject("data"));
    }

    /**
     * The VIP packages with the account's balance, and the super-VIP offer.
     */
    public VipOpenListBeanInfo getVipOpenList() throws Exception {
        // Parsed from the whole answer, not only its data.
        return new VipOpenListBeanInfo().parseJSON(post("/vip/list"));
    }

    /**
     * Opens the VIP package id at payTotal with the account's balance; autoRenew "1" renews it.
     */
    public VipOpenBeanInfo openVip(String payTotal, String id, String autoRenew) throws Exception {
        // Parsed from the whole answer, not only its data.
        return new VipOpenBeanInfo().parseJSON(post("/vip/open", "payTotal", payTotal, "id", id, "autoRenew", autoRenew));
    }

    /**
     * A page (from 1) of the user's coupons of a status: "0" usable, "1" used, "2" expired.
     */
    public CouponListBeanInfo getCouponList(String status, int page) throws Exception {
        return new CouponListBeanInfo().parseJSON(post("/coupon/list", "status", status, "page", String.valueOf(page)).getJSONObject("data"));
    }

    /**
     * The recharge list: pay ways, their amounts and the user's coupons for each, with the coupon
     * couponId chosen where it fits.
     */
    public RechargeListBeanInfo getRechargeList(String couponId, String cwId, String subtype, int page) throws Exception {
        // The user id is read from the preferences on each call, and a null id is left out.
        return new RechargeListBeanInfo().parseJSON(post("/recharge/list", "userId", UserPrefs.getInstance(AppContext2.getContext()).getUserId(),
                "couponId", couponId, "cwId", cwId, "subtype", subtype, "page", String.valueOf(page)).getJSONObject("data"));
    }

    /**
     * Asks for the gift of a task (3: the red envelope was shared).
     */
    public DoTaskGiveGiftBeanInfo doTaskGiveGift(String type) throws Exception {
        return new DoTaskGiveGiftBeanInfo().parseJSON(post("/task/gift", "userId", UserPrefs.getInstance(AppContext2.getContext()).getUserId(),
                "type", type).getJSONObject("data"));
    }

    /**
     * The category index (categories, their subcategories, topics) as the server's JSON text, the
     * form in which it is kept for offline use.
     */
    public String getTypeIndex() throws Exception {
        // The data object is turned back into text, so the caller gets its JSON form.
        return post("/type/index").getJSONObject("data").toString();
    }

    /**
     * A page of the category's books for the filter's marks; reqType "1" also asks for the marks.
     */
    public MainTypeDetailBean getTypeDetail(String typeId, String sortMark, String statusMark, String categoryMark,
                                            String reqType, String page, String size) throws Exception {
        // Parsed from the whole answer, not only its data.
        return new MainTypeDetailBean().parseJSON(post("/type/detail", "typeId", typeId, "sortMark", sortMark,
                "statusMark", statusMark, "categoryMark", categoryMark, "reqType", reqType, "page", page, "size", size));
    }

    /**
     * What the reader's strip shows for the book: an activity or a recharge prompt.
     */
    public CellRechargeInfo getCellInfo(String bookId) throws Exception {
        return new CellRechargeInfo().parseJSON(post("/reader/cell", "bookId", bookId, "userId", userId()).getJSONObject("data"));
    }

    /**
     * Claims the activity's reward for this user; the server grants it once.
     */
    public CellGetInfo requestCellGetInfo(String actId, String productIds) throws Exception {
        return new CellGetInfo().parseJSON(post("/reader/cell/get", "actId", actId, "productIds", productIds, "userId", userId()).getJSONObject("data"));
    }

    /**
     * The book the reader recommends to readers of the book, or null when there is none.
     */
    public BookSimpleBean getRecommendBook(String bookId) throws Exception {
        // optJSONObject gives null when data is absent or not an object, and that becomes the null
        // result.
        JSONObject data = post("/reader/recommend", "bookId", bookId).optJSONObject("data");
        return data == null ? null : new BookSimpleBean().parseJSON(data);
    }

    public void uploadExceptionLog(Map<String, String> map) throws Exception {
        // The map is flattened into name, value pairs. post drops null values, and the order
        // follows the map's iteration.
        List<String> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.add(entry.getKey());
            params.add(entry.getValue());
        }
        post("/log/exception", params.toArray(new String[0]));
    }

    /**
     * Reports an error in a chapter, with the reader's words.
     */
    public void sendErrorReport(String bookId, String chapterId, String chapterName, String text) throws Exception {
        post("/reader/error", "bookId", bookId, "chapterId", chapterId, "chapterName", chapterName, "text", text);
    }

    /**
     * A page of the book's catalogue (of the server's size) from index start; none past the end.
     */
    public List<CatelogInfo> getChapterPage(String bookId, int start) throws Exception {
        return catelogs(bookId, post("/reader/chapters", "bookId", bookId, "start", String.valueOf(start)).getJSONArray("data"));
    }

    /**
     * The ids of the book's chapters that this user bought.
     */
    public List<String> getPurchasedChapters(String bookId) throws Exception {
        JSONArray array = post("/reader/purchased", "bookId", bookId, "userId", userId()).getJSONArray("data");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * Read on each call, so a changed user id takes effect at once.
     */
    private static String userId() {
        return UserPrefs.getInstance(AppContext2.getContext()).getUserId();
    }

    /**
     * Tells the server this device's push client id.
     */
    public void uploadPushClientId(String clientId) throws Exception {
        post("/push/clientid", "cid", clientId);
    }
}
