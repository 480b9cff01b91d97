/*
 * Runs a staged check screen with three checks in order: wifi, device integrity and app risk.
 * SecurityCheckManager starts each check, and its finish arrives as an AppEvent on the EventBus.
 * onCreate binds the views, starts the wifi check and starts the first scan timer. onMessageEvent
 * shows each result and starts the next check, but only when scanTimer is null. scanStage holds
 * odd values (1, 3, 5) while a check runs and even values (2, 4, 6) once its finish event has
 * arrived; after the risk result a separate resultTimer runs, and onDestroy cancels both timers
 * and unregisters from the bus.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.evrivo.LaunchingBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.feature.NetworkState;

import app.integrity.IntegrityHelper;

import app.expandlist.ClickListenerWrapper;

import org.greenrobot.eventbus.ThreadMode;

import app.evrivo.LaunchingClickListener;
import app.evrivo.LaunchingCountDownTimer;

import app.constants2.AppEvent;
import app.constants2.SecurityCheckManager;

import app.stats.FeatureStatsStore;

/**
 * The static fields are shared by every instance; onCreate reads only appIconDrawable, and
 * launchApp takes its package as a parameter instead of reading packageName.
 */
public class EvriVoLaunchingActivity extends TrackedActivity
{
  public static String packageName;
  public static String statusText;
  public static Drawable appIconDrawable = null;
  public LaunchingBinding binding;
  /**
   * onMessageEvent moves on to the next check only while this field is null, so a finish event
   * that arrives while it is set only updates scanStage.
   */
  public CountDownTimer scanTimer = null;
  /**
   * Created by showRiskResult, which cancels any earlier one first, so at most one result timer
   * exists at a time.
   */
  public CountDownTimer resultTimer = null;
  /**
   * 0 until onCreate sets it to 1; after that, odd values mean a check is running and even values
   * mean its finish event was received.
   */
  public int scanStage = 0;
  /**
   * Holds the last code from NetworkState.checkWifiResult as stored by showWifiResult, and stays 0
   * until the wifi result is shown.
   */
  public int wifiState = 0;
  /**
   * Set by showDeviceResult and true only when basic integrity failed on the last call.
   */
  public boolean hasDeviceIssue = false;
  
