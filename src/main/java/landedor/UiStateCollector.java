/*
 * Routes the values of three different flows into the UI, with the branch chosen by an int kind
 * fixed at construction. Kind 0 takes the image uris that ScreenshotDetectionState.imageChanges
 * emits and, while the app is in the foreground, opens ScreenShotShareActivity with either a
 * resolved file path or the raw uri. Kind 1 redraws a ComboPermissionsActivity from a
 * ComboPermissionsUiState and scrolls its list to the pending permission group. Any other kind
 * redraws a ScanSettingsFragment from a ScanSettingsState and then runs that state's one-shot
 * launch event. The owner is cast to the type that matches the kind, so a mismatched pair fails
 * with a ClassCastException on the first emission.
 */
package landedor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import compat.ContextColors;

import com.airbnb.epoxy.AppModelList;
import com.bumptech.glide.CommonHelpers;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.landedor.ScreenShotShareActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.EpoxyContentModel;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.PreInstallDemoActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.scanner.belroto.StartPreInstallActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.consumer.scanner.threat.TrustAppListActivity;
import com.pelsavio.tmmssuite.consumer.scanner.ui.CirclePermission;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;


import app.permissions.ComboPermissionViewModel;
import app.permissions2.ComboPermissionsUiState;
import app.permissions2.PermissionsItem;

import app.background.ComboPermissionsBinding;

import app.scanner2.ScanOptionMap;
import app.scanner2.ScanSettingsFragment;
import app.scanner2.ScanSettingsState;
import app.scanner2.ScanSettingsViewModel;
import app.scanner2.ScanStateListener;
import app.scanner2.ThreatStatusFragment;

import app.icon.AppUtils;
import app.icon.PermissionUtils2;

import app.shield.NetworkUtils;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import app.callblock.ForegroundTracker;

import app.callblock2.ScreenshotFeature;

import app.ui.bindings.SettingsBinding2;

import text.StringUtils2;

import mapping.GravityMapper;

import lazy.LazyValue;
import runtime.UnitValue;

import continuation.Continuation2;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * emit never suspends: each branch does its work on the calling thread and returns at once, so the
 * continuation argument is never used and collection moves straight on to the next value.
 */
public final class UiStateCollector implements FlowCollector {
    // selects the handled flow: 0 screenshot uris, 1 combo permissions state, otherwise scan settings state
    public final int kind;
    /**
     * The object whose views or state the branch updates. Its runtime type must match kind:
     * ScreenshotDetectionState for 0, ComboPermissionsActivity for 1, and ScanSettingsFragment for
     * anything else.
     */
    public final Object owner;

