/*
 * Shows recommended books in a ViewPager above a click count that animates from 0 up to the
 * current book's count. setData builds a pager adapter over the books, makes the first book
 * current and starts the count; selecting another page makes that book current and restarts the
 * count. Pages are ShelfRcbItemView cards kept in a small pool, and each receives the presenter
 * when it is created, so setShelfRcbPresenter should be called before setData. hideContent,
 * showContent and showEmpty switch the count, pager and empty layouts. updateAddShelfState marks a
 * book as added on whichever attached page shows it.
 */
package com.tormedex.view.shelf.shelfrcb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.BookInfoResBeanInfo.BookDetailInfoResBean;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.utils.ScreenUtils;
import com.qmmfxs.R;

import presenter.BookShelfPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架推荐书籍视图
 */
public class ShelfRcbView extends RelativeLayout {

    private TextView numView, skipView;
    private ImageView closeIcon;
    private LinearLayout numLayout;
    private LinearLayout emptyLayout;
    private ViewPager rcbPager;
    private Context context;
    /**
     * Stays null until setData receives books; updateAddShelfState checks for this.
     */
    private ShelfRcbPagerAdapter pagerAdapter;
    /**
     * The book whose count is shown; the animation reads it again on every frame.
     */
    private BookDetailInfoResBean currentBook;
    private BookShelfPresenter presenter;
    private ShelfRcbBooksInfo booksInfo;
    /**
     * The last animator started, kept so that a new count can cancel it.
     */
    private ValueAnimator countAnimator;

    /**
     * @param shelfRcbPresenter BookShelfPresenter
     */
    public void setShelfRcbPresenter(BookShelfPresenter shelfRcbPresenter) {
        this.presenter = shelfRcbPresenter;
    }

    public ShelfRcbView(Context context) {
        this(context, null);

    }

