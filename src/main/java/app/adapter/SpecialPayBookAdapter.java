/*
 * Lists special-pay books in a ListView, one row per SpecialBook, showing the cover, name, author
 * and formatted introduction read directly from the bean's fields. Recycled rows are reused
 * through a holder kept in the view's tag.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.bean.SpecialPayBean;
import com.tormedex.bean.SpecialPayBean.SpecialBook;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.utils.ImageLoader;
import com.qmmfxs.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialPayBookAdapter extends BaseAdapter {

    private List<SpecialBook> books;
    private Context context;

    /**
     * Stores the given list itself; a null list becomes an empty one.
     */
    public SpecialPayBookAdapter(Context context, List<SpecialBook> data) {
        this.context = context;
        if (data != null) {
            books = data;
        } else {
            books = new ArrayList<SpecialPayBean.SpecialBook>();
        }
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder holder = new BookViewHolder();
        // Only a new row is inflated and has its views looked up; a reused row takes its holder
        // from the tag.
        if (convertView == null) {
            holder = new BookViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_bookstoretop2, null);
            holder.icon = convertView.findViewById(R.id.imageview_book_icon);
            holder.nameView = convertView.findViewById(R.id.textview_book_name);
            holder.authorView = convertView.findViewById(R.id.textview_book_author);
            holder.introView = convertView.findViewById(R.id.textview_book_content);
            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }
        SpecialBook book = null;
        // Out-of-range positions and null entries skip binding, so a recycled row then keeps the
        // previous book's content.
        if (books != null && position < books.size()) {
            book = books.get(position);
        }
        if (book != null) {
            // Needs an Activity context because of the cast.
            ImageLoader.getInstance().loadImageInActivity((Activity) context, holder.icon, book.coverWap);
            holder.authorView.setText(book.author);
            holder.nameView.setText(book.bookName);
            holder.introView.setText(StringUtils.formatText(book.introduction));
        }

        return convertView;
    }

    public class BookViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView authorView;
        public TextView introView;
    }

}
