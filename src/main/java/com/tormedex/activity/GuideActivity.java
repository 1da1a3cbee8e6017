package com.tormedex.activity;

import com.tormedex.AppBaseActivity;

/**
 * The guide screen; the launch passes its name as "from" when it comes from there.
 */
public class GuideActivity extends AppBaseActivity {
}
