package app.callbacks;

import app.events.FeaturesPagerAdapter;
import app.events.PageEvent;

/**
 * Callback that delivers a page event along with the adapter that shows it.
 */
public interface ResultCallback {
  void onResult(PageEvent pageEvent, FeaturesPagerAdapter adapter);
}
