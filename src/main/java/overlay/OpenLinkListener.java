/*
 * Opens, in whatever app handles ACTION_VIEW, the address that AccountUtils.getUrl returns for the
 * detector's context with "Full" and "PGM".
 */
package overlay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.common2.AccountUtils;

public final class OpenLinkListener implements View.OnClickListener {
  public final OverlayDetector detector;

  public OpenLinkListener(OverlayDetector detector) {
    this.detector = detector;
  }

  @Override
  public void onClick(View v) {
    Intent link = new Intent(Intent.ACTION_VIEW);
    link.setData(Uri.parse(AccountUtils.getUrl(detector.context, "Full", "PGM")));
    link.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      // When no app can open the link, ActivityNotFoundException is caught and printed, and the
      // click does nothing more.
      detector.context.startActivity(link);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }
}
