/*
 * Shows the store in a RecyclerView laid out by vlayout's VirtualLayoutManager, filled by a
 * StoreAdapter that shares the presenter. The presenter is built with this fragment, starts the
 * first load once the list is set up, and is destroyed with the view. getAdapter lets other code
 * reach the adapter.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qmmfxs.R;

import app.store.templet.StoreAdapter;
import presenter.TempletPresenter;

/**
 * The store tab: the store's sections in one list, loaded by the presenter; the next page is
 * asked for when the list is scrolled to its end.
 */
public class MainStoreFragment extends Fragment {

    private TempletPresenter presenter;
    private StoreAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_store, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Created before the adapter because the adapter takes it.
        presenter = new TempletPresenter(this);
        adapter = new StoreAdapter(layoutManager, true, getContext(), presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, so this
                // check runs on each scroll callback at the bottom.
                if (!list.canScrollVertically(1)) {
                    presenter.loadMore();
                }
            }
        });
        // Started only after the adapter is attached, so the loaded data has a list to go into.
        presenter.loadStore();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super, while the fragment's view still exists.
        presenter.destroy();
        super.onDestroyView();
    }

    public StoreAdapter getAdapter() {
        return adapter;
    }
}
