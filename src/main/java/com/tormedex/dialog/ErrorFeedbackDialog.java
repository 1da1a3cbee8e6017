/*
 * Builds an alert dialog with the given content as its message and a text box under it. OK copies
 * the typed text and sends it, with the book id, chapter id and chapter name, through ApiClient on
 * a background task, then shows a toast for success or failure. Cancel only closes. The dialog is
 * built in the constructor and shown by show().
 */
package com.tormedex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.net.ApiClient;

/**
 * Asks whether to report an error in the chapter, with the reader's words, and sends the report to
 * the server.
 */
public class ErrorFeedbackDialog {

    private final AlertDialog dialog;

    public ErrorFeedbackDialog(final Context context, final String bookId, final String chapterId, String content, final String chapterName) {
        final EditText input = new EditText(context);
        dialog = new AlertDialog.Builder(context).setMessage(content).setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The text is copied on the click's thread, so the background task touches
                        // no view.
                        final String text = input.getText().toString();
                        ThreadUtils.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If sendErrorReport throws, the task shows the failure toast
                                    // instead of the success one. Nothing is retried.
                                    ApiClient.getInstance(context).sendErrorReport(bookId, chapterId, chapterName, text);
                                    ToastUtils.show(R.string.reader_feedback_sent);
                                } catch (Exception e) {
                                    ALog.printStackTrace(e);
                                    ToastUtils.show(R.string.reader_feedback_failed);
                                }
                            }
                        });
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