    public ShelfRcbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
        initAdapterHook();
        initPageListener();
    }

    private void initPageListener() {
        rcbPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The bounds check keeps a stale position from reading past the book list.
                if (booksInfo != null && booksInfo.books != null && position < booksInfo.books.size()) {
                    currentBook = booksInfo.books.get(position);
                    startCountAnimation();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 点击数从 0 递增到当前书籍的点击数，上限 1000000
     */
    public void startCountAnimation() {

        if (currentBook != null) {
            // A count still running for the previous book stops, so one count shows at a time.
            if (countAnimator != null) {
                countAnimator.cancel();
            }
            // The animated value runs from 0 to 300 and acts as a fraction of 300 of the final
            // count.
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 300);
            countAnimator = valueAnimator;

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    int animatedValue = (Integer) animation.getAnimatedValue();

                    // clickNum is parsed again on every frame; an empty, missing or not plain
                    // integer value counts as 0.
                    int countNum = 0;
                    try {
                        countNum = Integer.parseInt(currentBook.clickNum);
                    } catch (NumberFormatException e) {
                    }

                    // Counts above one million are capped, so the product below stays within int
                    // range: 300 * 1000000 is 3e8.
                    if (countNum >= 1000000) {
                        countNum = 1000000;
                    }

                    String countStr = null;
                    // The value shown is animatedValue * countNum / 300. For a count of 45000,
                    // frame value 150 shows 22500. The "+" appears only at the last frame and only
                    // when the count is at the cap, for example a count of 2500000 ends as
                    // "1000000+".
                    if (animatedValue * countNum / 300 >= 1000000) {
                        countStr = (animatedValue * countNum / 300) + "+";
                    } else {
                        countStr = "" + (animatedValue * countNum / 300);
                    }

                    numView.setText(countStr);
                }
            });

            // A linear interpolator makes the count rise evenly over time.
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.start();
        }
    }

    private void initAdapterHook() {

    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_shelf_rcbbook, this);

        closeIcon = (ImageView) view.findViewById(R.id.imageview_closed);
        numView = (TextView) view.findViewById(R.id.textview_num);
        rcbPager = (ViewPager) view.findViewById(R.id.viewpager_rcb);
        skipView = (TextView) view.findViewById(R.id.textview_skip);

        rcbPager.setPageTransformer(false, new ShelfPageTransformer(context));
        // Padding of 40/360 of the screen on each side, plus the 280/360 card width, adds up to
        // 360/360. On a 1080 px screen that is 120 + 840 + 120.
        int pagePadding = ScreenUtils.getScreenWidth(context) * 40 / 360;
        rcbPager.setPadding(pagePadding, 0, pagePadding, 0);

        emptyLayout = (LinearLayout) view.findViewById(R.id.linearlayout_empty);
        numLayout = (LinearLayout) view.findViewById(R.id.linearlayout_num);

    }


    /**
     * @param onClickListener OnClickListener
     */
    public void setSkipStoreListener(View.OnClickListener onClickListener) {
        skipView.setOnClickListener(onClickListener);
    }

    /**
     * @param booksInfo ShelfRcbBooksInfo
     */
    public void setData(ShelfRcbBooksInfo booksInfo) {
        this.booksInfo = booksInfo;
        // When isContailBooks is false, the adapter, current book and count are left as they were.
        if (booksInfo.isContailBooks()) {
            currentBook = booksInfo.books.get(0);
            // Each call builds a new adapter, so pages are rebuilt from the new list.
            pagerAdapter = new ShelfRcbPagerAdapter(booksInfo.books);
            rcbPager.setAdapter(pagerAdapter);
            startCountAnimation();
        }
    }

    public void hideContent() {
        // The checks skip setVisibility when a view is already in the target state.
        if (numLayout != null && numLayout.getVisibility() != View.INVISIBLE) {
            numLayout.setVisibility(View.INVISIBLE);
        }

        if (emptyLayout != null && emptyLayout.getVisibility() != View.INVISIBLE) {
            emptyLayout.setVisibility(View.INVISIBLE);
        }

        if (rcbPager != null && rcbPager.getVisibility() != View.INVISIBLE) {
            rcbPager.setVisibility(View.INVISIBLE);
        }
    }

    public void showContent() {
        // The empty layout is left as it is here, and showEmpty does not hide the count or the
        // pager; callers switch between them.
        if (numLayout != null && numLayout.getVisibility() != View.VISIBLE) {
            numLayout.setVisibility(View.VISIBLE);
        }

        if (rcbPager != null && rcbPager.getVisibility() != View.VISIBLE) {
            rcbPager.setVisibility(View.VISIBLE);
        }
    }

    public void showEmpty() {
        if (emptyLayout != null && emptyLayout.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param bookId String
     */
    public void updateAddShelfState(String bookId) {
        if (pagerAdapter != null) {
            pagerAdapter.updateBookState(bookId);
        }
    }

    /**
     * adapter
     */
    public class ShelfRcbPagerAdapter extends PagerAdapter {

        /**
         * At most four released cards are kept for reuse; any more are dropped.
         */
        private final Pools.SimplePool<ShelfRcbItemView> viewPool = new Pools.SimplePool<ShelfRcbItemView>(4);
        private List<BookDetailInfoResBean> books = new ArrayList<BookDetailInfoResBean>();

        /**
         * @param listBooks List<BookDetailInfoResBean>
         */
        public ShelfRcbPagerAdapter(List<BookDetailInfoResBean> listBooks) {
            // The adapter copies the book objects into its own list, so later changes to the
            // caller's list do not reach it. The book objects themselves are shared.
            this.books.clear();
            this.books.addAll(listBooks);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.books.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A pooled card still shows its previous book until bindBook runs. getBook returns
            // null only for a position past the end, and then the card keeps that old content.
            ShelfRcbItemView itemView = viewPool.acquire();
            if (itemView == null) {
                itemView = new ShelfRcbItemView(context);
            }
            final BookDetailInfoResBean book = getBook(position);
            if (book != null) {
                itemView.setShelfRcbPresenter(presenter);
                itemView.bindBook(book, position);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public int getItemPosition(Object object) {
            //pages are always rebuilt on notifyDataSetChanged
            return POSITION_NONE;
        }

        /**
         * @param position int
         * @return BookDetailInfoResBean
         */
        public BookDetailInfoResBean getBook(final int position) {
            return (position < books.size() ? books.get(position) : null);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final ShelfRcbItemView item = (ShelfRcbItemView) object;
            container.removeView(item);
            // Released only after removal from the container, so instantiateItem can attach the
            // card again.
            viewPool.release(item);
        }

        /**
         * @param bookId String
         */
        public void updateBookState(String bookId) {
            // Only cards currently attached to the pager are visited. The flag is set on the
            // shared book object, so a page created later from that book also binds as added.
            int count = rcbPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = rcbPager.getChildAt(i);
                if (childView != null && childView instanceof ShelfRcbItemView) {
                    ShelfRcbItemView shelfRcbItemView = (ShelfRcbItemView) childView;
                    if (shelfRcbItemView != null) {
                        BookDetailInfoResBean bookDetailInfoResBean = shelfRcbItemView.getDetailInfoResBean();
                        if (bookDetailInfoResBean != null && bookDetailInfoResBean != null && bookDetailInfoResBean.bookId.equals(bookId)) {
                            // false is the on-shelf state that updateAddShelfButton shows as
                            // disabled.
                            bookDetailInfoResBean.isRcbAddShelf = false;
                            shelfRcbItemView.updateAddShelfButton(false);
                        }
                    }
                }
            }
        }
    }
}
