/*
 * The launch screen supplies a context and shows the sign-legal dialog.
 */
package ui;

import android.content.Context;

public interface LaunchView {

    Context getContext();

    void showSignLegalDialog();
}
