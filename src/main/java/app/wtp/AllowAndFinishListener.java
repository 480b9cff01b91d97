/*
 * Click handler that, when the alert activity holds a non-empty URL, allows it temporarily through
 * UrlListFilter, then finishes the activity in either case.
 */
package app.wtp;

import android.text.TextUtils;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Url;


public final class AllowAndFinishListener implements View.OnClickListener {
  public final RealtimeAlert4Url activity;

  @Override
  public void onClick(View view) {
    if (!TextUtils.isEmpty(this.activity.url)) {
      String url = this.activity.url;
      app.urlfilter.UrlListFilter.allowTemporarily(url);
    }

    this.activity.finish();
  }

  public AllowAndFinishListener(RealtimeAlert4Url activity) {
    this.activity = activity;
  }
}
