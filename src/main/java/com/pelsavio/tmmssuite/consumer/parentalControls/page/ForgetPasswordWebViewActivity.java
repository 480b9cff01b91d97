/*
 * Opens the forgotten-password web page in the shared web view, prefilled with the user's email.
 * onCreate takes the account email from NetworkJobManager, or its prefill value when the account
 * is empty or has no "@". It then builds the URL and extra headers, records the URL in the menu
 * handler, and loads the page.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ServiceUtil;

import app.core2.TmmsLogger2;
import app.menu.MenuActionHandler;

public class ForgetPasswordWebViewActivity extends CommonWebView {

    @Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_lock_forget_password_title));
        NetworkJobManager jobManager = NetworkJobManager.getInstance(this);
        // Without the job manager no URL can be built, so the page is never loaded.
        if (jobManager == null) {
            TmmsLogger2.errorMessage("error: fail to get the instance of the network");
            return;
        }

        String emailAddress = jobManager.getAccount();
        if (TextUtils.isEmpty(emailAddress) || !emailAddress.contains("@"))
            emailAddress = jobManager.prefillEmail();

        extraHeaders = CommonWebView.buildExtraHeaders(this);
        webUrl = ServiceUtil.getForgetPwdUrl(this, emailAddress);

        final MenuActionHandler mComOp = this.mMenuComOperation;
        // The menu handler's pageUrl is kept equal to the URL loaded below.
        mComOp.pageUrl=webUrl;
        mComOp.finishAfterOpen=false;
        loadPage(webUrl, extraHeaders);
    }

}
