package com.tormedex;

import com.iss.app.BaseActivity;

/**
 * Base of the app's own screens.
 */
public class AppBaseActivity extends BaseActivity {
}
