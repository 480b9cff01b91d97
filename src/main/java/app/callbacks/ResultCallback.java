/*
 * Callback that delivers a page event together with the features pager adapter it belongs to.
 */
package app.callbacks;

import app.sso.FeaturesPagerAdapter;
import app.main.PageEvent;

public interface ResultCallback {
  void onResult(PageEvent pageEvent, FeaturesPagerAdapter adapter);
}
