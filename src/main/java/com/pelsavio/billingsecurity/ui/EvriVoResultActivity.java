/*
 * Shows check results in three tabs that share one issueCounts array. Index 0 holds the value from
 * NetworkState.getWifiState, index 1 the device integrity flag and index 2 the AppGuardRepository
 * issue count. onCreate builds a custom view for each tab from the MultiPageAdapter. onResume
 * recomputes the counts and redraws every tab, while onEvriVoEvent updates only index 2. Each tab
 * shows its number through setCountText and its label through getIssueText.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.core2.TmmsLogger2;

import app.coroutine.AppScope;

import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.feature.NetworkState;

import bindings.EvriVoResultBinding;

import app.integrity.IntegrityHelper;

import org.greenrobot.eventbus.ThreadMode;

import app.evrivo.MultiPageAdapter;
import app.evrivo.TabSelectionListener;

import app.constants2.AppGuardRepository;

public class EvriVoResultActivity extends TrackedMenuActivity
{
  public static final String TAG;
  public final SparseArray tabViewCache = new SparseArray();
  /**
   * One entry per tab, all starting at 0, so tabs drawn in onCreate show 0 until onResume fills
   * the array.
   */
  public final int[] issueCounts = { 0, 0, 0 };
  public EvriVoResultBinding binding;
  
  /**
   * Picks the label by count: exactly 1 gives the singular string, while 0, 2 or any other value
   * gives the plural.
   */
  public final String getIssueText(final int n)
  {
    if (n == 1) {
      return this.getResources().getString(R.string.evrivo_result_issue_singular);
    }
    return this.getResources().getString(R.string.evrivo_result_issue_plural);
  }
  
  @Override
  public final void onCreate(final Bundle bundle)
  {
    TmmsLogger2.debugTagged(EvriVoResultActivity.TAG, "onCreate");
    super.onCreate(bundle);
    final View root = this.getLayoutInflater().inflate(R.layout.evrivo_result, null, false);
    int missingId = R.id.evrivo_tablayout;
    final TabLayout tabLayout = (TabLayout)ViewFinder.findChildViewById(R.id.evrivo_tablayout, root);
    if (tabLayout != null) {
      missingId = R.id.evrivo_viewpager;
      final ViewPager viewPager = (ViewPager)ViewFinder.findChildViewById(R.id.evrivo_viewpager, root);
      if (viewPager != null) {
        this.binding = new EvriVoResultBinding((LinearLayout)root, tabLayout, viewPager);
        this.setContentView((LinearLayout)this.binding.root);
        this.getSupportActionBar().setTitle(R.string.evrivo_result_title);
        // The adapter supplies the pages and, through firstTitle and secondTitle, the context for
        // inflating tab views and the icon resource for each tab.
        final MultiPageAdapter adapter = new MultiPageAdapter(this, this.getSupportFragmentManager(), this);
        ((ViewPager)this.binding.viewPager).setAdapter(adapter);
        ((TabLayout)this.binding.tabLayout).setupWithViewPager((ViewPager)this.binding.viewPager);
        // Indexes issueCounts and adapter.secondTitle by tab position, so the tab count must not
        // exceed either array; issueCounts has three entries.
        for (int i = 0; i < ((TabLayout)this.binding.tabLayout).getTabCount(); ++i) {
          final TabLayout.Tab tabAt = ((TabLayout)this.binding.tabLayout).getTabAt(i);
          final View inflate = LayoutInflater.from((Context)adapter.firstTitle).inflate(R.layout.evrivo_result_tab, null);
          final LinearLayout linearLayout = (LinearLayout)inflate.findViewById(R.id.ll_evrivo_tab);
          final ImageView imageView = (ImageView)inflate.findViewById(R.id.img_evrivo_line);
          // Only the first tab starts with the selected look; every other tab is drawn at 70%
          // opacity, with its underline hidden and no background.
          if (i != 0) {
            inflate.setAlpha(0.7f);
            imageView.setVisibility(View.INVISIBLE);
            linearLayout.setBackground(null);
          }
          final TextView textView = (TextView)inflate.findViewById(R.id.tv_evrivo_num);
          final EvriVoResultActivity activity = (EvriVoResultActivity)adapter.activity;
          activity.setCountText(textView, activity.issueCounts[i]);
          ((TextView)inflate.findViewById(R.id.tv_evrivo_issue)).setText(activity.getIssueText(activity.issueCounts[i]));
          ((ImageView)inflate.findViewById(R.id.img_evrivo_icon)).setImageResource(((int[])adapter.secondTitle)[i]);
          tabAt.setCustomView(inflate);
        }
        ((TabLayout)this.binding.tabLayout).addOnTabSelectedListener(new TabSelectionListener(this));
        // Registration lets onEvriVoEvent receive events; onDestroy removes it.
        EventBus.getDefault().register(this);
        return;
      }
    }
    final String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvriVoEvent(final EvriVoEvent workSpecRecord) {
    TmmsLogger2.debugTagged(EvriVoResultActivity.TAG, "onEvriVoEvent");
    final int j = AppGuardRepository.getInstance().getIssueCount();
    final int[] issueCounts = this.issueCounts;
    issueCounts[2] = j;
    for (int i = 0; i < ((TabLayout)this.binding.tabLayout).getTabCount(); ++i) {
      final View customView = ((TabLayout)this.binding.tabLayout).getTabAt(i).getCustomView();
      this.setCountText((TextView)customView.findViewById(R.id.tv_evrivo_num), issueCounts[i]);
      ((TextView)customView.findViewById(R.id.tv_evrivo_issue)).setText(this.getIssueText(issueCounts[i]));
    }
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    TmmsLogger2.debugTagged(EvriVoResultActivity.TAG, "onResume");
    // Runs on every resume, so the tabs follow the current state each time the screen returns.
    // Index 1 is set to 1 only when basic integrity fails; otherwise it keeps its previous value.
    this.issueCounts[0] = NetworkState.getWifiState(this);
    if (!IntegrityHelper.isBasicIntegrity()) {
      this.issueCounts[1] = 1;
    }
    final int[] issueCounts = this.issueCounts;
    issueCounts[2] = AppGuardRepository.getInstance().getIssueCount();
    for (int i = 0; i < ((TabLayout)this.binding.tabLayout).getTabCount(); ++i) {
      final View customView = ((TabLayout)this.binding.tabLayout).getTabAt(i).getCustomView();
      this.setCountText((TextView)customView.findViewById(R.id.tv_evrivo_num), issueCounts[i]);
      ((TextView)customView.findViewById(R.id.tv_evrivo_issue)).setText(this.getIssueText(issueCounts[i]));
    }
  }
  
  /**
   * Writes the number and colours it: 0 in black, any other value in status orange, so 2 is shown
   * as "2" in orange.
   */
  public final void setCountText(final TextView textView, final int n)
  {
    textView.setText(String.valueOf(n));
    int n2;
    if (n == 0) {
      n2 = this.getResources().getColor(com.pelsavio.landedor_sdk.R.color.black);
    }
    else {
      n2 = this.getResources().getColor(R.color.status_orange);
    }
    textView.setTextColor(n2);
  }
  
  static
  {
    // A single tag derived from this class, used by every debug log in it.
    TAG = AppScope.tagFor(EvriVoResultActivity.class);
  }
}
