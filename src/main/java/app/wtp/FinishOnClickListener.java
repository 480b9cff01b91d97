/*
 * Click handler that finishes the given alert activity and does nothing more, unlike
 * AllowAndFinishListener.
 */
package app.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4Url;

public final class FinishOnClickListener
  implements View.OnClickListener {
  public final RealtimeAlert4Url activity;

  @Override

  public void onClick(View view) {
    activity.finish();
  }

  public FinishOnClickListener(RealtimeAlert4Url activity) {
    this.activity = activity;
  }
}
