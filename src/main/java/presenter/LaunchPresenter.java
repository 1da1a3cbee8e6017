/*
 * Drives the launch screen through its LaunchView. handleLaunchIntent runs the app-signature
 * check, which can raise the sign dialog. It may also write a marker file and, when online, starts
 * book syncing. routeByGoWhere then reads the launch intent's extras and opens the reader, a
 * shortcut's last chapter or a web page. Each step reaches the platform through view.getContext(),
 * which is cast to Activity, AppBaseActivity or BaseActivity in several places. The view must
 * therefore be backed by an activity.
 */
package presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.loader.BookLoader;
import com.tormedex.loader.LoadResult;
import com.tormedex.model.ReaderLauncher;
import com.tormedex.service.BookSyncHelper;
import com.tormedex.utils.AnalyticsUtils;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.CrashLogUtil;
import com.tormedex.utils.DeviceUtils;
import com.tormedex.utils.LogReportUtils;
import com.tormedex.utils.Md5Utils;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.utils.ScreenUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.AppBaseActivity;
import com.tormedex.AppContext2;
import com.iss.app.BaseActivity;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;
import ui.LaunchView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that keeps only the view reference and the list of packages for which the signature
 * check is skipped.
 */
public class LaunchPresenter {
    private LaunchView view;
    /**
     * Packages for which isSignatureValid returns true without hashing. The constructor puts
     * exactly one entry in it, and callers can change it because it is public.
     */
    public List<String> whitelistPackages;

    public LaunchPresenter(LaunchView view) {
        this.view = view;
        whitelistPackages = new ArrayList<>();
        whitelistPackages.add("com.example.partnerapp");
    }

