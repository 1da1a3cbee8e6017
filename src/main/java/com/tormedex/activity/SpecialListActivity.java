/*
 * Loads a special's books once and lists them. onCreate reads type, id and title from the intent
 * and asks ApiClient, on an io thread, for either the pay offer or the block's books. Back on the
 * main thread, it fills the ListView with the matching adapter. If the load fails, the title is
 * replaced with the no-network text. The request's Disposable is kept so onDestroy can stop a load
 * that is still running.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.AppBaseActivity;
import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.bean.SpecialPayBean;
import com.tormedex.net.ApiClient;
import com.tormedex.view.SaleProgressView;

import java.util.List;
import java.util.concurrent.Callable;

import app.adapter.SpecialBlockBookAdapter;
import app.adapter.SpecialPayBookAdapter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The books of a special block (extra type "block") or of a special-pay offer (type "pay", with the
 * offer's sold share), extra id, under the extra title.
 */
public class SpecialListActivity extends AppBaseActivity {

    /**
     * Set in onCreate and disposed in onDestroy.
     */
    private Disposable request;

    public static void launch(Activity activity, String type, String id, String title) {
        Intent intent = new Intent(activity, SpecialListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_list);
        final TextView title = (TextView) findViewById(R.id.textview_title);
        final ListView list = (ListView) findViewById(R.id.listview_special_books);
        final SaleProgressView progress = (SaleProgressView) findViewById(R.id.sale_progress);
        title.setText(getIntent().getStringExtra("title"));
        final String id = getIntent().getStringExtra("id");
        // Any type other than "pay", null included, takes the block path.
        final boolean pay = "pay".equals(getIntent().getStringExtra("type"));
        // subscribeOn(Schedulers.io()) runs the blocking API call off the main thread.
        // observeOn(mainThread) delivers the answer where views may be touched.
        request = Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ApiClient api = ApiClient.getInstance(SpecialListActivity.this);
                // Both calls come back as Object, so accept picks the adapter from the answer's
                // class.
                return pay ? api.getSpecialPay(id) : api.getSpecialBlockBooks(id);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void accept(Object answer) {
                // The answer's own class decides the branch. Anything that is not a SpecialPayBean
                // is cast to the block's book list.
                if (answer instanceof SpecialPayBean) {
                    SpecialPayBean offer = (SpecialPayBean) answer;
                    progress.setVisibility(View.VISIBLE);
                    // Only pay offers show the sale bar, which gets the offer's total and sold
                    // counts.
                    progress.setProgress(offer.total, offer.sold);
                    list.setAdapter(new SpecialPayBookAdapter(SpecialListActivity.this, offer.books));
                } else {
                    list.setAdapter(new SpecialBlockBookAdapter(SpecialListActivity.this, (List<BookInfoBySpecialBlock>) answer));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // On failure the list stays empty and the title shows the no-network message.
                title.setText(R.string.string_nonetconnect);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a load still in flight from reaching this screen's views once it is
        // gone.
        request.dispose();
        super.onDestroy();
    }
}
