/*
 * Click handler for the website filter fragment. It builds an intent for AllowPermissionsActivity
 * using the fragment's activity as context, adds an is_source extra naming the parental-control
 * web filter, and starts it through the fragment.
 */
package app.lock;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;

public final class AllowPermissionsClickListener implements View.OnClickListener {
	public final WebsiteFilterFragment fragment;

	public AllowPermissionsClickListener(WebsiteFilterFragment websiteFilterFragment) {
		fragment = websiteFilterFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), AllowPermissionsActivity.class);
		intent.putExtra("is_source", "from_parental_control_web_filter");
		fragment.startActivity(intent);
	}
}
