/*
 * Placeholder for a free area that has nothing to list: it inflates a full-size vertical layout
 * with one button. When tapped, the button asks FreeAreaPresenter to run the action of the templet
 * last given to bindData.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.Store.TempletInfo;
import com.qmmfxs.R;

import presenter.FreeAreaPresenter;

public class FreeEmptyView extends LinearLayout {

    private Context context;
    private TempletInfo templet;
    private long lastClickTime = 0L;
    private FreeAreaPresenter templetPresenter;
    private TextView goStoreButton;

    public FreeEmptyView(Context context, FreeAreaPresenter templetPresenter) {
        super(context);
        // Set before initViews, which inflates through this field.
        this.context = context;
        this.templetPresenter = templetPresenter;
        initViews();
        initPlaceholder();
        initClickListener();
    }


    private void initViews() {
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(ll);
        this.setOrientation(VERTICAL);


        View view = LayoutInflater.from(context).inflate(R.layout.view_free_empety, this);

        goStoreButton = view.findViewById(R.id.tv_go_store);
    }

    private void initClickListener() {
        goStoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Only accepted taps update lastClickTime. With taps every 400 ms, every other one
                // is accepted, because the gap back to the last accepted tap is then 800 ms.
                if ((currentTime - lastClickTime) > 500L) {
                    templetPresenter.openTempletAction(templet.action, templet.title);
                    lastClickTime = currentTime;
                }
            }
        });
    }

    private void initPlaceholder() {
    }


    /**
     * Only stores the templet; the button reads its action and title at tap time.
     */
    public void bindData(TempletInfo templet) {
        this.templet = templet;
    }
}
