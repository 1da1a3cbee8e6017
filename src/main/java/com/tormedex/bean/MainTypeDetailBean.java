package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of a category's books, with the filter's marks on a first load.
 */
public class MainTypeDetailBean {

    public PublicBean publicBean;
    public ArrayList<BookItem> bookInfoList;
    public ArrayList<Mark> sortMarkList;
    public ArrayList<Mark> categoryMarkList;
    public ArrayList<Mark> statusMarkList;

    /**
     * Reads the server's whole answer: its code is the public status, its data the page.
     */
    public MainTypeDetailBean parseJSON(JSONObject reply) {
        publicBean = new PublicBean();
        // The code is read as a string, so a numeric code 0 becomes "0".
        publicBean.status = reply.optString("code");
        // With no data key an empty object is used. books then stay null and the marks come out
        // empty.
        JSONObject data = reply.has("data") ? reply.optJSONObject("data") : new JSONObject();
        JSONArray books = data.optJSONArray("bookInfoList");
        // bookInfoList stays null when the answer has no book array, but is empty for an empty
        // one. checkBookInfoList tells these two cases apart.
        if (books != null) {
            bookInfoList = new ArrayList<>();
            for (int i = 0; i < books.length(); i++) {
                JSONObject json = books.optJSONObject(i);
                BookItem book = new BookItem();
                book.bookId = json.optString("bookId");
                book.bookName = json.optString("bookName");
                book.author = json.optString("author");
                book.introduction = json.optString("introduction");
                book.coverWap = json.optString("coverWap");
                bookInfoList.add(book);
            }
        }
        sortMarkList = marks(data.optJSONArray("sortMarkList"));
        categoryMarkList = marks(data.optJSONArray("categoryMarkList"));
        statusMarkList = marks(data.optJSONArray("statusMarkList"));
        return this;
    }

    /**
     * Never returns null: a missing array gives an empty list, so checkTopViewData can test the
     * lists directly.
     */
    private static ArrayList<Mark> marks(JSONArray array) {
        ArrayList<Mark> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Mark mark = new Mark();
            mark.title = array.optJSONObject(i).optString("title");
            mark.mark = array.optJSONObject(i).optString("mark");
            list.add(mark);
        }
        return list;
    }

    public boolean checkBookInfoList() {
        return bookInfoList != null;
    }

    /**
     * True when the answer has the filter's marks.
     */
    public boolean checkTopViewData() {
        // Call only after parseJSON, since before it the mark lists are null.
        return !sortMarkList.isEmpty() || !categoryMarkList.isEmpty() || !statusMarkList.isEmpty();
    }

    public static class PublicBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }

    /**
     * The chosen filter: the category and the marks of sort, status and subcategory.
     */
    public static class FilterBean {
        public String typeId;
        public String sortMark;
        public String statusMark;
        public String categoryMark;
    }

    /**
     * One choice of a filter row: its title and the mark sent for it.
     */
    public static class Mark {
        public String title;
        public String mark;
    }

    public static class BookItem {
        public String bookId;
        public String bookName;
        public String author;
        public String introduction;
        public String coverWap;
    }
}
