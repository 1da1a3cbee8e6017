package contract;

import android.app.Activity;

import com.tormedex.bean.ShelfRcbBooksInfo;

/**
 * The screen of the shelf recommendations, as BookShelfPresenter drives it.
 */
public interface ShelfRecommendView {

    Activity getActivity();

    /**
     * Shown while the recommendations load; hideRcbLoadding takes it down again.
     */
    void showRcbLoadding();

    void hideRcbLoadding();

    void setRcbBooksData(ShelfRcbBooksInfo info);

    void showEmptyView();

    void showToastMsg(String msg);

    /**
     * The book was added to the shelf.
     */
    void updateShelfViewStatus(String bookId);
}
