/*
 * Parses a server book entry in two levels: BookInfoResBean reads the "book" object into a
 * BookDetailInfoResBean and each element of "chapters" into a CatelogInfo. Chapters take their
 * book id from the parsed details, so the details are parsed before the chapter loop.
 * BookDetailListBeanInfo builds one BookInfoResBean for each element of its data array.
 */
package com.tormedex.bean;

import com.tormedex.database.bean.CatelogInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Server beans of a book: its details, and the details with the catalogue.
 */
public class BookInfoResBeanInfo {

    /**
     * A book's details and its chapters.
     */
    public static class BookInfoResBean {
        private BookDetailInfoResBean detail;
        private List<CatelogInfo> chapters = new ArrayList<>();

        public BookInfoResBean parseJSON(JSONObject json) {
            detail = new BookDetailInfoResBean().parseJSON(json.optJSONObject("book"));
            JSONArray array = json.optJSONArray("chapters");
            for (int i = 0; array != null && i < array.length(); i++) {
                CatelogInfo chapter = new CatelogInfo().parseJSON(array.optJSONObject(i));
                // Each chapter's bookid is overwritten with the details' bookId, which is the
                // empty string when the book object has no bookId.
                chapter.bookid = detail.bookId;
                chapters.add(chapter);
            }
            return this;
        }

        public List<CatelogInfo> getBookChapterBeanList() {
            return chapters;
        }

        public BookDetailInfoResBean getBookDetailInfoResBean() {
            return detail;
        }
    }

    /**
     * A book's details as the server gives them.
     */
    public static class BookDetailInfoResBean {
        public String bookId;
        public String bookName;
        public String author;
        public String coverWap;
        public String introduction;
        public String clickNum;
        /**
         * Tags are appended on each parse, so parsing twice into one bean repeats them.
         */
        public List<String> tag_list = new ArrayList<>();
        /**
         * True while the book can still be added to the shelf.
         */
        public boolean isRcbAddShelf = true;
        private boolean free;

        public boolean isFree() {
            return free;
        }

        public BookDetailInfoResBean parseJSON(JSONObject json) {
            bookId = json.optString("bookId");
            bookName = json.optString("bookName");
            author = json.optString("author");
            coverWap = json.optString("coverWap");
            introduction = json.optString("introduction");
            // clickNum falls back to "0" when absent, while the other strings fall back to empty
            // and free falls back to false.
            clickNum = json.optString("clickNum", "0");
            free = json.optBoolean("free");
            JSONArray tags = json.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                tag_list.add(tags.optString(i));
            }
            return this;
        }
    }
}
