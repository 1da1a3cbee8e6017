/*
 * Starts the app through LaunchPresenter, which first handles the launch intent. Unless that pass
 * reported a bad signature, the main screen then opens, the presenter routes the intent's target,
 * and this screen closes.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tormedex.AppBaseActivity;

import presenter.LaunchPresenter;
import ui.LaunchView;

/**
 * The launcher: checks the app, syncs the shelf, follows the launch's target and opens the main
 * screen.
 */
public class LogoActivity extends AppBaseActivity implements LaunchView {

    private LaunchPresenter presenter;
    /**
     * Only showSignLegalDialog clears this flag. It stops the launch only if that happens inside
     * handleLaunchIntent, because onCreate checks the flag right after that call.
     */
    private boolean signLegal = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LaunchPresenter(this);
        presenter.handleLaunchIntent(getIntent());
        if (signLegal) {
            startActivity(new Intent(this, Main2Activity.class));
            presenter.routeByGoWhere(getIntent());
            finish();
        }
    }

    public LaunchPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showSignLegalDialog() {
        // The flag is cleared first, so a call made during handleLaunchIntent keeps onCreate from
        // opening Main2Activity and finishing.
        signLegal = false;
        presenter.showSignatureErrorDialog();
    }
}
