package com.pelsavio.tmmssuite.tracker;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's plain (no action bar) fragment screens, such as the pay guard scan overlay:
 * a FragmentActivity, so the screens may request window features before their content is set.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
