/*
 * Shows a dialog holding a progress bar and a message, with the title, message and mode read from
 * the arguments bundle that newInstance fills. The caller keeps the fragment and pushes values
 * through setProgress, which stores the number and also moves the bar once onCreateDialog has
 * built it. A value set before creation is applied when the bar is built, unless the dialog is
 * indeterminate, in which case the stored number is not shown.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;

/**
 * Progress dialog for ESAT Status Change.
 */
public class EsatStatusChangeProgressDialogFragment extends DialogFragment {

    /** Maximum value of the progress. **/
    public static final int PROGRESS_MAX = 100;

    /**
     * Bundle keys; title and message hold string resource ids, not text.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_INDETERMINATE = "indeterminate";
    private static final String KEY_PROGRESS = "progress";

    /**
     * Null until onCreateDialog inflates the layout, which is why setProgress checks it before
     * use.
     */
    private ProgressBar mProgressBar;
    private int mProgress = 0;

    public EsatStatusChangeProgressDialogFragment() {
        Bundle args = getArguments();
        if (args != null) {
            mProgress = args.getInt(KEY_PROGRESS);
        }
    }

    /**
     * To create progressBar with arguments bundle
     *
     * @param title title of the dialog
     * @param message message in the dialog
     * @param indeterminate true if indeterminate mode
     * @param cancelable when true, the dialog can be dismiss by Back key and touching outside
     * @return EsatStatusChangeProgressDialogFragment
     */
    public static EsatStatusChangeProgressDialogFragment newInstance(
            int title, int message, boolean indeterminate, boolean cancelable) {
        EsatStatusChangeProgressDialogFragment progressDialogFragment
                = new EsatStatusChangeProgressDialogFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, title);
        args.putInt(KEY_MESSAGE, message);
        args.putBoolean(KEY_INDETERMINATE, indeterminate);
        progressDialogFragment.setArguments(args);

        // Cancelable is set on the fragment itself, not put in the bundle, so onCreateDialog never
        // reads it.
        progressDialogFragment.setCancelable(cancelable);

        return progressDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        // Without arguments there are no title or message ids, so the superclass's default dialog
        // is returned and mProgressBar stays null.
        Bundle args = getArguments();
        if (args == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        View inflate = View.inflate(activity, R.layout.esat_progress_dialog, null);

        mProgressBar = (ProgressBar)inflate.findViewById(R.id.esat_progress_dialog_bar);
        // Progress is counted out of PROGRESS_MAX, so setProgress(40) fills 40 of 100 steps.
        mProgressBar.setMax(EsatStatusChangeProgressDialogFragment.PROGRESS_MAX);
        if (args.getBoolean(KEY_INDETERMINATE)) {
            mProgressBar.setIndeterminate(true);
        } else {
            // Indeterminate mode ignores mProgress; otherwise the last value given to setProgress
            // before creation is shown.
            mProgressBar.setProgress(mProgress);
        }

        TextView message = (TextView)inflate.findViewById(R.id.esat_progress_dialog_message);
        message.setText(args.getInt(KEY_MESSAGE));

        return new EsatAlertDialog
                .Builder(activity)
                .setView(inflate)
                .setTitle(args.getInt(KEY_TITLE))
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Writes the latest stored progress under KEY_PROGRESS before the superclass saves its
            // own state.
            outState.putInt(KEY_PROGRESS, mProgress);
        }
        super.onSaveInstanceState(outState);
    }

    /** Sets the current progress to display.
     *
     * @param progress Current progress.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }
}
