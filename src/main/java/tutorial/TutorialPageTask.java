/*
 * Pairs a PermissionTutorialActivity with an integer mode in final fields and has no behaviour of
 * its own.
 */
package tutorial;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;


public final class TutorialPageTask {

    public final int mode;

    public final PermissionTutorialActivity activity;

    public TutorialPageTask(PermissionTutorialActivity permissionTutorialActivity, int i10) {
        this.mode = i10;
        this.activity = permissionTutorialActivity;
    }
}
