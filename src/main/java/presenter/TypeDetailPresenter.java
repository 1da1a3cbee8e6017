package presenter;

import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.type.FilterView;

import java.util.ArrayList;

/**
 * The category detail's presenter: loads a page of books for a filter (17 first load with the
 * filter's marks, 18 the next page, 19 page 1 again) and binds the filter and the list.
 */
public interface TypeDetailPresenter {

    /**
     * type is 17, 18 or 19 as above; filterBean holds the marks of the filter to load with.
     */
    void loadTypeData(int type, MainTypeDetailBean.FilterBean filterBean);

    void bindBookList(int type, PullLoadMoreRecyclerViewLinearLayout layout, ArrayList<MainTypeDetailBean.BookItem> list);

    void bindFilterView(PullLoadMoreRecyclerViewLinearLayout layout, MainTypeDetailBean bean, MainTypeDetailBean.FilterBean filterBean);

    void setRecyclerLayout(PullLoadMoreRecyclerViewLinearLayout layout);

    FilterView showFilterFullScreen(PullLoadMoreRecyclerViewLinearLayout layout, ViewGroup viewGroup, View touchPoint);

    String getSubTitle();

    void showFilterView(PullLoadMoreRecyclerViewLinearLayout layout, int operType);

    void reportScreenExposure();

    void refreshList();

    String getCurrentGroupInfo();

    /**
     * Called when the screen goes away, so no answer reaches it afterwards.
     */
    void cancelRequests();
}
