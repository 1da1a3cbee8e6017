/*
 * Declares how the main category page binds its header, type list and top books onto
 * RecyclerViews, and how it reports filter choices, errors and messages.
 */
package presenter;

import android.support.v7.widget.RecyclerView;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

public interface MainTypePresenter {
    void bindHeaderView(RecyclerView mainTypeRv, RecyclerView headerView);

    void bindBookList(RecyclerView mainTypeRv, ArrayList<MainTypeBean.TypeItem> bookInfoList);

    void bindTopBooks(RecyclerView mainTypeRv, ArrayList<MainTypeBean.DetailItem> top3List, ArrayList<MainTypeBean.DetailTab> bookTypeList, String title);

    void showFilterSelection(MainTypeBean.TypeItem typeItem);

    void showError(String info);

    void showMessage(String info);
}
