/*
 * Opens the EditLockMessage screen with a plain startActivity on the fragment's host activity, so
 * no result comes back. The edited text is stored by SaveMessageClickListener under MESSAGE, and
 * the fragment must be attached for getActivity to work.
 */
package app.antitheft.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.EditLockMessage;

public final class EditLockMessageClickListener implements View.OnClickListener {
    public final FindMyAndroidFragment fragment;

    public EditLockMessageClickListener(FindMyAndroidFragment findMyAndroidFragment) {
        this.fragment = findMyAndroidFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FindMyAndroidFragment findMyAndroidFragment = this.fragment;
        findMyAndroidFragment.getActivity().startActivity(new Intent(findMyAndroidFragment.getActivity(), EditLockMessage.class));
    }
}
