package com.tormedex.utils;

import android.content.Context;

import com.qmmfxs.R;

/**
 * The maker's names that the app's web pages show.
 */
public class PushUtils {

    public static String getCompany(Context context) {
        return context.getString(R.string.company_name);
    }

    public static String getCompanyL(Context context) {
        return context.getString(R.string.company_name_long);
    }
}
