/*
 * Stores the spinner's selected position in ExtraControlDebug as the default interval index;
 * clearing the selection leaves the stored index as it was.
 */
package debugmenu;

import android.view.View;
import android.widget.AdapterView;

import com.pelsavio.tmmssuite.debug.ExtraControlDebug;

public final class DebugSpinnerListener implements AdapterView.OnItemSelectedListener {
  public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
    ExtraControlDebug.defaultIntervalIndex = position;
  }

  public final void onNothingSelected(AdapterView adapterView) {
  }
}
