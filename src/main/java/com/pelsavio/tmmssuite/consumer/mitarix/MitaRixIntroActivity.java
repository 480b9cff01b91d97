/*
 * Shows the intro screen from activity_things_to_fix_intro and, when the activity has a support
 * action bar, sets its title from the matching string resource.
 */
package com.pelsavio.tmmssuite.consumer.mitarix;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public final class MitaRixIntroActivity extends TrackedActivity {
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_things_to_fix_intro);
      ActionBar ab = this.getSupportActionBar();
      // getSupportActionBar returns null when the theme has no action bar, and then no title is
      // set.
      if(ab != null) {
         ab.setTitle(this.getString(R.string.activity_title_things_to_fix_intro));
      }
   }
}
