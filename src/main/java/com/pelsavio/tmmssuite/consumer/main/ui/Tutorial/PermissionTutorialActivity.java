/*
 * Walks the user through enabling permissions. start passes a tutorial type and a bit mask of
 * required permissions. onCreate builds a linked chain of TutorialNode pages for the type, shows
 * the first page in frag_container, and makes a TutorialPageTask whose mode sets the title and the
 * settings screen that the enable button opens. Before leaving for settings, the
 * enter-system-setting preference is set; it is cleared and the screen finishes when a result
 * comes back. onResume also finishes once every bit in the mask is satisfied, and onDestroy posts
 * a PageEvent.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransactionBuilder;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.icon.PermissionUtils2;
import app.main.PageEvent;
import app.prefs.AppPrefs;

import app.util.LogHelper;

import tutorial.AccessibilityTutorialFragment;
import tutorial.ImageTutorialFragment;
import tutorial.AppInfoTutorialFragment;
import tutorial.DrawableTutorialFragment;
import tutorial.PermissionHintFragment;
import tutorial.TouchHintFragment;
import tutorial.DrawOverOffFragment;
import tutorial.UsageAccessTutorialFragment;
import tutorial.SimpleTutorialFragment;
import tutorial.TutorialPageTask;

public class PermissionTutorialActivity extends TrackedActivity {
    /**
     * Built in onCreate from tutorialType; its mode chooses the title and what the enable button
     * opens. It stays null for types with no mapping.
     */
    public TutorialPageTask currentStep = null;
    /**
     * Read from the TUTORIAL_TYPE extra; defaults to 0.
     */
    public int tutorialType = 0;
    /**
     * The page now shown; next and back move along its links.
     */
    public TutorialNode currentNode = null;
    /**
     * Bit mask read in onResume: 1 CALL_PHONE, 2 storage, 4 fine location, 16 accessibility, 32
     * usage stats, 64 overlay, 256 camera, 512 notification listener.
     */
    public int requiredPermission = 0;

    public static void start(Activity mainActivity, int tutorialType, int requiredPermission) {
        Intent it = new Intent(mainActivity, PermissionTutorialActivity.class);
        it.putExtra("TUTORIAL_TYPE", tutorialType);
        it.putExtra("REQUIRED_PERMISSION", requiredPermission);
        mainActivity.startActivity(it);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.go_to_enable) {
            // Set before leaving for a settings screen or permission prompt; onActivityResult
            // (request 100) and onRequestPermissionsResult clear it again.
            AppPrefs.setTmmsEnterSysSetting(true);
            TutorialPageTask step = this.currentStep;
            // The task keeps the activity it was built with, which is this activity from onCreate.
            PermissionTutorialActivity activity = step.activity;
            switch (step.mode) {
                // Every settings launch uses request code 100, the only code onActivityResult acts
                // on. If the launch throws, for example because no settings screen handles the
                // intent, the error is logged and the screen stays open.
                case 0:
                    try {
                        activity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 100);
                    } catch (Exception e) {
                        TmmsLogger2.errorMessage("go to setting exception: android.settings.ACCESSIBILITY_SETTINGS");
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Modes 1 and 2 both show the runtime prompt; its answer arrives in
                    // onRequestPermissionsResult.
                    PermissionUtils2.requestRuntimePermissions(activity);
                    break;
                case 2:
                    PermissionUtils2.requestRuntimePermissions(activity);
                    break;
                case 3:
                    try {
                        activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 100);
                    } catch (Exception e) {
                        TmmsLogger2.errorMessage("go to setting exception: android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The package: URI points the app-details screen at this app.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        TmmsLogger2.errorMessage("go to setting exception: android.settings.APPLICATION_DETAILS_SETTINGS");
                        e.printStackTrace();
                    }
                    break;
                // Mode 5, and any other mode, opens usage-access settings.
                default:
                    try {
                        activity.startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 100);
                    } catch (Exception e) {
                        TmmsLogger2.errorMessage("go to setting exception: android.settings.USAGE_ACCESS_SETTINGS");
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Clears the flag and finishes whatever the grant results are; onResume is not used to
        // check them.
        AppPrefs.setTmmsEnterSysSetting(false);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_tutorial);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button goToEnable = (Button) findViewById(R.id.go_to_enable);
        goToEnable.setText(R.string.turn_on_now);
        Intent intent = getIntent();
        // With no intent, both fields keep 0; type 0 then shows its two pages.
        if (intent != null) {
            this.tutorialType = intent.getIntExtra("TUTORIAL_TYPE", 0);
            this.requiredPermission = intent.getIntExtra("REQUIRED_PERMISSION", 0);
        }

        if (com.google.gson.internal.DeviceAdminHelpers.shared == null) {
            com.google.gson.internal.DeviceAdminHelpers.shared = new com.google.gson.internal.DeviceAdminHelpers(26);
        }

        // link the tutorial pages; the last page points back to the first
        TutorialNode[] nodes;
        // Types 0, 5 and 6 share the drawable and app-info pages, 2 and 7 share the simple and
        // usage pages, and 1, 3 and 4 each have their own. Any other type leaves nodes null, so no
        // fragment is shown.
        switch (this.tutorialType) {
            case 0:
            case 5:
            case 6: {
                DrawableTutorialFragment introFragment = new DrawableTutorialFragment();
                AppInfoTutorialFragment guideFragment = new AppInfoTutorialFragment();
                nodes = new TutorialNode[2];
                for (int i = 0; i < 2; i++) {
                    nodes[i] = new TutorialNode(17);
                }
                TutorialNode first = nodes[0];
                first.fragment = introFragment;
                TutorialNode second = nodes[1];
                first.next = second;
                // A null prev on the first page makes onBackPressed fall through to the default
                // back action, which leaves the screen.
                first.prev = null;
                second.fragment = guideFragment;
                second.next = first;
                // Back from the second page returns to the first.
                second.prev = first;
                break;
            }
            case 1: {
                ImageTutorialFragment introFragment = new ImageTutorialFragment();
                AccessibilityTutorialFragment guideFragment = new AccessibilityTutorialFragment();
                nodes = new TutorialNode[2];
                for (int i = 0; i < 2; i++) {
                    nodes[i] = new TutorialNode(17);
                }
                TutorialNode first = nodes[0];
                first.fragment = introFragment;
                TutorialNode second = nodes[1];
                first.next = second;
                first.prev = null;
                second.fragment = guideFragment;
                second.next = first;
                second.prev = first;
                break;
            }
            case 2:
            case 7: {
                SimpleTutorialFragment introFragment = new SimpleTutorialFragment();
                UsageAccessTutorialFragment guideFragment = new UsageAccessTutorialFragment();
                nodes = new TutorialNode[2];
                for (int i = 0; i < 2; i++) {
                    nodes[i] = new TutorialNode(17);
                }
                TutorialNode first = nodes[0];
                first.fragment = introFragment;
                TutorialNode second = nodes[1];
                first.next = second;
                first.prev = null;
                second.fragment = guideFragment;
                second.next = first;
                second.prev = first;
                break;
            }
            case 3: {
                TouchHintFragment introFragment = new TouchHintFragment();
                PermissionHintFragment guideFragment = new PermissionHintFragment();
                nodes = new TutorialNode[2];
                for (int i = 0; i < 2; i++) {
                    nodes[i] = new TutorialNode(17);
                }
                TutorialNode first = nodes[0];
                first.fragment = introFragment;
                TutorialNode second = nodes[1];
                first.next = second;
                first.prev = null;
                second.fragment = guideFragment;
                second.next = first;
                second.prev = first;
                break;
            }
            case 4: {
                TouchHintFragment permissionIntro = new TouchHintFragment();
                DrawOverOffFragment permissionGuide = new DrawOverOffFragment();
                DrawableTutorialFragment appDetailsIntro = new DrawableTutorialFragment();
                AppInfoTutorialFragment appDetailsGuide = new AppInfoTutorialFragment();
                // Type 4 chains four pages, first to fourth, with the fourth's next returning to
                // the first; prev runs back down to null on the first page.
                nodes = new TutorialNode[4];
                for (int i = 0; i < 4; i++) {
                    nodes[i] = new TutorialNode(17);
                }
                TutorialNode first = nodes[0];
                first.fragment = permissionIntro;
                TutorialNode second = nodes[1];
                first.next = second;
                first.prev = null;
                second.fragment = permissionGuide;
                TutorialNode third = nodes[2];
                second.next = third;
                second.prev = first;
                third.fragment = appDetailsIntro;
                TutorialNode fourth = nodes[3];
                third.next = fourth;
                third.prev = second;
                fourth.fragment = appDetailsGuide;
                fourth.next = first;
                fourth.prev = third;
                break;
            }
            default:
                nodes = null;
                break;
        }
        // The loops fill every slot, so nodes[0] is null only when nodes itself is null.
        if (nodes != null && nodes[0] != null) {
            this.currentNode = nodes[0];
        }
        if (!(this.currentNode == null || this.currentNode.fragment == null)) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransactionBuilder transaction = new FragmentTransactionBuilder(fm);
            transaction.replace((Fragment) this.currentNode.fragment, R.id.frag_container);
            transaction.transition = 4097;
            // commitAllowingStateLoss does not throw if the activity state was already saved, at
            // the cost that this page change may not survive a restore.
            transaction.commitAllowingStateLoss();
        }

        // Type to mode: 0, 5 and 6 map to 4 (app details); 1 to 0 (accessibility); 2 to 5 (usage
        // access); 7 to 3 (notification listener); 3 to 2 and 4 to 1 (runtime prompt).
        int i = this.tutorialType;
        // Types 5 and 6 show the same pages as type 0, so they share its app-details step.
        this.currentStep = ((i == 0 || i == 5 || i == 6) ? new TutorialPageTask(this, 4)
                : i ==  1 ? new TutorialPageTask(this, 0)
                : i == 2 ? new TutorialPageTask(this, 5)
                : i == 7 ? new TutorialPageTask(this, 3)
                : i == 3 ? new TutorialPageTask(this, 2)
                : i == 4 ? new TutorialPageTask(this, 1)
                : null);
        if (this.currentStep != null) {
            TutorialPageTask tutorialPageTask = this.currentStep;
            // Modes 1, 2 and 4 share the permission title; each return ends onCreate.
            switch (tutorialPageTask.mode) {
                case 0:
                    tutorialPageTask.activity.setTitle(R.string.enable_accessibility_title);
                    return;
                case 1:
                    tutorialPageTask.activity.setTitle(R.string.enable_permission_title);
                    return;
                case 2:
                    tutorialPageTask.activity.setTitle(R.string.enable_permission_title);
                    return;
                case 3:
                    tutorialPageTask.activity.setTitle(R.string.enable_notification_access_title);
                    return;
                case 4:
                    tutorialPageTask.activity.setTitle(R.string.enable_permission_title);
                    return;
                default:
                    tutorialPageTask.activity.setTitle(R.string.enable_usage_access_title);
                    return;
            }
        }
    }

    /**
     * On the last page next is the first page, so this wraps around instead of stopping.
     */
    public final void showNextPage() {
        if (this.currentNode != null) {
            TutorialNode next = (TutorialNode) this.currentNode.next;
            if (next != null) {
                this.currentNode = next;
                if (this.currentNode.fragment != null) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransactionBuilder transaction = new FragmentTransactionBuilder(fm);
                    transaction.replace((Fragment) this.currentNode.fragment, R.id.frag_container);
                    transaction.transition = 4097;
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // bSucc becomes true only when an earlier page with a fragment is shown; otherwise the
        // default back action runs. For example, back on the first page finds a null prev and
        // leaves the screen.
        boolean bSucc = false;
        if (this.currentNode != null) {
            TutorialNode prev = (TutorialNode) this.currentNode.prev;
            if (prev != null) {
                this.currentNode = prev;
                if (this.currentNode.fragment != null) {
                    bSucc = true;
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransactionBuilder transaction = new FragmentTransactionBuilder(fm);
                    transaction.replace((Fragment) this.currentNode.fragment, R.id.frag_container);
                    transaction.transition = 4097;
                    transaction.commitAllowingStateLoss();
                }
            }
        }
        if (!bSucc) {
            super.onBackPressed();
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // close once every required permission is granted
        boolean permissionGranted = ((this.requiredPermission & 16) == 0 || PermissionUtils2.isAccessibilityEnabled())
                && ((this.requiredPermission & 64) == 0 || PermissionUtils2.canDrawOverlays(this))
                && ((this.requiredPermission & 32) == 0 || PermissionUtils2.hasUsageStatsAccess(this))
                && ((this.requiredPermission & 512) == 0 || PermissionUtils2.isNotificationListenerEnabled(this))
                && ((this.requiredPermission & 1) == 0 || PermissionUtils2.hasPermission(this, "android.permission.CALL_PHONE"))
                && ((this.requiredPermission & 2) == 0 || PermissionUtils2.hasStorageAccess(this))
                && ((this.requiredPermission & 4) == 0 || PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION"))
                && ((this.requiredPermission & 256) == 0 || PermissionUtils2.hasPermission(this, "android.permission.CAMERA"));
        // Example: a mask of 96 (32 + 64) needs usage stats and overlay; bits that are not set
        // pass at once, so a mask of 0 finishes on the first resume.
        if (permissionGranted) {
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the code used by every settings launch in onClick; other results are ignored.
        if (100 == requestCode) {
            AppPrefs.setTmmsEnterSysSetting(false);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Posts a PageEvent on the shared EventBus each time the screen is destroyed, whether or
        // not the permissions were granted.
        EventBus.getInstance().post(new PageEvent());
    }
}
