package com.tormedex.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.event.EventMessage;

import statistics.EventTracker;

/**
 * Fragment template: the subclass inflates its view, then initView, initData and setListener run in
 * that order. Subclasses that want events register themselves with EventBusUtils.
 */
public abstract class AbsFragment extends Fragment {

    protected Activity mActivity;

    public abstract String getTagName();

    protected abstract View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void initData(View view);

    protected abstract void setListener(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null until attached, so runOnUiThread drops work sent before then.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are found in initView before initData and setListener use them.
        View view = inflate(inflater, container, savedInstanceState);
        initView(view);
        initData(view);
        setListener(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is logged on every resume unless the page opts out or logs its own.
        if (needUmengPv() && !isCustomPv()) {
            EventTracker.getInstance().track("pv", null, getTagName());
        }
    }

    /**
     * The title bar of this page, if it has one.
     */
    public View getTitleView() {
        return null;
    }

    /**
     * Called by reflection from EventBusUtils, so it must stay public with this signature. It only
     * runs once the subclass has registered.
     */
    public void onEventMainThread(EventMessage message) {
    }

    /**
     * Loads the page's content again.
     */
    public void onRefreshFragment() {
    }

    /**
     * True when the page logs its own page views.
     */
    protected boolean isCustomPv() {
        return false;
    }

    public boolean needUmengPv() {
        return true;
    }

    /**
     * The status bar follows the system theme here, so there is no colour to set.
     */
    protected void setStatusBarColor() {
    }

    /**
     * The runnable is silently dropped when there is no activity.
     */
    protected void runOnUiThread(Runnable runnable) {
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }
}