    /**
     * Casts the emitted value to the type the chosen branch expects. No branch catches exceptions,
     * so a failing cast, a missing binding or a failing startActivity ends the collection with
     * that exception.
     */
    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        // Every branch returns this same unit value as emit's result.
        UnitValue unitValue = UnitValue.INSTANCE;
        int i = this.kind;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                // imageChanges only sends non-null uris, so this cast never yields null and
                // uri.getPath() below can be called without a check.
                Uri uri = (Uri) obj;
                final ScreenshotDetectionState screenshotDetectionState = (ScreenshotDetectionState) obj2;
                LazyValue lazyValue = ScreenshotDetectionState.lazyValue;
                // Changes that arrive while ForegroundTracker reports the app as not in the
                // foreground are dropped. They are not queued, so a screenshot taken in the
                // background never opens the share screen later.
                if (ForegroundTracker.instance.isForeground) {
                    screenshotDetectionState.getClass();
                    Log.d("ScreenshotDetection", "onContentChanged: Uri " + uri.getPath());
                    // A uri without a path falls through to the return and does nothing.
                    if (uri.getPath() != null) {
                        String path = uri.getPath();
                        RuntimeHelpers.g(path);
                        // Paths that end in "media" are skipped. One example is the collection uri
                        // /external/images/media, which names no single item, while an item uri
                        // such as /external/images/media/42 ends in its id and passes.
                        if (!StringUtils2.endsWith(path, "media", false)) {
                            // The resolved path decides which of two hand-offs follows: when it is
                            // non-null the share screen gets a file path, and when it is null the
                            // fallback below may pass the uri itself.
                            String findScreenshotPath = ScreenshotFeature.getScreenshotPath(uri, true);
                            final ScreenshotFeature screenshotFeature = screenshotDetectionState.fileHelper;
                            if (findScreenshotPath != null) {
                                // Files whose path contains "LandeDor" are skipped, so captures
                                // under that name never reopen the share screen. An empty resolved
                                // path is dropped as well.
                                if (!TextUtils.isEmpty(findScreenshotPath) && !StringUtils2.contains(findScreenshotPath, "LandeDor", false)) {
                                    Log.d("ScreenshotDetection", "screenshot file:".concat(findScreenshotPath));
                                    screenshotFeature.getClass();
                                    Log.d("LandedorHelpUtils", "onScreenCaptured path:".concat(findScreenshotPath));
                                    // The application context is used because this collector holds
                                    // no activity, so the share screen is started from outside any
                                    // activity.
                                    Context applicationContext = AppGlobals.appContext;
                                    // The resolved path is passed under the "filePath" extra. The
                                    // fallback branch passes "fileUri" instead, and both branches
                                    // set the same two flags.
                                    Intent intent = new Intent(applicationContext, (Class<?>) ScreenShotShareActivity.class);
                                    intent.putExtra("filePath", findScreenshotPath);
                                    intent.addFlags(1073741824);
                                    intent.addFlags(268435456);
                                    applicationContext.startActivity(intent);
                                }
                            } else {
                                // Fallback used when no file path was resolved. The uri is
                                // forwarded only if its path contains "image": for example
                                // /external/images/media/42 opens the share screen with the uri,
                                // while a path without that text is ignored.
                                String path2 = uri.getPath();
                                boolean z = false;
                                if (path2 != null && StringUtils2.contains(path2, "image", false)) {
                                    z = true;
                                }
                                if (z) {
                                    screenshotFeature.getClass();
                                    Context applicationContext2 = AppGlobals.appContext;
                                    Intent intent2 = new Intent(applicationContext2, (Class<?>) ScreenShotShareActivity.class);
                                    // The Uri goes in as a Parcelable extra, so the share screen
                                    // has to read "fileUri" whenever "filePath" is absent.
                                    intent2.putExtra("fileUri", uri);
                                    intent2.addFlags(1073741824);
                                    intent2.addFlags(268435456);
                                    applicationContext2.startActivity(intent2);
                                }
                            }
                        }
                    }
                }
                return unitValue;
            // Combo permissions branch. The binding, adapter and layout manager must all be set
            // before the first emission; a null one throws through RuntimeHelpers.L.
            case 1:
                ComboPermissionsUiState comboPermissionsUiState = (ComboPermissionsUiState) obj;
                final ComboPermissionsActivity comboPermissionsActivity = (ComboPermissionsActivity) obj2;
                ComboPermissionsBinding trialEvent = comboPermissionsActivity.binding;
                if (trialEvent == null) {
                    RuntimeHelpers.L("binding");
                    throw null;
                }
                ((TextView) trialEvent.description).setText(comboPermissionsUiState.pageDescription);
                // The third argument to bind is 0.5 while the view model still reports a pending
                // group and 1.0 once none remains.
                if (comboPermissionsActivity.getViewModel().findPendingGroup() != null) {
                    ComboPermissionsBinding trialEvent2 = comboPermissionsActivity.binding;
                    if (trialEvent2 == null) {
                        RuntimeHelpers.L("binding");
                        throw null;
                    }
                    ((CirclePermission) trialEvent2.permissionCircle).bind(comboPermissionsActivity, comboPermissionsUiState.pageIcon, 0.5f);
                } else {
                    ComboPermissionsBinding trialEvent3 = comboPermissionsActivity.binding;
                    if (trialEvent3 == null) {
                        RuntimeHelpers.L("binding");
                        throw null;
                    }
                    ((CirclePermission) trialEvent3.permissionCircle).bind(comboPermissionsActivity, comboPermissionsUiState.pageIcon, 1.0f);
                }
                // The activity lists one line per permission group from the view model's state
                // (its render), rebuilt from scratch so groups removed from the state also leave it.
                comboPermissionsActivity.render();
                // The pending group and its index come from the view model's current state value
                // rather than from the emitted state. The two can differ if a newer state was set
                // after this value was emitted.
                ComboPermissionViewModel comboPermissionViewModel = comboPermissionsActivity.getViewModel();
                PermissionsItem findPendingGroup = comboPermissionViewModel.findPendingGroup();
                // indexOf is -1 both when no group is pending and when the group is not in the
                // list. For example, a pending group in the third place gives 2, and the list
                // scrolls so that row 2 is visible.
                int indexOf = findPendingGroup != null ? ((ComboPermissionsUiState) comboPermissionViewModel.stateFlow.getValue()).permissionsItems.indexOf(findPendingGroup) : -1;
                if (indexOf >= 0) {
                    LinearLayoutManager linearLayoutManager = comboPermissionsActivity.layoutManager;
                    if (linearLayoutManager == null) {
                        RuntimeHelpers.L("layoutManager");
                        throw null;
                    }
                    linearLayoutManager.scrollToPosition(indexOf);
                }
                return unitValue;
            default:
                // Reached for every kind other than 0 and 1.
                final ScanSettingsState scanSettingsState = (ScanSettingsState) obj;
                final ScanSettingsFragment scanSettingsFragment = (ScanSettingsFragment) obj2;
                int i3 = ScanSettingsFragment.defaultValue;
                scanSettingsFragment.getClass();
                // The protection level's ordinal selects the level controls. 0 marks the normal
                // control with the drag drawable, makes safeSurfLevel1 bold and shows the medium
                // text. 1 marks the high control, makes safeSurfLevel2 bold and shows the maximum
                // text. 2 marks the low control, makes safeSurfLevel0 bold and shows the low text.
                // Any other value leaves these views unchanged.
                int b = GravityMapper.ordinal(scanSettingsState.protectionLevel);
                // The binding can be null, for example once the fragment's view is gone. Each view
                // access is null-checked, so such an emission changes no views, but the
                // launch-event handling at the end still runs.
                SettingsBinding2 settingsBinding2 = scanSettingsFragment.get_binding();
                if (b != 0) {
                    if (b != 1) {
                        if (b == 2) {
                            if (settingsBinding2 != null) {
                                View view = settingsBinding2.safeSurfImageLow;
                                if (view != null) {
                                    // Exactly one of the three level images gets
                                    // btn_level_control_drag and the other two get the unselected
                                    // drawable. Typeface style 1 is bold and 0 is normal, which
                                    // highlights the matching level label.
                                    view.setBackgroundResource(R.drawable.btn_level_control_drag);
                                }
                            }
                            if (settingsBinding2 != null) {
                                View view2 = settingsBinding2.safeSurfImageHigh;
                                if (view2 != null) {
                                    view2.setBackgroundResource(R.drawable.btn_level_control_unselected);
                                }
                            }
                            if (settingsBinding2 != null) {
                                View view3 = settingsBinding2.safeSurfImageNormal;
                                if (view3 != null) {
                                    view3.setBackgroundResource(R.drawable.btn_level_control_unselected);
                                }
                            }
                            if (settingsBinding2 != null) {
                                TextView textView = settingsBinding2.safeSurfLevel1;
                                if (textView != null) {
                                    textView.setTypeface(null, 0);
                                }
                            }
                            if (settingsBinding2 != null) {
                                TextView textView2 = settingsBinding2.safeSurfLevel2;
                                if (textView2 != null) {
                                    textView2.setTypeface(null, 0);
                                }
                            }
                            if (settingsBinding2 != null) {
                                TextView textView3 = settingsBinding2.safeSurfLevel0;
                                if (textView3 != null) {
                                    textView3.setTypeface(null, 1);
                                }
                            }
                            if (settingsBinding2 != null) {
                                TextView textView4 = settingsBinding2.scanLevelDescription;
                                if (textView4 != null) {
                                    textView4.setText(scanSettingsFragment.getString(R.string.pkgInstaller_info_low));
                                }
                            }
                        }
                    } else {
                        // Ordinal 1: the high control is selected and the maximum description is
                        // shown.
                        if (settingsBinding2 != null) {
                            View view4 = settingsBinding2.safeSurfImageLow;
                            if (view4 != null) {
                                view4.setBackgroundResource(R.drawable.btn_level_control_unselected);
                            }
                        }
                        if (settingsBinding2 != null) {
                            View view5 = settingsBinding2.safeSurfImageHigh;
                            if (view5 != null) {
                                view5.setBackgroundResource(R.drawable.btn_level_control_drag);
                            }
                        }
                        if (settingsBinding2 != null) {
                            View view6 = settingsBinding2.safeSurfImageNormal;
                            if (view6 != null) {
                                view6.setBackgroundResource(R.drawable.btn_level_control_unselected);
                            }
                        }
                        if (settingsBinding2 != null) {
                            TextView textView5 = settingsBinding2.safeSurfLevel1;
                            if (textView5 != null) {
                                textView5.setTypeface(null, 0);
                            }
                        }
                        if (settingsBinding2 != null) {
                            TextView textView6 = settingsBinding2.safeSurfLevel2;
                            if (textView6 != null) {
                                textView6.setTypeface(null, 1);
                            }
                        }
                        if (settingsBinding2 != null) {
                            TextView textView7 = settingsBinding2.safeSurfLevel0;
                            if (textView7 != null) {
                                textView7.setTypeface(null, 0);
                            }
                        }
                        if (settingsBinding2 != null) {
                            TextView textView8 = settingsBinding2.scanLevelDescription;
                            if (textView8 != null) {
                                textView8.setText(scanSettingsFragment.getString(R.string.pkgInstaller_info_maximum));
                            }
                        }
                    }
                } else {
                    // Ordinal 0: the normal control is selected and the medium description is
                    // shown.
                    if (settingsBinding2 != null) {
                        View view7 = settingsBinding2.safeSurfImageLow;
                        if (view7 != null) {
                            view7.setBackgroundResource(R.drawable.btn_level_control_unselected);
                        }
                    }
                    if (settingsBinding2 != null) {
                        View view8 = settingsBinding2.safeSurfImageHigh;
                        if (view8 != null) {
                            view8.setBackgroundResource(R.drawable.btn_level_control_unselected);
                        }
                    }
                    if (settingsBinding2 != null) {
                        View view9 = settingsBinding2.safeSurfImageNormal;
                        if (view9 != null) {
                            view9.setBackgroundResource(R.drawable.btn_level_control_drag);
                        }
                    }
                    if (settingsBinding2 != null) {
                        TextView textView9 = settingsBinding2.safeSurfLevel1;
                        if (textView9 != null) {
                            textView9.setTypeface(null, 1);
                        }
                    }
                    if (settingsBinding2 != null) {
                        TextView textView10 = settingsBinding2.safeSurfLevel2;
                        if (textView10 != null) {
                            textView10.setTypeface(null, 0);
                        }
                    }
                    if (settingsBinding2 != null) {
                        TextView textView11 = settingsBinding2.safeSurfLevel0;
                        if (textView11 != null) {
                            textView11.setTypeface(null, 0);
                        }
                    }
                    if (settingsBinding2 != null) {
                        TextView textView12 = settingsBinding2.scanLevelDescription;
                        if (textView12 != null) {
                            textView12.setText(scanSettingsFragment.getString(R.string.pkgInstaller_info_medium));
                        }
                    }
                }
                // The realtime switch is set from the state without any check on the current
                // checked value.
                boolean realtimeScanOn = scanSettingsState.realtimeScanOn;
                CompoundButton compoundButton = settingsBinding2 != null ? settingsBinding2.cbRealtimescan : null;
                if (compoundButton != null) {
                    compoundButton.setChecked(realtimeScanOn);
                }
                TextView textView13 = settingsBinding2 != null ? settingsBinding2.tvRelatimescanDesc : null;
                if (textView13 != null) {
                    String string;
                    if (realtimeScanOn) {
                        int realtimeScanCountLast30Days = scanSettingsState.realtimeScanCountLast30Days;
                        // The plural string is used only for counts above 1, so 0 and 1 both use
                        // the singular string. For example, 5 gives the plural format filled with
                        // 5, and 0 gives the singular format filled with 0.
                        if (realtimeScanCountLast30Days > 1) {
                            String string2 = scanSettingsFragment.getString(R.string.realtime_scan_result_plural);
                            RuntimeHelpers.i(string2, "getString(R.string.realtime_scan_result_plural)");
                            string = String.format(string2, Arrays.copyOf(new Object[]{Integer.valueOf(realtimeScanCountLast30Days)}, 1));
                        } else {
                            String string3 = scanSettingsFragment.getString(R.string.realtime_scan_result_singular);
                            RuntimeHelpers.i(string3, "getString(R.string.realtime_scan_result_singular)");
                            string = String.format(string3, Arrays.copyOf(new Object[]{Integer.valueOf(realtimeScanCountLast30Days)}, 1));
                        }
                        RuntimeHelpers.i(string, "format(format, *args)");
                    } else {
                        // When realtime scanning is off, the count is not shown and the text reads
                        // "disabled".
                        string = scanSettingsFragment.getString(R.string.disabled);
                    }
                    textView13.setText(string);
                }
                TextView textView14 = settingsBinding2 != null ? settingsBinding2.tvRelatimescanDesc : null;
                if (textView14 != null) {
                    // The description is drawn in text_minor while the switch is on and in
                    // status_orange while it is off. Both branches of the context choice call
                    // requireContext.
                    textView14.setTextColor(ContextColors.getColor(realtimeScanOn ? scanSettingsFragment.requireContext() : scanSettingsFragment.requireContext(), realtimeScanOn ? R.color.text_minor : R.color.status_orange));
                }
                boolean expired = scanSettingsState.expired;
                // Default text for the expired case, replaced by the premium_expired4cessp variant
                // below when ViewFinder.isCessp() holds.
                int i4 = R.string.premium_expired;
                // When expired, the pre-install row is greyed and shows the expired text in orange
                // whatever preInstallScanOn says. preInstallScanOn only matters when the state is
                // not expired.
                if (expired) {
                    if (settingsBinding2 != null) {
                        TextView textView15 = settingsBinding2.tvGpblcokerPrimary;
                        if (textView15 != null) {
                            textView15.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.text_minor, null));
                        }
                    }
                    if (settingsBinding2 != null) {
                        TextView textView16 = settingsBinding2.tvBelrotoSecondary;
                        if (textView16 != null) {
                            textView16.setText(scanSettingsFragment.getString(ViewFinder.isCessp() ? R.string.premium_expired4cessp : R.string.premium_expired));
                        }
                    }
                    if (settingsBinding2 != null) {
                        TextView textView17 = settingsBinding2.tvBelrotoSecondary;
                        if (textView17 != null) {
                            textView17.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), com.pelsavio.landedor_sdk.R.color.orange, null));
                        }
                    }
                } else {
                    // When not expired, the pre-install row uses text_major and "enabled" if the
                    // scan is on, and text_minor and "disabled" if it is off.
                    if (scanSettingsState.preInstallScanOn) {
                        if (settingsBinding2 != null) {
                            TextView textView18 = settingsBinding2.tvGpblcokerPrimary;
                            if (textView18 != null) {
                                textView18.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.text_major, null));
                            }
                        }
                        if (settingsBinding2 != null) {
                            TextView textView19 = settingsBinding2.tvBelrotoSecondary;
                            if (textView19 != null) {
                                textView19.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.text_major, null));
                            }
                        }
                        TextView textView20 = settingsBinding2 != null ? settingsBinding2.tvBelrotoSecondary : null;
                        if (textView20 != null) {
                            textView20.setText(scanSettingsFragment.getString(R.string.enabled));
                        }
                    } else {
                        if (settingsBinding2 != null) {
                            TextView textView21 = settingsBinding2.tvGpblcokerPrimary;
                            if (textView21 != null) {
                                textView21.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.text_minor, null));
                            }
                        }
                        if (settingsBinding2 != null) {
                            TextView textView22 = settingsBinding2.tvBelrotoSecondary;
                            if (textView22 != null) {
                                textView22.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.text_minor, null));
                            }
                        }
                        TextView textView23 = settingsBinding2 != null ? settingsBinding2.tvBelrotoSecondary : null;
                        if (textView23 != null) {
                            textView23.setText(scanSettingsFragment.getString(R.string.disabled));
                        }
                    }
                }
                // The privacy switch's checked state is set before the expired check, so it stays
                // current even while the switch is hidden.
                boolean appPrivacyScanOn = scanSettingsState.appPrivacyScanOn;
                CompoundButton compoundButton2 = settingsBinding2 != null ? settingsBinding2.cbAppPrivacyScan : null;
                if (compoundButton2 != null) {
                    compoundButton2.setChecked(appPrivacyScanOn);
                }
                // When expired, the privacy switch is made INVISIBLE (4), which keeps its layout
                // space, and the description shows the expired text in orange. Otherwise the
                // switch is made VISIBLE again (0).
                if (expired) {
                    if (settingsBinding2 != null) {
                        TextView textView24 = settingsBinding2.tvAppPrivacyScan;
                        if (textView24 != null) {
                            textView24.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.text_minor, null));
                        }
                    }
                    if (settingsBinding2 != null) {
                        TextView textView25 = settingsBinding2.tvAppPrivacyScanDesc;
                        if (textView25 != null) {
                            if (ViewFinder.isCessp()) {
                                i4 = R.string.premium_expired4cessp;
                            }
                            textView25.setText(scanSettingsFragment.getString(i4));
                        }
                    }
                    if (settingsBinding2 != null) {
                        TextView textView26 = settingsBinding2.tvAppPrivacyScanDesc;
                        if (textView26 != null) {
                            textView26.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), com.pelsavio.landedor_sdk.R.color.orange, null));
                        }
                    }
                    if (settingsBinding2 != null) {
                        // The switch is read from the binding again here, although the value is
                        // the same view that was fetched above.
                        compoundButton2 = settingsBinding2.cbAppPrivacyScan;
                    } else {
                        compoundButton2 = null;
                    }
                    if (compoundButton2 != null) {
                        compoundButton2.setVisibility(4);
                    }
                } else {
                    if (settingsBinding2 != null) {
                        compoundButton2 = settingsBinding2.cbAppPrivacyScan;
                    } else {
                        compoundButton2 = null;
                    }
                    if (compoundButton2 != null) {
                        compoundButton2.setVisibility(0);
                    }
                    if (settingsBinding2 != null) {
                        TextView textView27 = settingsBinding2.tvAppPrivacyScan;
                        if (textView27 != null) {
                            textView27.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.text_major, null));
                        }
                    }
                    // When not expired, the privacy description shows the app_privacy_scan_desc
                    // text in text_minor if the scan is on, and "disabled" in status_orange if it
                    // is off.
                    if (appPrivacyScanOn) {
                        if (settingsBinding2 != null) {
                            TextView textView28 = settingsBinding2.tvAppPrivacyScanDesc;
                            if (textView28 != null) {
                                textView28.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.text_minor, null));
                            }
                        }
                        TextView textView29 = settingsBinding2 != null ? settingsBinding2.tvAppPrivacyScanDesc : null;
                        if (textView29 != null) {
                            textView29.setText(scanSettingsFragment.getString(R.string.app_privacy_scan_desc));
                        }
                    } else {
                        if (settingsBinding2 != null) {
                            TextView textView30 = settingsBinding2.tvAppPrivacyScanDesc;
                            if (textView30 != null) {
                                textView30.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.status_orange, null));
                            }
                        }
                        TextView textView31 = settingsBinding2 != null ? settingsBinding2.tvAppPrivacyScanDesc : null;
                        if (textView31 != null) {
                            textView31.setText(scanSettingsFragment.getString(R.string.disabled));
                        }
                    }
                }
                // The PUA cleaner row is set to GONE (8) on every emission, whatever the state
                // holds.
                View view10 = settingsBinding2 != null ? settingsBinding2.lyPuaCleanerScan : null;
                if (view10 != null) {
                    view10.setVisibility(8);
                }
                boolean storageScanOn = scanSettingsState.storageScanOn;
                CompoundButton compoundButton3 = settingsBinding2 != null ? settingsBinding2.cbSdcardSwitch : null;
                if (compoundButton3 != null) {
                    compoundButton3.setChecked(storageScanOn);
                }
                // Starts as GONE and becomes VISIBLE only when storage scanning is on, so the SD
                // card options row appears only with the switch on.
                int i5 = 8;
                ImageView imageView = settingsBinding2 != null ? settingsBinding2.imgWarning : null;
                if (imageView != null) {
                    int warningVisibility;
                    // The warning icon is shown only when storage scanning is off and
                    // PermissionUtils2.hasStorageAccess returns false. Scanning on, or off with
                    // access granted, hides it.
                    if (!storageScanOn) {
                        scanSettingsFragment.getViewModel().getClass();
                        warningVisibility = PermissionUtils2.hasStorageAccess(AppGlobals.context) ? 8 : 0;
                    } else {
                        warningVisibility = 8;
                    }
                    imageView.setVisibility(warningVisibility);
                }
                View constraintLayout = settingsBinding2 != null ? settingsBinding2.llSdcardOption : null;
                if (constraintLayout != null) {
                    if (storageScanOn) {
                        i5 = 0;
                    }
                    constraintLayout.setVisibility(i5);
                }
                TextView textView32 = settingsBinding2 != null ? settingsBinding2.tvSdcardSwitchDesc : null;
                if (textView32 != null) {
                    int descRes;
                    // There are three texts. With scanning on it shows the on text. With scanning
                    // off it shows the off text when storage access is granted, and the
                    // allow-storage-permission tip when it is not.
                    if (storageScanOn) {
                        descRes = R.string.sdcard_switch_on_desc_text;
                    } else {
                        scanSettingsFragment.getViewModel().getClass();
                        descRes = PermissionUtils2.hasStorageAccess(AppGlobals.context) ? R.string.sdcard_switch_off_desc_text : R.string.allow_storage_permission_tip;
                    }
                    textView32.setText(scanSettingsFragment.getString(descRes));
                }
                TextView textView33 = settingsBinding2 != null ? settingsBinding2.sdcardOptionDes : null;
                if (textView33 != null) {
                    // The option's ordinal indexes ScanOptionMap.scanOptionMap. A mapped value of
                    // 1 shows the "all files" text, and any other value shows the APK-only text.
                    int i6 = ScanOptionMap.scanOptionMap[GravityMapper.ordinal(scanSettingsState.sdCardScanOption)];
                    String string5 = i6 != 1 ? scanSettingsFragment.getString(R.string.sdcard_apk_scan) : scanSettingsFragment.getString(R.string.sdcard_all_scan);
                    textView33.setText(string5);
                }
                // The trusted-app rows use text_major on every emission, with no dependence on the
                // expired flag.
                if (settingsBinding2 != null) {
                    TextView textView34 = settingsBinding2.tvTrustAppPrimary;
                    if (textView34 != null) {
                        textView34.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.text_major, null));
                    }
                }
                if (settingsBinding2 != null) {
                    TextView textView35 = settingsBinding2.tvTrustAppSecondary;
                    if (textView35 != null) {
                        textView35.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(scanSettingsFragment.getResources(), R.color.text_major, null));
                    }
                }
                TextView textView36 = settingsBinding2 != null ? settingsBinding2.tvTrustAppSecondary : null;
                int trustAppsCount = scanSettingsState.trustAppsCount;
                if (textView36 != null) {
                    // AppUtils.getQuantityText receives both the singular and non-singular string
                    // ids together with the count taken from this same state.
                    textView36.setText(AppUtils.getQuantityText(scanSettingsFragment.requireContext(), R.string.risks_trusted_singular, R.string.risks_trusted_non_singular, trustAppsCount));
                }
                ScanStateListener scanStateListener = scanSettingsFragment.getListener();
                ThreatStatusFragment threatStatusFragment;
                // The listener is cast to ThreatScannerMain to reach its fragment manager. When a
                // ThreatStatusFragment is found, it is refreshed after every settings emission.
                if (scanStateListener != null && (threatStatusFragment = (ThreatStatusFragment) ((ThreatScannerMain) scanStateListener).getSupportFragmentManager().findFragmentById(R.id.threat_status_fragment)) != null) {
                    TmmsLogger2.debugTagged(ThreatStatusFragment.TAG, "onStatusChanged");
                    threatStatusFragment.refreshStatus();
                }
                // A non-zero launchEvent is a one-shot request carried in the state.
                int launchEvent = scanSettingsState.launchEvent;
                if (launchEvent != 0) {
                    // reset launchEvent to 0 so the event is handled only once
                    ScanSettingsViewModel scanSettingsViewModel = scanSettingsFragment.getViewModel();
                    // The compareAndSet loop rereads the state and retries if another update
                    // landed between the read and the write, so that update is not lost. The reset
                    // comes before the dispatch below, so the state flow's next emission shows
                    // launchEvent 0 and skips this block instead of launching the screen again.
                    MutableStateFlow stateFlow;
                    Object value;
                    do {
                        stateFlow = scanSettingsViewModel._uiState;
                        value = stateFlow.getValue();
                    } while (!stateFlow.compareAndSet(value, ScanSettingsState.copy((ScanSettingsState) value, 0, false, false, 0, false, false, 0, false, 0, 0, false, 1535)));
                    // The event's ordinal picks the action. 0 opens the screen from
                    // CommonHelpers.v for "scan_setting_app_privacy". 1 opens
                    // AllowPermissionsActivity marked "from_memory_card". 2 requests write access
                    // to external storage. 3 opens StartPreInstallActivity and 4 opens
                    // PreInstallDemoActivity. 5 opens the trusted-app list, and 6 uses
                    // CommonHelpers.v for "scan_setting_trust_app". Any other value does nothing.
                    // requireActivity throws if the fragment is not attached.
                    int b2 = GravityMapper.ordinal(launchEvent);
                    if (b2 == 0) {
                        Intent v = CommonHelpers.v(scanSettingsFragment.requireActivity(), "scan_setting_app_privacy");
                        scanSettingsFragment.startActivity(v);
                    } else if (b2 != 1) {
                        if (b2 == 2) {
                            // The one permission becomes a one-element array. The request code 100
                            // is what the activity's permission-result callback receives.
                            Collection permissions = (Collection) java.util.Collections.singletonList("android.permission.WRITE_EXTERNAL_STORAGE");
                            PermissionUtils2.requestPermissions(scanSettingsFragment.requireActivity(), (String[]) permissions.toArray(new String[0]), 100);
                        } else if (b2 == 3) {
                            scanSettingsFragment.startActivity(new Intent(scanSettingsFragment.requireActivity(), (Class<?>) StartPreInstallActivity.class));
                        } else if (b2 == 4) {
                            scanSettingsFragment.startActivity(new Intent(scanSettingsFragment.requireActivity(), (Class<?>) PreInstallDemoActivity.class));
                        } else if (b2 == 5) {
                            // When the emitted state has no trusted apps, the trusted-app list is
                            // not opened and the event is still used up.
                            if (trustAppsCount > 0) {
                                scanSettingsFragment.startActivity(new Intent(scanSettingsFragment.requireActivity(), (Class<?>) TrustAppListActivity.class));
                            }
                        } else if (b2 == 6) {
                            Intent v2 = CommonHelpers.v(scanSettingsFragment.requireActivity(), "scan_setting_trust_app");
                            scanSettingsFragment.startActivity(v2);
                        }
                    } else {
                        Intent intent3 = new Intent(scanSettingsFragment.requireActivity(), (Class<?>) AllowPermissionsActivity.class);
                        intent3.putExtra("is_source", "from_memory_card");
                        scanSettingsFragment.startActivity(intent3);
                    }
                }
                return unitValue;
        }
    }

    /**
     * Takes the owner first and the kind second. ScreenshotDetectionState, for example, calls new
     * UiStateCollector(this, 0).
     */
    public UiStateCollector(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
