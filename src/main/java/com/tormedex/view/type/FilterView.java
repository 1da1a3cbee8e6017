/*
 * Builds three rows of mark buttons for sort, subcategory and status, each row inside its own
 * horizontal scroller. setFilterBean and setTypeDetailPresenter must come before the setXxxMarks
 * calls and any tap, because setMarks reads the filter to mark the current choice. A tap writes
 * its mark into the filter, re-marks its row and asks the presenter to reset and reload the list.
 * getSubTitleStr and getCurrentGHInfo read the selected buttons back as titles or marks.
 */
package com.tormedex.view.type;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.MainTypeDetailBean;

import java.util.ArrayList;

import presenter.MainTypeDetailPresenter;

/**
 * The category detail's filter: rows of sort, subcategory and status choices. A tap sets the
 * choice's mark on the filter and loads the list's first page again.
 */
public class FilterView extends LinearLayout {

    /**
     * Index 0 holds sort marks, 1 subcategory and 2 status; choose and showChosen map the same
     * indexes to the filter's fields.
     */
    private final LinearLayout[] rows = new LinearLayout[3];
    private MainTypeDetailBean.FilterBean filterBean;
    private MainTypeDetailPresenter presenter;

    public FilterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new LinearLayout(context);
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.addView(rows[i]);
            addView(scroll);
        }
    }

    public void setFilterBean(MainTypeDetailBean.FilterBean filterBean) {
        this.filterBean = filterBean;
    }

    public void setTypeDetailPresenter(MainTypeDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSortMarks(ArrayList<MainTypeDetailBean.Mark> marks) {
        setMarks(0, marks);
    }

    public void setCategoryMarks(ArrayList<MainTypeDetailBean.Mark> marks) {
        setMarks(1, marks);
    }

    public void setStatusMarks(ArrayList<MainTypeDetailBean.Mark> marks) {
        setMarks(2, marks);
    }

    /**
     * 1: the list's header; 2: shown over the list, on a background of its own.
     */
    public void setViewType(int type) {
        setBackgroundColor(type == 2 ? Color.WHITE : Color.TRANSPARENT);
    }

    /**
     * The chosen titles, as "sort/subcategory/status".
     */
    public String getSubTitleStr() {
        return chosen(true);
    }

    /**
     * The chosen marks, as "sort/subcategory/status".
     */
    public String getCurrentGHInfo() {
        return chosen(false);
    }

    private void setMarks(final int row, ArrayList<MainTypeDetailBean.Mark> marks) {
        // Clearing first lets a row be filled again without keeping the old buttons.
        rows[row].removeAllViews();
        for (final MainTypeDetailBean.Mark mark : marks) {
            TextView text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_type_filter_mark, rows[row], false);
            text.setText(mark.title);
            // The mark is kept as the button's tag, so showChosen can match it against the filter
            // and chosen can read it back.
            text.setTag(mark.mark);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(row, mark.mark);
                }
            });
            rows[row].addView(text);
        }
        // Marks the choice as soon as the row is filled, so the row reflects the filter before any
        // tap.
        showChosen(row);
    }

    private void choose(int row, String mark) {
        if (row == 0) {
            filterBean.sortMark = mark;
        } else if (row == 1) {
            filterBean.categoryMark = mark;
        } else {
            filterBean.statusMark = mark;
        }
        // The row is re-marked before the reload, so the new choice shows at once.
        showChosen(row);
        presenter.resetFilterList();
        presenter.loadTypeData(19, filterBean);
    }

    /**
     * Marks the row's choice of the filter's mark, or its first while the filter has none.
     */
    private void showChosen(int row) {
        String value = row == 0 ? filterBean.sortMark : row == 1 ? filterBean.categoryMark : filterBean.statusMark;
        for (int i = 0; i < rows[row].getChildCount(); i++) {
            View child = rows[row].getChildAt(i);
            // With no mark in the filter, the first button is chosen; otherwise only a button
            // whose tag equals the mark is, so a mark that matches none leaves the row unchosen.
            // With marks a, b and c and filter b, only the second is selected.
            child.setSelected(value == null ? i == 0 : value.equals(child.getTag()));
        }
    }

    private String chosen(boolean titles) {
        StringBuilder text = new StringBuilder();
        for (LinearLayout row : rows) {
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i).isSelected()) {
                    // A slash goes before every part but the first, and rows with no selected
                    // button add nothing, so sort "Hot" and status "Done" with no subcategory give
                    // "Hot/Done".
                    text.append(text.length() > 0 ? "/" : "").append(titles ? ((TextView) row.getChildAt(i)).getText() : row.getChildAt(i).getTag());
                }
            }
        }
        return text.toString();
    }
}
