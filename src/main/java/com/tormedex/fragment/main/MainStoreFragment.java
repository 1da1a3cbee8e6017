package com.tormedex.fragment.main;

import android.support.v4.app.Fragment;

/**
 * The store tab.
 */
public class MainStoreFragment extends Fragment {
}
