/*
 * One page of the shelf recommendation pager: a card of fixed size showing a book's cover, title,
 * author, up to four marks and an introduction, plus buttons to add it to the shelf or open the
 * reader. The constructor inflates the layout and attaches listeners. bindBook fills the card and
 * stores the book and position, which each click passes to the presenter. The presenter must be
 * set before any click, because onClick calls it without a null check. updateAddShelfButton is
 * also called from outside to switch the button once the book is on the shelf.
 */
package com.tormedex.view.shelf.shelfrcb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.BookInfoResBeanInfo.BookDetailInfoResBean;
import com.tormedex.utils.ImageLoader;
import com.tormedex.utils.ScreenUtils;
import com.qmmfxs.R;

import presenter.BookShelfPresenter;

/**
 * 书架推荐书籍的单页
 */
public class ShelfRcbItemView extends LinearLayout implements View.OnClickListener {

    private TextView titleView, authorView, introView, addShelfView, skipReaderView;
    private ImageView coverView;
    private LinearLayout marksLayout;
    /**
     * Four mark slots. For a free book, slot 0 holds the free label and tags go into slots 1 to 3.
     */
    private TextView[] markViews;
    /**
     * The page index set by bindBook; -10 until the first bind.
     */
    private int position = -10;
    private BookDetailInfoResBean book;
    private Context context;
    private long lastClickTime = 0;
    /**
     * Set by the pager adapter before each bindBook; every button click is forwarded to it.
     */
    private BookShelfPresenter presenter;

    /**
     * @param shelfRcbPresenter BookShelfPresenter
     */
    public void setShelfRcbPresenter(BookShelfPresenter shelfRcbPresenter) {
        this.presenter = shelfRcbPresenter;
    }

    public ShelfRcbItemView(Context context) {
        this(context, null);

    }

    public ShelfRcbItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // initViews must come before bindListeners, which attaches to the views it finds.
        initViews();

        initData();
        bindListeners();

    }

    private void bindListeners() {
        coverView.setOnClickListener(this);
        addShelfView.setOnClickListener(this);
        skipReaderView.setOnClickListener(this);
    }

    private void initData() {


    }

    private void initViews() {

        setBackgroundResource(R.drawable.shape_shelf_rcbbook_itembk);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.view_shelf_rcbitem, this);

        marksLayout = (LinearLayout) findViewById(R.id.linearLayout_marks);
        coverView = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.textview_title);
        authorView = (TextView) findViewById(R.id.textview_author);
        markViews = new TextView[4];
        markViews[0] = (TextView) findViewById(R.id.textview_mark1);
        markViews[1] = (TextView) findViewById(R.id.textview_mark2);
        markViews[2] = (TextView) findViewById(R.id.textview_mark3);
        markViews[3] = (TextView) findViewById(R.id.textview_mark4);
        introView = (TextView) findViewById(R.id.textview_intro);
        addShelfView = (TextView) findViewById(R.id.textView_addShelf);
        skipReaderView = (TextView) findViewById(R.id.textView_skipreader);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 固定宽高：屏宽的 280/360，宽高比 280:360
        int width = ScreenUtils.getScreenWidth(context) * 280 / 360;
        // For a 1080 px wide screen, width is 1080 * 280 / 360 = 840 and height is 840 * 360 / 280
        // = 1080. Integer division truncates both values.
        int height = width * 360 / 280;

        // Both specs are EXACTLY, so the sizes offered by the parent are ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * @return BookDetailInfoResBean
     */
    public BookDetailInfoResBean getDetailInfoResBean() {
        return book;
    }

    /**
     * @param book     BookDetailInfoResBean
     * @param position int
     */
    public void bindBook(BookDetailInfoResBean book, int position) {
        // book must be non-null, since its fields are read without checks.
        this.book = book;
        this.position = position;
        ImageLoader.getInstance().loadImage(context, coverView, book.coverWap, R.drawable.aa_default_icon);
        titleView.setText(book.bookName);
        authorView.setText("[著]" + book.author);

        // true gives the enabled "add" button; false shows the disabled "already added" text.
        updateAddShelfButton(book.isRcbAddShelf);

        // For a free book, tags are read from index 1, so tag 0 is never shown. With three tags,
        // marks 1 and 2 show tags 1 and 2 and mark 3 is hidden. The marks row stays visible even
        // with no tags.
        if (book.isFree()) {
            markViews[0].setText(getContext().getString(R.string.str_free));
            markViews[0].setSelected(true);
            markViews[0].setVisibility(VISIBLE);
            // With no tags, marks 1 to 3 are hidden, so a reused view shows none of a previous
            // book's tags.
            if (book.tag_list != null && book.tag_list.size() > 0) {
                for (int i = 1; i < 4; i++) {
                    if (i < book.tag_list.size()) {
                        markViews[i].setText(book.tag_list.get(i));
                        markViews[i].setSelected(false);
                        markViews[i].setVisibility(VISIBLE);
                    } else {
                        markViews[i].setVisibility(GONE);
                    }
                }
            } else {
                for (int i = 1; i < 4; i++) {
                    markViews[i].setVisibility(GONE);
                }
            }
            marksLayout.setVisibility(VISIBLE);
        } else {
            // For a book that is not free, tag i goes into mark i. With two tags, marks 0 and 1
            // show and marks 2 and 3 are hidden. setSelected(false) clears the free styling left
            // on mark 0 by a previous bind. With no tags the whole row is hidden.
            if (book.tag_list != null && book.tag_list.size() > 0) {
                for (int i = 0; i < 4; i++) {
                    if (i < book.tag_list.size()) {
                        markViews[i].setText(book.tag_list.get(i));
                        markViews[i].setSelected(false);
                        markViews[i].setVisibility(VISIBLE);
                    } else {
                        markViews[i].setVisibility(GONE);
                    }
                }
                marksLayout.setVisibility(VISIBLE);
            } else {
                marksLayout.setVisibility(GONE);
            }
        }

        introView.setText(book.introduction);
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // 500 毫秒内的重复点击忽略
        if (currentTimeMillis - lastClickTime > 500) {
            // One timestamp is shared by all three buttons, so a tap on any button within 500 ms
            // of another is dropped.
            lastClickTime = currentTimeMillis;
            switch (view.getId()) {
                case R.id.imageview:
                    // position is the page index from the last bindBook, or -10 if no book was
                    // bound.
                    presenter.openBookDetail(book, position);
                    break;
                case R.id.textView_addShelf:
                    presenter.addToShelf(book, position);
                    break;
                case R.id.textView_skipreader:
                    presenter.openReader(book, position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param isAddShelf boolean
     */
    public void updateAddShelfButton(boolean isAddShelf) {

        // false means the book counts as on the shelf, so the button is disabled.
        if (!isAddShelf) {
            //在书架
            addShelfView.setText(getResources().getString(R.string.str_book_detail_menu_ytj));
            addShelfView.setEnabled(false);
        } else {
            //不在书架
            addShelfView.setText(getResources().getString(R.string.str_shelfrcb_add));
            addShelfView.setEnabled(true);
        }
    }
}
