/*
 * Shows a category's books as rows of type 0. When load more is off and there is at least one
 * book, one trailing "no more" row of type 1 follows. bindData fills the books list, and
 * setLoadMoreEnabled decides whether the trailing row appears. Binding the last book while load
 * more is on asks the listener for the next page. Each book row opens that book's detail screen on
 * tap.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.utils.ImageLoader;

import java.util.ArrayList;

/**
 * The category detail's books: cover, title, author and introduction; a tap opens the book. Once
 * load more is off, a last row says there is no more.
 */
public class TypeBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final ArrayList<MainTypeDetailBean.BookItem> books = new ArrayList<>();
    /**
     * Starts on, so no trailing row shows until the caller turns it off. Setting it does not
     * redraw the list by itself.
     */
    private boolean loadMoreEnabled = true;
    private LoadMoreListener listener;

    /**
     * Told when the last book is shown while load more is on.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public TypeBookAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The filter is not needed by the rows.
     */
    public TypeBookAdapter(Activity activity, MainTypeDetailBean.FilterBean filterBean) {
        this(activity);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the books, or adds them after the ones shown; null adds none.
     */
    public void bindData(ArrayList<MainTypeDetailBean.BookItem> list, boolean append) {
        if (!append) {
            books.clear();
        }
        if (list != null) {
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        // For example, 10 books with load more off give 11 rows; with load more on, or with no
        // books, the row count equals the book count.
        return books.size() + (loadMoreEnabled || books.isEmpty() ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the books is the trailing row.
        return position < books.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.view_siglebookviewh_free_small : R.layout.item_type_book_nomore;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The trailing row has no book data to bind.
        if (position >= books.size()) {
            return;
        }
        final MainTypeDetailBean.BookItem book = books.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.textview_title)).setText(book.bookName);
        ((TextView) view.findViewById(R.id.textview_author)).setText(book.author);
        ((TextView) view.findViewById(R.id.textview_intro)).setText(book.introduction);
        ImageLoader.getInstance().loadImage(activity, (ImageView) view.findViewById(R.id.imageview), book.coverWap, R.drawable.aa_default_icon);
        // book is final so the listener holds this row's book; a recycled view gets a new listener
        // on its next bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDetailActivity.launch(activity, book.bookId);
            }
        });
        // This runs on every bind of the last row, so scrolling that row back into view asks
        // again; the listener is called only while load more is on.
        if (loadMoreEnabled && position == books.size() - 1 && listener != null) {
            listener.onLoadMore();
        }
    }
}
