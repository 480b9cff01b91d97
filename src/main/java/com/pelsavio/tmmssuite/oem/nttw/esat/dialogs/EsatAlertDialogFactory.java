/*
 * Builds one of several preset dialogs, chosen by a numeric id, through EsatAlertDialog.Builder.
 * Every preset is cancelable, and each of its buttons sends the same callbackListener, which tells
 * them apart by the DialogInterface button constant. Id 1 shows a license view whose three link
 * texts are parsed from HTML, with the parser chosen by SDK level. Ids 3 and 4 show the same
 * overwrite confirmation, id 2 a connectivity error with retry and exit, and id 6 a blank-address
 * warning. Any other id is logged and yields a dialog with no title, message or buttons, so the
 * button row is hidden.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.internal.common.Api24Compat;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatLinkWithFallbackMovementMethod;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.TimestampUrls;

/**
 * Factory class creates the different AlertDialog instances as specified by the caller.
 */
final class EsatAlertDialogFactory {
	private EsatAlertDialogFactory() { }
	
	private static final String LOG_TAG = LogTag.of(EsatAlertDialogFactory.class);
	
	public static AlertDialog create(final int dialogId, final Context context, final DialogInterface.OnClickListener callbackListener) {
	    EsatAlertDialog.Builder builder = new EsatAlertDialog.Builder(context).setCancelable(true);

		switch (dialogId) {
		case 1:
			View eulaView = View.inflate(context, R.layout.esat_eula, null);
			String eulaDialogDescription = getEulaDialogDescription(context);
			TextView eula = (TextView) eulaView.findViewById(R.id.esat_eula_link);
			// Without a movement method, links in the parsed HTML would be drawn but not respond
			// to taps; each of the three TextViews needs its own.
			eula.setMovementMethod(LinkMovementMethod.getInstance());

			TextView data_collection_notice = (TextView) eulaView.findViewById(R.id.esat_data_collection_notice_desc);
			data_collection_notice.setMovementMethod(LinkMovementMethod.getInstance());

			TextView privacy_policy = (TextView) eulaView.findViewById(R.id.esat_tm_privacy_policy);
			privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
			
			// Below API 24 (N) the one-argument Html.fromHtml is called directly; from 24 on the
			// text goes through Api24Compat.fromHtmlLegacy instead.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				eula.setText(Html.fromHtml(eulaDialogDescription));
				data_collection_notice.setText(Html.fromHtml(context.getString(R.string.esat_data_collection_notice_desc)));
				privacy_policy.setText(Html.fromHtml(context.getString(R.string.esat_tm_privacy_policy)));
			} else {
				eula.setText(Api24Compat.fromHtmlLegacy(eulaDialogDescription));
				data_collection_notice.setText(Api24Compat.fromHtmlLegacy(context.getString(R.string.esat_data_collection_notice_desc)));
				privacy_policy.setText(Api24Compat.fromHtmlLegacy(context.getString(R.string.esat_tm_privacy_policy)));
			}
					
			builder.setView(eulaView).setPositiveButton(R.string.accept, callbackListener).setNegativeButton(R.string.decline, callbackListener);
			break;
		case 3:
		case 4:
			builder.setTitle(R.string.dialog_title_warning)
				.setMessage(R.string.dialog_description_overwrite_confirm)
				.setPositiveButton(R.string.ok_overwrite_confirm, callbackListener)
				.setNegativeButton(R.string.cancel_overwrite_confirm, callbackListener);
			break;
		case 2:
			View netConnectionErrorView = View.inflate(context, R.layout.esat_error_connectivity_check, null);
			TextView desc = (TextView) netConnectionErrorView.findViewById(R.id.esat_error_connectivity_check);
			// This text uses the app's own movement method rather than LinkMovementMethod.
			desc.setMovementMethod(EsatLinkWithFallbackMovementMethod.getInstance());

			builder.setView(netConnectionErrorView).setPositiveButton(R.string.retry_connect, callbackListener).setNegativeButton(R.string.exit_connect, callbackListener);
			break;
		case 6:
			View warningEmailNoInputLayoutView = View.inflate(context, R.layout.esat_warning_mailaddress_blank, null);
			builder.setView(warningEmailNoInputLayoutView)
				.setTitle(R.string.warning_title)
				.setPositiveButton(R.string.yes_blank_warning, callbackListener)
				.setNegativeButton(R.string.no_blank_warning, callbackListener);
			break;
		default:
			Log.e(LOG_TAG, "returning empty dialog due to unsupported dialog id: " + dialogId);
			break;
		}

		return builder.create();
	}

	/**
	 * Fills the two format arguments of the description string with the license URL and then the
	 * privacy-policy URL from TimestampUrls, in that order.
	 */
	private static String getEulaDialogDescription(final Context context) {
		TimestampUrls urls = new TimestampUrls();		
		return context.getString(R.string.accept_esat_eula_desc, urls.getEula(),urls.getPrivacyPolicy());
	}
}
