/*
 * Button handler for the Chrome demo dialog built in DemoClickListener. Mode 1, the yes button,
 * turns the flag on and launches the demo through the fragment. Mode 0 and every other value only
 * dismiss the dialog.
 */
package app.dorlenor.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.parentalcontrol.ParentalControlPrefs;

public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
    public final AppFragment fragment;
    public final int mode;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // DemoClickListener passes 1 for yes and 2 for no, so no falls through to default.
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                AppFragment fragment = this.fragment;
                FragmentActivity activity = fragment.getActivity();
                // The flag is set before showDorleNorDemo runs, so the demo starts with the
                // com.android.chrome flag already on. DemoClickListener checks this same flag.
                ParentalControlPrefs.prefs.putBoolean("com.android.chrome", true);
                fragment.showDorleNorDemo(activity);
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    public FragmentDialogClickListener(AppFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

}
