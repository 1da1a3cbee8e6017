/*
 * Lists special-block books in a ListView, one row per entry, showing the cover, name, author and
 * a formatted introduction. Rows reuse recycled views through a holder stored as the view's tag.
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

import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.utils.ImageLoader;
import com.qmmfxs.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialBlockBookAdapter extends BaseAdapter {

    private List<BookInfoBySpecialBlock> books;
    private Context context;

    /**
     * Keeps the given list itself, not a copy, so changes to it show after the next refresh. A
     * null list becomes an empty one.
     */
    public SpecialBlockBookAdapter(Context context, List<BookInfoBySpecialBlock> data) {
        this.context = context;
        if (data != null) {
            books = data;
        } else {
            books = new ArrayList<>();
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BookViewHolder holder = null;
        BookInfoBySpecialBlock book = books.get(position);
        // A new row is inflated and its child views are looked up once; later reuses read them
        // back from the tag.
        if (convertView == null) {
            // Inflated with no parent, so the row layout's root layout_* attributes are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.item_bookstoretop2, null);
            holder = new BookViewHolder();
            holder.icon = convertView.findViewById(R.id.imageview_book_icon);
            holder.nameView = convertView.findViewById(R.id.textview_book_name);
            holder.authorView = convertView.findViewById(R.id.textview_book_author);
            holder.introView = convertView.findViewById(R.id.textview_book_content);
            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }
        // context is cast to Activity here, so this adapter needs an Activity context.
        ImageLoader.getInstance().loadImageInActivity((Activity) context, holder.icon, book.getCoverWap());
        holder.authorView.setText(book.getAuthor());
        holder.nameView.setText(book.getBookName());
        holder.introView.setText(StringUtils.formatText(book.getIntroduction()));
        return convertView;
    }

    public class BookViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView authorView;
        public TextView introView;
    }

}