    /**
     * The signature check comes first, so the sign dialog is raised before any loading starts. A
     * missing "from" extra leaves from empty, which never equals the guide class name.
     */
    public void handleLaunchIntent(Intent intent) {
        checkSignature(view.getContext());
        EventBusUtils.sendMessage(10020, "LogoActivity", null);

        String from = "";
        if (null != intent.getExtras()) {
            from = intent.getExtras().getString("from");
        }
        // The marker file is written on a worker thread so disk work stays off the caller's
        // thread. It is skipped when the launch came from GuideActivity.
        if (DeviceUtils.shouldCreateMarker() && !GuideActivity.class.getName().equals(from)) {
            ThreadUtils.submit(new Runnable() {
                @Override
                public void run() {
                    CrashLogUtil.getInstance().createFile(view.getContext(), ".ishugui/empty.system");
                }
            });
        }

        // Book loading is only started when a network is available. The loader is given the
        // activity and initialised before loadBooks is called.
        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            BookLoader.getInstance().setActivity((Activity) view.getContext());
            BookLoader.getInstance().init();
            BookLoader.getInstance().loadBooks(view.getContext(), null, false, BookSyncHelper.getSyncParam(view.getContext()));
        }
    }

    /**
     * The branches are checked in this order. Reader targets 1, 2 or 3 with a book id come first,
     * then "shortcut" launches, then target 4 with a URL. For example, goWhere=2, goBookId="b1"
     * and openFrom=null launch the reader, while goWhere=2 with an empty goBookId falls through to
     * the later branches.
     */
    public void routeByGoWhere(Intent intent) {
        if (intent != null) {
            // 跳转目标
            int goWhere = intent.getIntExtra("goWhere", -1);
            // 书籍id
            String goBookId = intent.getStringExtra("goBookId");
            // 跳转来源 shortcut:系统快捷图标
            String openFrom = intent.getStringExtra("openFrom");
            // 阅读页bookid
            String bookId = intent.getStringExtra("bookid");
            // 读取但未使用
            intent.getStringExtra("openBookid");
            // 章节id
            String goChapterId = intent.getStringExtra("goChapterId");
            // 跳转路径
            String goUrl = intent.getStringExtra("goUrl");
            // 章节位置
            long goChapterPos = intent.getLongExtra("goChapterPos", -1);
            // 跳转来源
            int goFrom = intent.getIntExtra("goFrom", 7);
            // A launcher-shortcut launch opens the book from local data and preloads it if needed.
            // Any other source hands goWhere, chapter id and position straight to ReaderLauncher.
            if ((1 == goWhere || 2 == goWhere || 3 == goWhere) && !TextUtils.isEmpty(goBookId)) {
                if (TextUtils.equals("launcherShortcut", openFrom)) {
                    openBookById(goBookId);
                } else {
                    ReaderLauncher.launch((Activity) view.getContext(), goWhere, -1, goBookId, goChapterId, goChapterPos, true, goFrom);
                }
            } else if ("shortcut".equals(openFrom)) {
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo mBook = BookDbUtils.findBook(view.getContext(), bookId);
                    if (mBook != null) {
                        CatelogInfo mCatelog = BookDbUtils.findCatelog(view.getContext(), mBook.bookid, mBook.currentCatelogId);
                        if (mCatelog != null) {
                            ReaderUtils.intoReader(view.getContext(), mCatelog, mCatelog.currentPos);
                        }
                    }
                } else {
                    ALog.i("cmt---bookid为空");
                }
            } else if (4 == goWhere && !TextUtils.isEmpty(goUrl)) {
                CenterDetailActivity.show(view.getContext(), goUrl);
            }
        }
    }

    /**
     * On failure, the event is tracked and a report is sent with at most the first 20 characters
     * of the signature string. The dialog is then shown through the view.
     */
    private void checkSignature(Context context) {
        if (!isSignatureValid(context)) {
            AnalyticsUtils.onEvent(context, "tcnotsignlegal");
            String signStr = getSignature(context);
            if (signStr != null && signStr.length() > 20) {
                signStr = signStr.substring(0, 20);
            }
            LogReportUtils.report(context, "21", "Main2Activity签名验证没通过!" + context.getPackageName() + "-" + signStr, null);

            view.showSignLegalDialog();
        }
    }

    /**
     * Returns true in three cases: the reported package is in the whitelist, the MD5 of the
     * signature string matches any entry of validSignatureHashes or signatureHash, or no signature
     * string could be read at all. The comparison uses String.equals, so it is case-sensitive.
     */
    private boolean isSignatureValid(Context activity) {
        boolean isSignatureValid;
        String topActivity = ScreenUtils.getAppPackage(activity);
        // The whitelist test needs a non-empty package name from ScreenUtils.getAppPackage and a
        // non-null list.
        if (!TextUtils.isEmpty(topActivity) && whitelistPackages != null && whitelistPackages.contains(topActivity)) {
            isSignatureValid = true;
            ALog.e("无需进行签名校验");
        } else {
            String signStr = getSignature(activity);
            if (!TextUtils.isEmpty(signStr)) {
                String md5 = Md5Utils.md5(signStr);
                ALog.d("md5sign:" + md5);

                // The loop returns on the first matching hash. Only when none match is the single
                // signatureHash field consulted.
                for (String str : validSignatureHashes) {
                    if (str.equals(md5)) {
                        isSignatureValid = true;
                        return isSignatureValid;
                    }
                }
                return signatureHash.equals(md5);
            } else {
                // An unreadable signature is counted as valid, but it is reported so the case is
                // still logged.
                isSignatureValid = true;
                LogReportUtils.report(activity, "21", "Main2Activity没获取到签名信息!" + activity.getPackageName(), null);
            }
        }
        return isSignatureValid;
    }

    /**
     * Returns the first signing certificate as a character string, or null when the package lookup
     * fails or returns no info.
     */
    private String getSignature(Context context) {
        String rtnSign = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info != null) {
                rtnSign = info.signatures[0].toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            ALog.printStackTrace(e);
        }
        return rtnSign;
    }

    /**
     * Last hash checked by isSignatureValid, after every entry of validSignatureHashes.
     */
    private String signatureHash = "e55227ef84dc3df395edd59d44941c8b";

    /**
     * Accepted hashes, compared one by one against the MD5 of the signature string.
     */
    private String[] validSignatureHashes = {
            "e5321173a5b98b201d9c3db76978a3ac",
            "b3d9278cb39af3f2d5956ed8f9331a15",
            "5cbb0dedd6d247e12ed3208b0d7d2a4a",
            "bcb5302230cfa379d190c75437aacc46",
            "cb53e291e4d571de6aa715e55db8c675",
            "26873443474ef075e6360bef184a3d1f",
            "dbf895de20863da9f9ec1c7dc3026c6c",
            "9fa033029e3ae423f08094d9026c75c5",
            "7c5bff41c515287edd3227cbf89b9f84",
            "1e409c61270a6c99a25a58cb363f7618",
            "c43f219450ebb066c23b12a1e2e8260d",
            "f183552d44c40b0da5ed78bdad831031",
            "6d04d3d7e7f53ff21ab7ed3c806974f6",
            "03a07e1fc9b2969494fc4af874fb73a2",
            "4acf27dcdb41876919d37631f0f4164a",
            "dd92d4d551bc155c372af5e3a72e07ea",
            "bbdb20875918938d1a44dbd24ef02245",
            "bd0d9d12815908d7be02cf1033a28546",
            "8733dbe35eb453b3ba982f30c1926ae6",
            "aceb4bbfc73e75971845ecda670747a4",
            "bfffac420ada76f4a348260a13633a6d",
            "c0df5e1eb2d3d239706ba1c937c58429",
            "39f993755d73260ec9f5e49b7cdc300f",
            "0ee7c7693a8410794ef0a6a433eb97ee",
            "aa1590d369c7c49204c7fe1530d77b0d",
            "d8e753e68b99e22714844dc8a57390b6",
            "5904a7337cb3369fcc33c6b110e2f6b2",
            "7ce7a223f65d946e14d44be98fc05e93",
            "cc46622e353394ab571e95710d8a04d7",
            "bbdb20875918938d1a44dbd24ef02245",
            "a1b65a18de3af81acaa58a51e32fd246",
            "6588e334ffb9568e58eff2d5849473b4",
            "1c56db401c540aacbfba3dbe15ac57f5",
            "e15f1bd9ae06d55e81d51160e4629068",
            "E89B158E4BCF988EBD09EB83F5378E87"};

    /**
     * Builds the dialog that ends the app. Its only button dismisses the dialog and quits through
     * ReaderLauncher.
     */
    public void showSignatureErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.sign_title);
        builder.setMessage(view.getContext().getString(R.string.sign_tips_1) + view.getContext().getString(R.string.app_name) +
                view.getContext().getString(R.string.sign_tips_2));
        builder.setNegativeButton(R.string.sign_quit_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ReaderLauncher.quitApp((Activity) view.getContext(), true);
            }
        });
        // With cancelable false, back presses and outside touches do not close the dialog. The
        // cancel listener below therefore runs only on an explicit cancel(), and even then the app
        // still quits, 300 ms later on a new Handler.
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReaderLauncher.quitApp((Activity) view.getContext(), true);
                    }
                }, 300);
            }
        });
        builder.show();
    }

    /**
     * Resumes a stored book only when both the book and its current chapter exist locally, then
     * records the book as opened in UserPrefs. An empty id or a failed lookup does nothing.
     */
    public void resumeBook(String bookId) {
        if (!TextUtils.isEmpty(bookId)) {
            BookInfo mBook = BookDbUtils.findBook(view.getContext(), bookId);
            if (mBook != null) {
                CatelogInfo mCatelog = BookDbUtils.findCatelog(view.getContext(), mBook.bookid, mBook.currentCatelogId);
                if (mCatelog != null) {
                    ReaderUtils.continueReadBook((AppBaseActivity) view.getContext(), mBook);
                    UserPrefs.getInstance(view.getContext()).setBookOpened(mBook.bookid);
                }
            }
        }
    }

    /**
     * Unlike resumeBook, the book resumes even when the chapter is not found. Only the start
     * chapter differs: it switches to chapterId when that chapter exists, and otherwise stays on
     * the book's stored chapter.
     */
    public void resumeBookAtChapter(String bookId, String chapterId) {
        if (!TextUtils.isEmpty(bookId)) {
            BookInfo mBook = BookDbUtils.findBook(view.getContext(), bookId);
            if (mBook != null) {
                CatelogInfo catelogInfo = BookDbUtils.findCatelog(view.getContext(), mBook.bookid, chapterId);
                if (catelogInfo != null) {
                    mBook.currentCatelogId = chapterId;
                }
                ReaderUtils.continueReadBook((AppBaseActivity) view.getContext(), mBook);
                // The opened flag is keyed with AppContext2.openBookId, not the bookId argument.
                UserPrefs.getInstance(view.getContext()).putBoolean("dz.sp.sb.open.bid" + AppContext2.openBookId, true);
            }
        }
    }

    /**
     * 根据书籍id尝试打开书籍，本地没有可用章节时预加载
     */
    private void openBookById(final String bookId) {
        // Works only when the view's context is a BaseActivity. Any other context does nothing.
        final Activity activity = (Activity) view.getContext();
        if (activity != null && activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            if (!TextUtils.isEmpty(bookId)) {
                // The progress dialog wraps only the local lookups. When preloadAndRead is
                // reached, the dialog is dismissed right after the background preload is started,
                // not when it finishes.
                baseActivity.showDialog();
                BookInfo mBook = BookDbUtils.findBook(baseActivity, bookId);
                if (mBook != null) {
                    CatelogInfo mCatelog = BookDbUtils.findCatelog(baseActivity, mBook.bookid, mBook.currentCatelogId);
                    // A local chapter is opened directly only if it is available. A missing or
                    // unavailable chapter, or a missing book, triggers a preload instead.
                    if (mCatelog != null && mCatelog.isAvailable()) {
                        ReaderUtils.intoReader(baseActivity, mCatelog, mCatelog.currentPos);
                    } else {
                        preloadAndRead(activity, bookId);
                    }
                } else {
                    preloadAndRead(activity, bookId);
                }
                baseActivity.dissMissDialog();
            }
        }
    }

    // 预加载书籍后进入阅读页
    private void preloadAndRead(final Activity activity, final String bookId) {
        // Preloads on an io thread and delivers the result on the main thread. A thrown exception
        // becomes onError, which shows the same failure toast as an unusable result.
        Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoadResult> e) {
                try {
                    LoadResult mLoadBookInfo = BookLoader.getInstance().preloadBook(activity, bookId, true);
                    e.onNext(mLoadBookInfo);
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoadResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoadResult mLoadBookInfo) {
                        onPreloaded(mLoadBookInfo);
                    }

                    public void onPreloaded(LoadResult mLoadBookInfo) {
                        // Success alone is not enough: the result must carry a chapter, and that
                        // chapter is read again from the database by book id and chapter id so the
                        // reader opens at its stored position.
                        if (mLoadBookInfo != null && mLoadBookInfo.isSuccess() && mLoadBookInfo.catelog != null) {
                            CatelogInfo mCatelog = BookDbUtils.findCatelog(activity, mLoadBookInfo.catelog.bookid, mLoadBookInfo.catelog.catelogid);
                            if (mCatelog != null) {
                                ReaderUtils.intoReader(activity, mCatelog, mCatelog.currentPos);
                            } else {
                                ToastUtils.show(R.string.preload_load_fail);
                            }
                        } else {
                            ToastUtils.show(R.string.preload_load_fail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(R.string.preload_load_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
