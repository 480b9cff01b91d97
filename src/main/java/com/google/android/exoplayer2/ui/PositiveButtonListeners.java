package com.google.android.exoplayer2.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelsavio.tmmssuite.consumer.main.ui.AboutPageActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.AccountControlPage;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;

import java.util.Map;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.lock.AppLockFragment;
import app.sso.AppAuth;
import app.web.RemoteConfigManager2;
import debugmenu.RemoteConfigEvent;
import debugmenu.RemoteConfigInfo;
import kotlin.jvm.functions.Function6;

/**
 * The "OK" button of several dialogs, chosen by id.
 * <ul>
 * <li>1: the about page's hidden password dialog: the typed text is submitted;</li>
 * <li>2: the app lock screen's "forgot password" dialog: the account password typed is
 * checked;</li>
 * <li>3: unlocking the Settings app in the app lock list was confirmed: it is unchecked;</li>
 * <li>4: the remote config debug menu: the edited value is kept as an override and the change is
 * posted;</li>
 * <li>5: signing out needs the account to be confirmed: the verification sign-in starts.</li>
 * </ul>
 */
public final class PositiveButtonListeners implements DialogInterface.OnClickListener {
	public final int id;
	public final Object first;
	public final Object second;

	public PositiveButtonListeners(int id, Object first, Object second) {
		this.id = id;
		this.first = first;
		this.second = second;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (id) {
			case 1:
				((AboutPageActivity) first).submitInput(dialog, (EditText) second);
				break;
			case 2: {
				AppLockScreenView screen = (AppLockScreenView) first;
				String password = ((EditText) second).getText().toString();
				screen.getPresenter().checkPassword(password, true);
				dialog.dismiss();
				break;
			}
			case 3: {
				AppLockFragment fragment = (AppLockFragment) first;
				fragment.viewModel.setAppChecked("com.android.settings", 0, (Map) second, true);
				dialog.dismiss();
				break;
			}
			case 4: {
				EditText editText = (EditText) first;
				RemoteConfigInfo info = (RemoteConfigInfo) second;
				String value = editText.getText().toString();
				info.value = value;
				info.isEdited = true;
				RemoteConfigManager2.editedKeysStore.putString(info.configKey, value);
				TmmsLogger2.debugTagged("RemoteConfigMgr", "override: " + info.keyName + "->" + value);
				EventBus.postOnIo(CoroutineJobs.getEventBus(), new RemoteConfigEvent());
				dialog.dismiss();
				break;
			}
			case 5: {
				AccountControlPage page = (AccountControlPage) first;
				AppAuth.INSTANCE.startVerifyAuth(page, page.toString(), false, false, (Function6) second);
				dialog.dismiss();
				break;
			}
			default:
				dialog.dismiss();
				break;
		}
	}
}
