package com.tormedex.activity.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.view.reader.CatelogItemView;

import java.util.Collections;
import java.util.List;

/**
 * The catalogue's chapters, in the book's order or reversed; rows show the book's current chapter
 * and the free ones.
 */
public class ReaderChapterAdapter extends ReaderListAdapter<CatelogInfo> {

    private final int mode;
    private boolean reversed;
    private BookInfo book;

    public ReaderChapterAdapter(Context context, TextView messageView, int mode) {
        super(context, messageView);
        this.mode = mode;
    }

    /**
     * The chapters in the book's order (shown reversed while reversed), after clearing when clear
     * is set.
     */
    @Override
    public void addItem(List<CatelogInfo> list, boolean clear) {
        if (list != null && !list.isEmpty()) {
            // The book is found from the first chapter's id. A null or empty list keeps the
            // previous book.
            book = BookDbUtils.findBook(context, list.get(0).bookid);
        }
        // Items are put back into book order before appending, so new chapters join at the right
        // end, then reversed again. E.g. shown [3,2,1] plus [4] becomes [1,2,3,4], then [4,3,2,1].
        if (reversed) {
            Collections.reverse(items);
        }
        super.addItem(list, clear);
        if (reversed) {
            Collections.reverse(items);
            // A second notify is needed, since the base class notified before this reverse.
            notifyDataSetChanged();
        }
    }

    public void reverse() {
        reversed = !reversed;
        Collections.reverse(items);
        notifyDataSetChanged();
    }

    /**
     * The row of the chapter, or 0.
     */
    public int getIndex(String catelogId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).catelogid.equals(catelogId)) {
                return i;
            }
        }
        // An unknown id gives 0, the same as the first row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The mode is only given to new rows.
        CatelogItemView view = convertView instanceof CatelogItemView ? (CatelogItemView) convertView : new CatelogItemView(context, mode);
        view.setData(getItem(position), book, true);
        return view;
    }
}
