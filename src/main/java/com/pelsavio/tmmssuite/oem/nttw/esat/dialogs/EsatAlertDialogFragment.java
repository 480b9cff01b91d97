package com.pelsavio.tmmssuite.oem.nttw.esat.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * AlertDialog for ESAT.
 */
public class EsatAlertDialogFragment extends DialogFragment {

    /**
     * Callback that a parent context need to implement.
     */
    public interface CallbackFactory {

        /**
         * Creates callback.
         *
         * @param id ID of the dialog
         * @return Callback
         */
        EsatDialogCallback createDialogCallback(int id);
    }

    //region dialog ID
    /**
     * Value for ID of the ESAT License dialog.
     */
    public static final int ESAT_EULA = 1;

    /**
     * Value for ID of the Check Connectivity error dialog.
     */
    public static final int ERROR_CONNECTIVITY_CHECK = 2;

    /**
     * Value for ID of the Installation on serial status active dialog.
     */
    public static final int INSTALLATION_ON_SERIAL_STATUS_ACTIVE = 3;

    /**
     * Value for ID of the Installation on serial status re-installing dialog.
     */
    public static final int INSTALLATION_ON_SERIAL_STATUS_RE_INSTALLING = 4;

    /**
     * Value for ID of the Warning Mail address blank for installation dialog.
     */
    public static final int WARNING_MAIL_ADDRESS_BLANK_FOR_INSTALLATION = 6;
    //endregion

    private CallbackFactory mFactory;
    /**
     * Created in onCreateDialog from the id argument; it stays null when the factory returns null,
     * and then cancel events are dropped.
     */
    private EsatDialogCallback mCallback;

    /**
     * The deprecated Activity overload is kept so older platforms, which never call the Context
     * overload, still register the factory. On newer ones both may run and both assign the same
     * factory.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        registerCallback(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        registerCallback(context);
    }

    /**
     * To create EsatAlertDialogFragment with bundle
     * @param esatAlertDialogFragmentId ID of the dialog
     * @return EsatAlertDialogFragment
     */
    public static EsatAlertDialogFragment newInstance(int esatAlertDialogFragmentId) {
        // Only the "id" argument is stored. onCreateDialog reads it back after re-creation, so the
        // dialog can be rebuilt without constructor parameters.
        EsatAlertDialogFragment esatAlertDialogFragment = new EsatAlertDialogFragment();

        // put the esatAlertDialogFragmentId into a bundle as arguments
        Bundle args = new Bundle();
        args.putInt("id", esatAlertDialogFragmentId);
        esatAlertDialogFragment.setArguments(args);

        return esatAlertDialogFragment;
    }

    private void registerCallback(Context context) {
        // A host that does not implement CallbackFactory fails at attach time rather than later
        // when the dialog is built.
        if (!(context instanceof CallbackFactory)) {
            throw new ClassCastException("Parent context must implement CallbackFactory");
        }

        mFactory = (CallbackFactory)context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The check is needed because a cancel can arrive for a dialog built by the fallback path,
        // which has no callback.
        if (mCallback != null) {
            mCallback.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each early return below falls back to the plain DialogFragment dialog instead of
        // throwing: when there is no activity, no arguments, no factory, or no callback for this
        // id.
        Activity activity = getActivity();
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        final Bundle args = getArguments();
        if (args == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        // When "id" is absent, getInt gives 0, which matches none of the declared dialog IDs.
        final int id = args.getInt("id");
        if (mFactory == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        // A new callback is created every time the dialog is built, for example after rotation, so
        // the callback must not hold state that has to survive re-creation.
        mCallback = mFactory.createDialogCallback(id);
        if (mCallback == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Button codes follow DialogInterface: -1 is positive, -2 negative and -3 neutral.
                // Any other value, such as a list item index, is ignored.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        mCallback.onPositive(dialog);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        mCallback.onNegative(dialog);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        mCallback.onNeutral(dialog);
                        break;
                    default:
                        break;
                }
            }
        };

        return EsatAlertDialogFactory.create(id, activity, listener);
    }
}
