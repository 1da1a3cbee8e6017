/*
 * Shows the chapter catalogue panel: a chapter list backed by ReaderChapterAdapter, a
 * chapter-count label, an order toggle and a row for downloading purchased chapters. The toggle
 * reverses the adapter, and scroll handling uses the toggle state to decide which end of the list
 * loads more. When the list stops at that end, it asks the ReaderCatelogActivity presenter for
 * more chapters. updatePurchaseState chooses how the download row looks from a status code, and
 * formatProgress builds its percentage text.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.activity.reader.ReaderChapterAdapter;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.utils.AnalyticsUtils;
import com.tormedex.utils.DensityUtils;
import com.tormedex.utils.UserPrefs;
import com.qmmfxs.R;

import presenter.CatelogPresenter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 阅读页章节目录View
 */
public class CatelogPanelView extends LinearLayout implements View.OnClickListener {

    private TextView messageView;
    private ListView listView;
    private ReaderChapterAdapter adapter;
    private TextView chapterNumView;
    private TextView downloadDesView;
    private ImageView downloadIconView;
    private ToggleButton orderToggle;
    private RelativeLayout purchasedLayout;
    /**
     * Saved before initView because it is passed to the adapter there.
     */
    private int mode;

    public CatelogPanelView(Context context, int mode) {
        this(context, null, mode);
    }

    public CatelogPanelView(Context context, AttributeSet attrs, int mode) {
        super(context, attrs);
        this.mode = mode;
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_reader_catalog, this, true);

        messageView = findViewById(R.id.textView_chapterMessage);
        listView = findViewById(R.id.listView_chapter);
        chapterNumView = findViewById(R.id.textView_chapterNum);
        downloadDesView = findViewById(R.id.textView_downloadDes);
        downloadIconView = findViewById(R.id.imageView_downloadIcon);
        orderToggle = findViewById(R.id.toggleButton_order);
        purchasedLayout = findViewById(R.id.layout_purchasedChapters);


        adapter = new ReaderChapterAdapter(context, messageView, mode);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checks only when scrolling stops, so a single fling requests more chapters at
                // most once.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        CatelogPresenter catelogPresenter = ((ReaderCatelogActivity) getContext()).getPresenter();
                        if (null != catelogPresenter) {
                            boolean scrollToBottom = view.getLastVisiblePosition() == view.getCount() - 1;
                            boolean scrollToTop = view.getFirstVisiblePosition() == 0;
                            // When the toggle is checked the order is reversed and the far end of
                            // the data is at the top, so loading is triggered at the top instead
                            // of the bottom.
                            if (scrollToBottom && !orderToggle.isChecked()) {
                                catelogPresenter.loadMoreChapters();
                            } else if (scrollToTop && orderToggle.isChecked()) {
                                catelogPresenter.loadMoreChapters();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        orderToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The event is logged on every change, in both directions, before the adapter is
                // reversed.
                AnalyticsUtils.onEvent(getContext(), "reader_page", "reverse_value", 1L);
                // The adapter is flipped without reading isChecked, so the toggle and the adapter
                // order stay matched only because every change flips once.
                adapter.reverse();
            }
        });
        purchasedLayout.setOnClickListener(this);
    }

    public void addChapters(List<CatelogInfo> info, boolean reverse) {
        if (adapter != null) {
            adapter.addItem(info, reverse);
        }
        if (info != null) {
            // The count is the size of the list passed in, not the adapter's total; 120 items give
            // "共120章", and a null list clears the label.
            chapterNumView.setText("共" + info.size() + "章");
        } else {
            chapterNumView.setText("");
        }
    }

    /**
     * 定位指定章节位置
     *
     * @param catelogId 章节id
     */
    public void setSelectionFromTop(final String catelogId) {
        // Posted so the lookup and scroll run after any pending layout; 3 × 50dp puts the chapter
        // about 150dp below the top of the list.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int pos = adapter.getIndex(catelogId);
                int yd = DensityUtils.dip2px(getContext(), 50);
                listView.setSelectionFromTop(pos, yd * 3);
            }
        });
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void updatePurchaseState(int downloadStatus, int current, int all) {
        // This preference hides the row whatever the status is.
        if (UserPrefs.getInstance(getContext()).isPurchasedDownloadHidden()) {
            purchasedLayout.setVisibility(View.GONE);
            return;
        }
        // Status 1 hides the row, 3 enables it for download, 4 shows it disabled and 5 shows
        // download progress; any other status leaves the row as it was.
        switch (downloadStatus) {
            case 1:
                purchasedLayout.setVisibility(View.GONE);
                break;
            case 3://可下载后续已购章节
                purchasedLayout.setVisibility(View.VISIBLE);
                downloadIconView.setImageResource(R.drawable.readset_purchased_download);
                downloadDesView.setText("下载后续已购章节");
                downloadDesView.setTextColor(getResources().getColor(R.color.catelog_text_checked));
                purchasedLayout.setEnabled(true);
                break;
            case 4://购买的章节已经下载完

                purchasedLayout.setVisibility(View.VISIBLE);
                downloadIconView.setImageResource(R.drawable.readset_purchased_download_unenable);
                downloadDesView.setText("后续无已购章节可供下载");
                downloadDesView.setTextColor(getResources().getColor(R.color.catelog_text_unenable));
                purchasedLayout.setEnabled(false);
                break;
            case 5:// 下载
                purchasedLayout.setVisibility(View.VISIBLE);
                downloadIconView.setImageResource(R.drawable.readset_purchased_download_unenable);
                // rest is clamped at 0 so the progress never passes 100% when current passes
                // all. For example, all 50 and current 40 gives rest 10, shown as "80.00%".
                int rest = Math.max(all - current, 0);
                downloadDesView.setText("正在下载 " + formatProgress(all - rest, all));
                downloadDesView.setTextColor(getResources().getColor(R.color.catelog_text_unenable));
                purchasedLayout.setEnabled(false);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // 下载已经购买的章节
        switch (v.getId()) {
            case R.id.layout_purchasedChapters:// 下载已经购买的章节
                // When the presenter is null, the tap does nothing.
                CatelogPresenter catelogPresenter = ((ReaderCatelogActivity) getContext()).getPresenter();
                if (catelogPresenter != null) {
                    catelogPresenter.downloadPurchasedChapters();
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param min 与all 的比较值，单位
     * @param all 进度总数，比如50； 首字0.不足2为的补0
     * @return 百分数
     */
    public String formatProgress(int min, int all) {
        // If all is 0, the result is "0%". "#.00" drops the leading zero below 1, so one is added:
        // 1 of 300 gives 0.333, shown as "0.33%". 40 of 50 gives "80.00%".
        String minStr = "0";
        if (all != 0) {
            float min2all = (float) min / all;
            min2all *= 100;
            int min2allint = (int) min2all;
            if (min2allint > 0) {
                minStr = new DecimalFormat("#.00").format(min2all);
            } else {
                minStr = "0" + new DecimalFormat("#.00").format(min2all);
            }
        }
        return (minStr + "%");
    }

}
