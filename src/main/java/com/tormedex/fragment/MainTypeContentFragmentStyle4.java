/*
 * Shows category entries from the fragment arguments in a three-column vertical grid through
 * MainTypeStyle4Adapter, with no request of its own. initView builds the grid and the adapter.
 * initData then fills the adapter with the serialized list and the category id.
 */
package com.tormedex.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.MainTypeStyle4Adapter;

import com.tormedex.fragment.main.AbsFragment;
import com.qmmfxs.R;

import java.util.ArrayList;

public class MainTypeContentFragmentStyle4 extends AbsFragment {

    private MainTypeStyle4Adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_typecontent_style4, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getTagName() {
        // Returns the same tag name as MainTypeContentFragment.
        return "MainTypeContentFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        RecyclerView mList = view.findViewById(R.id.recyclerViewList);
        GridLayoutManager gm = new GridLayoutManager(getContext(), 3);
        gm.setOrientation(GridLayoutManager.VERTICAL);
        mList.setLayoutManager(gm);
        adapter = new MainTypeStyle4Adapter(getContext());
        mList.setAdapter(adapter);
    }


    /**
     * The argument list is read as a raw ArrayList and handed on unchecked, which is why the
     * warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList categoryNameBeans = (ArrayList) bundle.getSerializable("categoryName");
            String categoryId = (String) bundle.get("categoryId");
            // With an absent or empty list, setData is never called, and the category id is read
            // but not used.
            if (categoryNameBeans != null && categoryNameBeans.size() > 0) {
                adapter.setData(categoryNameBeans, categoryId);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void setListener(View view) {

    }

    @Override
    public boolean needUmengPv() {
        return false;
    }
}
