package contract;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

/**
 * A category page as its presenter drives it. The tab pages (MainTypeFragmentHintStyle4) take the
 * whole index in showCategories; the two-pane page (MainTypeContentFragment) takes the type list and
 * one type's details: each implements only its own, so those have empty defaults.
 */
public interface MainTypeView {

    void showNoNet();

    void showContent();

    void showEmpty();

    void showLoading();

    default void showCategories(MainTypeBean bean) {
    }

    default void showTypeList(ArrayList<MainTypeBean.TypeItem> list) {
    }

    default void showDetailList(ArrayList<MainTypeBean.DetailItem> items, ArrayList<MainTypeBean.DetailTab> tabs, String type) {
    }

    /**
     * The presenter calls this with the first category once the index is shown, and with each
     * category tapped; showDetailList's type is that category's id.
     */
    default void updateType(MainTypeBean.TypeItem item) {
    }
}