  /**
   * Starts the launcher entry of the given package and always returns normally; a missing launch
   * intent and a refused start both end in the same short toast.
   */
  public final void launchApp(final String packageName)
  {
    // getLaunchIntentForPackage returns null for a package with no launcher entry; that case is
    // reported with the same toast.
    Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(packageName);
    if (launchIntentForPackage == null) {
      Toast.makeText(AppGlobals.appContext, R.string.connect_google_problem, Toast.LENGTH_SHORT).show();
      return;
    }
    launchIntentForPackage.addFlags(268435456);
    // startActivity may throw SecurityException when the target cannot be started by this app; it
    // is caught so the failure becomes a toast instead of a crash.
    try {
      startActivity(launchIntentForPackage);
      return;
    } catch (SecurityException exception) {
      exception.printStackTrace();
      Toast.makeText(AppGlobals.appContext, R.string.connect_google_problem, Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public final void onCreate(final Bundle bundle)
  {
    // requestWindowFeature must run before any content is added, which is why it comes before
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(bundle);
    // Inflated without a parent; the root becomes the content view only after every lookup below
    // succeeds.
    View root = getLayoutInflater().inflate(R.layout.evrivo_launching, null, false);
    // Every view of the layout is looked up in turn; the first missing one is reported.
    int missingId = R.id.animation_view_result;
    LottieAnimationView resultAnimation = (LottieAnimationView) ViewFinder.findChildViewById(R.id.animation_view_result, root);
    if (resultAnimation != null) {
      missingId = R.id.animation_view_scan;
      LottieAnimationView scanAnimation = (LottieAnimationView) ViewFinder.findChildViewById(R.id.animation_view_scan, root);
      if (scanAnimation != null) {
        missingId = R.id.app_frame;
        ImageView appFrame = (ImageView) ViewFinder.findChildViewById(R.id.app_frame, root);
        if (appFrame != null) {
          missingId = R.id.app_frame_yellow;
          // Some views, such as this one, are only checked for presence and are not passed to the
          // binding.
          if ((ImageView) ViewFinder.findChildViewById(R.id.app_frame_yellow, root) != null) {
            missingId = R.id.app_icon;
            ImageView appIcon = (ImageView) ViewFinder.findChildViewById(R.id.app_icon, root);
            if (appIcon != null) {
              missingId = R.id.app_icon_yellow;
              ImageView appIconYellow = (ImageView) ViewFinder.findChildViewById(R.id.app_icon_yellow, root);
              if (appIconYellow != null) {
                missingId = R.id.btn_group;
                if ((LinearLayout) ViewFinder.findChildViewById(R.id.btn_group, root) != null) {
                  missingId = R.id.btn_open_despite;
                  Button openDespiteButton = (Button) ViewFinder.findChildViewById(R.id.btn_open_despite, root);
                  if (openDespiteButton != null) {
                    missingId = R.id.btn_switch_net;
                    Button switchNetButton = (Button) ViewFinder.findChildViewById(R.id.btn_switch_net, root);
                    if (switchNetButton != null) {
                      missingId = R.id.fr_status_result;
                      FrameLayout statusResultFrame = (FrameLayout) ViewFinder.findChildViewById(R.id.fr_status_result, root);
                      if (statusResultFrame != null) {
                        missingId = R.id.fr_status_scan;
                        FrameLayout statusScanFrame = (FrameLayout) ViewFinder.findChildViewById(R.id.fr_status_scan, root);
                        if (statusScanFrame != null) {
                          missingId = R.id.iv_device_status;
                          ImageView deviceStatusIcon = (ImageView) ViewFinder.findChildViewById(R.id.iv_device_status, root);
                          if (deviceStatusIcon != null) {
                            missingId = R.id.iv_risk;
                            ImageView riskIcon = (ImageView) ViewFinder.findChildViewById(R.id.iv_risk, root);
                            if (riskIcon != null) {
                              missingId = R.id.iv_wifi;
                              ImageView wifiIcon = (ImageView) ViewFinder.findChildViewById(R.id.iv_wifi, root);
                              if (wifiIcon != null) {
                                missingId = R.id.ll_checking_card;
                                LinearLayout checkingCard = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_checking_card, root);
                                if (checkingCard != null) {
                                  missingId = R.id.ll_device_scan_card;
                                  if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_device_scan_card, root) != null) {
                                    missingId = R.id.ll_device_status;
                                    LinearLayout deviceStatusLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_device_status, root);
                                    if (deviceStatusLayout != null) {
                                      missingId = R.id.ll_result_card;
                                      RelativeLayout resultCard = (RelativeLayout) ViewFinder.findChildViewById(R.id.ll_result_card, root);
                                      if (resultCard != null) {
                                        missingId = R.id.ll_risk_status;
                                        LinearLayout riskStatusLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_risk_status, root);
                                        if (riskStatusLayout != null) {
                                          missingId = R.id.ll_wifi_status;
                                          LinearLayout wifiStatusLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_wifi_status, root);
                                          if (wifiStatusLayout != null) {
                                            missingId = R.id.progressbar_device_scan;
                                            ProgressBar deviceScanProgress = (ProgressBar) ViewFinder.findChildViewById(R.id.progressbar_device_scan, root);
                                            if (deviceScanProgress != null) {
                                              missingId = R.id.progressbar_risk_scan;
                                              ProgressBar riskScanProgress = (ProgressBar) ViewFinder.findChildViewById(R.id.progressbar_risk_scan, root);
                                              if (riskScanProgress != null) {
                                                missingId = R.id.progressbar_wifi_scan;
                                                ProgressBar wifiScanProgress = (ProgressBar) ViewFinder.findChildViewById(R.id.progressbar_wifi_scan, root);
                                                if (wifiScanProgress != null) {
                                                  missingId = R.id.result_icon;
                                                  ImageView resultIcon = (ImageView) ViewFinder.findChildViewById(R.id.result_icon, root);
                                                  if (resultIcon != null) {
                                                    missingId = R.id.rl_device_scan_result;
                                                    if ((RelativeLayout) ViewFinder.findChildViewById(R.id.rl_device_scan_result, root) != null) {
                                                      missingId = R.id.rl_security_scan_result;
                                                      RelativeLayout securityScanResult = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_security_scan_result, root);
                                                      if (securityScanResult != null) {
                                                        missingId = R.id.rl_system_scan_result;
                                                        if ((RelativeLayout) ViewFinder.findChildViewById(R.id.rl_system_scan_result, root) != null) {
                                                          missingId = R.id.scan_icon;
                                                          ImageView scanIcon = (ImageView) ViewFinder.findChildViewById(R.id.scan_icon, root);
                                                          if (scanIcon != null) {
                                                            missingId = R.id.tv_close;
                                                            TextView closeText = (TextView) ViewFinder.findChildViewById(R.id.tv_close, root);
                                                            if (closeText != null) {
                                                              missingId = R.id.tv_device_scan;
                                                              TextView deviceScanText = (TextView) ViewFinder.findChildViewById(R.id.tv_device_scan, root);
                                                              if (deviceScanText != null) {
                                                                missingId = R.id.tv_device_scan_issues_num;
                                                                TextView deviceScanIssuesNum = (TextView) ViewFinder.findChildViewById(R.id.tv_device_scan_issues_num, root);
                                                                if (deviceScanIssuesNum != null) {
                                                                  missingId = R.id.tv_result_desc;
                                                                  TextView resultDesc = (TextView) ViewFinder.findChildViewById(R.id.tv_result_desc, root);
                                                                  if (resultDesc != null) {
                                                                    missingId = R.id.tv_result_title;
                                                                    TextView resultTitle = (TextView) ViewFinder.findChildViewById(R.id.tv_result_title, root);
                                                                    if (resultTitle != null) {
                                                                      missingId = R.id.tv_risk_scan;
                                                                      TextView riskScanText = (TextView) ViewFinder.findChildViewById(R.id.tv_risk_scan, root);
                                                                      if (riskScanText != null) {
                                                                        missingId = R.id.tv_risk_scan_issues;
                                                                        TextView riskScanIssues = (TextView) ViewFinder.findChildViewById(R.id.tv_risk_scan_issues, root);
                                                                        if (riskScanIssues != null) {
                                                                          missingId = R.id.tv_status_fix;
                                                                          TextView statusFix = (TextView) ViewFinder.findChildViewById(R.id.tv_status_fix, root);
                                                                          if (statusFix != null) {
                                                                            missingId = R.id.tv_wifi_issues;
                                                                            TextView wifiIssues = (TextView) ViewFinder.findChildViewById(R.id.tv_wifi_issues, root);
                                                                            if (wifiIssues != null) {
                                                                              missingId = R.id.tv_wifi_scan;
                                                                              TextView wifiScanText = (TextView) ViewFinder.findChildViewById(R.id.tv_wifi_scan, root);
                                                                              if (wifiScanText != null) {
                                                                                // The layout root must be a LinearLayout, or this
                                                                                // cast throws ClassCastException.
                                                                                LinearLayout contentView = (LinearLayout) root;
                                                                                binding = new LaunchingBinding(contentView, resultAnimation, scanAnimation, appFrame, appIcon,
                                                                                    appIconYellow, openDespiteButton, switchNetButton, statusResultFrame, statusScanFrame,
                                                                                    deviceStatusIcon, riskIcon, wifiIcon, checkingCard, deviceStatusLayout,
                                                                                    resultCard, riskStatusLayout, wifiStatusLayout, deviceScanProgress, riskScanProgress,
                                                                                    wifiScanProgress, resultIcon, securityScanResult, scanIcon, closeText,
                                                                                    deviceScanText, deviceScanIssuesNum, resultDesc, resultTitle, riskScanText,
                                                                                    riskScanIssues, statusFix, wifiIssues, wifiScanText);
                                                                                setContentView(contentView);
                                                                                // The action bar can be absent for a theme without
                                                                                // one, so it is hidden only when present.
                                                                                if (getSupportActionBar() != null) {
                                                                                  getSupportActionBar().hide();
                                                                                }
                                                                                // appIconDrawable is static and null by default, in
                                                                                // which case the icon view is left with no image.
                                                                                binding.appIcon.setImageDrawable(EvriVoLaunchingActivity.appIconDrawable);
                                                                                // Each control gets its own LaunchingClickListener,
                                                                                // told apart by the integer 0, 1 or 2, and wrapped
                                                                                // in ClickListenerWrapper.
                                                                                binding.closeText.setOnClickListener(
                                                                                    new ClickListenerWrapper(new LaunchingClickListener(this, 0)));
                                                                                ((Button) binding.switchNetButton).setOnClickListener(
                                                                                    new ClickListenerWrapper(new LaunchingClickListener(this, 1)));
                                                                                ((Button) binding.openDespiteButton).setOnClickListener(
                                                                                    new ClickListenerWrapper(new LaunchingClickListener(this, 2)));
                                                                                // Registering before the wifi check starts means its
                                                                                // finish event has a subscriber to reach.
                                                                                EventBus.getDefault().register(this);
                                                                                SecurityCheckManager.getInstance().startWifiCheck(this);
                                                                                // Stage 1 marks the wifi check as running; the scan
                                                                                // timer is started alongside it, so onMessageEvent
                                                                                // holds back until that field is cleared.
                                                                                scanStage = 1;
                                                                                startScanTimer();
                                                                                // Stores the start time of this check, in
                                                                                // milliseconds since the epoch, under
                                                                                // lastPgmCheckTimeKey.
                                                                                FeatureStatsStore.store.putLong(FeatureStatsStore.lastPgmCheckTimeKey, System.currentTimeMillis());
                                                                                return;
                                                                              }
                                                                            }
                                                                          }
                                                                        }
                                                                      }
                                                                    }
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; missingId still holds that view's ID, so the
    // message carries its full resource name, for example the one for animation_view_scan if the
    // scan animation is absent.
    String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
    throw new NullPointerException(message);
  }
  
  @Override
  public final void onDestroy()
  {
    // Unregistering pairs with the register call in onCreate, so the bus stops delivering events
    // to a destroyed activity.
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Cancelling and clearing both timers stops their callbacks from running against the destroyed
    // screen.
    if (scanTimer != null) {
      scanTimer.cancel();
      scanTimer = null;
    }
    if (resultTimer != null)
    {
      resultTimer.cancel();
      resultTimer = null;
    }
  }
  
  // Each finished check starts the next one unless the scan timer is still running.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(final AppEvent appEvent)
  {
    final String eventName = appEvent.eventName;
    TmmsLogger2.infoTagged("EvriVoLaunchingActivity", "onMessageEvent: " + eventName);
      // Each case first records the even finished stage and returns early if scanTimer is set;
      // otherwise it shows the result, starts the next check and timer, and moves to the next odd
      // stage. Any other event name is ignored. For example, a wifi finish with no timer gives
      // scanStage 2, shows the wifi row, starts the SafetyNet check and ends with scanStage 3.
      switch (eventName) {
          case "action_evrivo_wifi_check_finish":
              scanStage = 2;
              // With the scan timer still set, the wifi row keeps its scanning state and the
              // SafetyNet check is not started from here.
              if (scanTimer != null) break;
              showWifiResult();
              SecurityCheckManager.getInstance().startSafetyNetCheck(this);
              scanStage = 3;
              startScanTimer();
              ((ImageView) binding.scanIcon).setImageResource(2131231512);
              break;
          case "action_safetynet_finish":
              scanStage = 4;
              if (scanTimer != null) break;
              showDeviceResult();
              SecurityCheckManager manager = SecurityCheckManager.getInstance();
              // Unlike the earlier steps, this check is started on a new background thread through
              // ThreadJobs, given the manager and the value 27.
              new Thread(new androidx.activity.ThreadJobs(manager, 27)).start();
              scanStage = 5;
              startScanTimer();
              ((ImageView) binding.scanIcon).setImageResource(2131231511);
              break;
          case "action_appcheck_finish":
              scanStage = 6;
              // The risk check is the last stage, so no further check or scan timer follows it.
              if (scanTimer != null) break;
              showRiskResult();
              break;
      }
  }
  
  @Override
  public final void onResume()
  {
    // The scan animation is loaded from its asset folder on every resume and played once without
    // looping.
    super.onResume();
    ((LottieAnimationView) binding.scanAnimation).setImageAssetsFolder("anim/evrivo/");
    ((LottieAnimationView) binding.scanAnimation).setAnimation("evrivo_checking.json");
    binding.scanAnimation.loop(false);
    binding.scanAnimation.playAnimation();
  }
  
  /**
   * The risk row always gets the OK icon and text, since no check result is read here; after that
   * the result timer is restarted.
   */
  public final void showRiskResult()
  {
    ((ProgressBar) binding.riskScanProgress).setVisibility(View.GONE);
    binding.riskStatusLayout.setVisibility(View.VISIBLE);
    binding.riskScanText.setText(R.string.evrivo_risk);
    binding.riskIcon.setImageResource(2131231393);
    binding.riskScanIssues.setText(R.string.evrivo_result_ok);
    binding.statusFix.setText(R.string.evrivo_scan_complete);
    // Cancelling the earlier timer means a repeated call restarts the countdown instead of leaving
    // two result timers running.
    if (resultTimer != null) {
      resultTimer.cancel();
      resultTimer = null;
    }
    resultTimer = new LaunchingCountDownTimer(this, 1);
    resultTimer.start();
    TmmsLogger2.debugMessage("result timer start");
  }
  
  /**
   * Replaces any running scan timer with a new LaunchingCountDownTimer in mode 0, so each call
   * restarts the countdown and only one scan timer exists.
   */
  public final void startScanTimer()
  {
    if (scanTimer != null) {
      scanTimer.cancel();
      scanTimer = null;
    }
    scanTimer = new LaunchingCountDownTimer(this, 0);
    scanTimer.start();
    TmmsLogger2.debugMessage("scan timer start");
  }
  
  /**
   * The device row follows IntegrityHelper.isBasicIntegrity: a pass shows OK and clears
   * hasDeviceIssue, a failure shows the issue text and sets it.
   */
  public final void showDeviceResult()
  {
    ((ProgressBar) binding.deviceScanProgress).setVisibility(View.GONE);
    binding.deviceStatusLayout.setVisibility(View.VISIBLE);
    binding.deviceScanText.setText(R.string.evrivo_device);
    if (IntegrityHelper.isBasicIntegrity()) {
      binding.deviceStatusIcon.setImageResource(2131231393);
      binding.deviceScanIssuesNum.setText(R.string.evrivo_result_ok);
      hasDeviceIssue = false;
      return;
    }
    binding.deviceStatusIcon.setImageResource(2131231394);
    binding.deviceScanIssuesNum.setText(R.string.evrivo_result_issue);
    hasDeviceIssue = true;
  }
  
  /**
   * Maps the wifi check code to one of three displays and also stores the code in the wifiState
   * field. 1 or 2 shows the issue text and 4 shows the done text. Any other value, such as 0 or 3,
   * shows OK.
   */
  public final void showWifiResult()
  {
    ((ProgressBar) binding.wifiScanProgress).setVisibility(View.GONE);
    ((LinearLayout) binding.wifiStatusLayout).setVisibility(View.VISIBLE);
    binding.wifiScanText.setText(R.string.evrivo_wifi);
    int wifiState = NetworkState.checkWifiResult(this);
    this.wifiState = wifiState;
    if (wifiState == 1 || wifiState == 2)
    {
      ((ImageView) binding.wifiIcon).setImageResource(2131231394);
      binding.wifiIssues.setText(R.string.evrivo_result_issue);
      return;
    }
    if (wifiState == 4)
    {
      ((ImageView) binding.wifiIcon).setImageResource(2131231395);
      binding.wifiIssues.setText(R.string.evrivo_result_done);
      return;
    }
    ((ImageView) binding.wifiIcon).setImageResource(2131231393);
    binding.wifiIssues.setText(R.string.evrivo_result_ok);
  }
}
