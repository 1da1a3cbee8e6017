/*
 * Builds the shelf tab in the fragment's set-up order. initView finds the views, initData
 * registers for events and runs the first refresh, and setListener wires the recommendations
 * entry. Each refresh rebuilds the book rows from the local database at once, then fetches the
 * header on an io thread and binds it on the main thread. The header view, the gift cell, the
 * shared recommendation config and the entry's visibility all come from that one response.
 */
package com.tormedex.fragment.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.AppBaseActivity;
import com.tormedex.AppContext2;
import com.tormedex.activity.BookRcbActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.lib.utils.ALog;
import com.tormedex.net.ApiClient;
import com.tormedex.utils.BitmapCacheUtils;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.ScreenUtils;
import com.tormedex.view.GiftCellView;
import com.tormedex.view.shelf.pull.BookShelfOperationView;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The shelf tab: the header (read time, sign state, activity banner) and gift cell from the server,
 * the way to the recommendations, and the shelf's books, each opening the reader where it was left.
 * Event 110116 "MainShelfFragment" reloads it.
 */
public class MainShelfFragment extends AbsFragment {

    private BookShelfOperationView operationView;
    private GiftCellView giftCellView;
    private View rcbView;
    private LinearLayout booksLayout;
    /**
     * False until the first header is bound in this fragment instance, and true after. It is
     * passed to bindData so that call can tell the first bind from later ones.
     */
    private boolean operationBound;

    @Override
    public String getTagName() {
        return "MainShelfFragment";
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_shelf, container, false);
    }

    @Override
    protected void initView(View view) {
        operationView = (BookShelfOperationView) view.findViewById(R.id.shelf_operation);
        giftCellView = (GiftCellView) view.findViewById(R.id.shelf_gift_cell);
        rcbView = view.findViewById(R.id.textview_shelf_rcb);
        booksLayout = (LinearLayout) view.findViewById(R.id.linearlayout_shelf_books);
    }

    @Override
    protected void initData(View view) {
        // Registers before the first refresh. It is paired with the unregister in onDestroyView.
        EventBusUtils.register(this);
        onRefreshFragment();
    }

    @Override
    protected void setListener(View view) {
        rcbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the shelf as it looks now is the recommendations' background
                View shelf = getView();
                // createBitmap throws for a width or height of 0, so a shelf not yet laid out
                // still gives a 1x1 bitmap instead of a crash.
                Bitmap background = Bitmap.createBitmap(Math.max(shelf.getWidth(), 1), Math.max(shelf.getHeight(), 1), Bitmap.Config.ARGB_8888);
                shelf.draw(new Canvas(background));
                // The cache is filled before the launch, so the key already holds this snapshot
                // when BookRcbActivity is started.
                BitmapCacheUtils.getInstance(mActivity).putBitmap("rcb_book_bk_url", background);
                BookRcbActivity.launch(mActivity, rcbView);
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Both the code and the type must match this fragment's tag, so messages with 110116 meant
        // for other fragments are ignored.
        if (message.getRequestCode() == 110116 && getTagName().equals(message.getType())) {
            onRefreshFragment();
        }
    }

    /**
     * Shows the shelf's books and loads the header from the server.
     */
    @Override
    public void onRefreshFragment() {
        // Clears the old rows first; otherwise every refresh would add the whole list again
        // beneath the previous one.
        booksLayout.removeAllViews();
        for (final BookInfo book : BookDbUtils.getBookList(mActivity)) {
            // Inflating with booksLayout as parent but attachToRoot false gives the row
            // LinearLayout params; addView below then attaches it once.
            TextView row = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_shelf_book, booksLayout, false);
            row.setText(book.bookname);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderUtils.continueReadBook((AppBaseActivity) mActivity, book);
                }
            });
            booksLayout.addView(row);
        }
        // The blocking server call runs on Schedulers.io(), and the result is handled on the main
        // thread because it touches views.
        Observable.fromCallable(new Callable<BookShelfOperation>() {
            @Override
            public BookShelfOperation call() throws Exception {
                return ApiClient.getInstance(mActivity).getShelfOperation();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BookShelfOperation>() {
            @Override
            public void accept(BookShelfOperation operation) {
                // The flag is read before it is set, so the first response passes false and every
                // later one passes true.
                operationView.bindData(operation, operationBound);
                operationBound = true;
                // The read time is saved before updateTime and updateSignStatus are called on the
                // view.
                ScreenUtils.saveReadTime(operation.readTime);
                operationView.updateTime();
                operationView.updateSignStatus();
                giftCellView.setData(operation.cell);
                AppContext2.shelfRcbConfig = operation.rcbConfig;
                // The entry shows only when this response carries a config. A later refresh
                // without one hides it again.
                rcbView.setVisibility(operation.rcbConfig != null ? View.VISIBLE : View.GONE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // On failure nothing is rebound, so the header keeps what the last successful
                // refresh showed.
                ALog.printStackTrace(e);
            }
        });
    }
}
