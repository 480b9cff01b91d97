package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * The program's small completion jobs, picked by id.
 * 26: the in-app review request (TmmsLogger2.requestReview): once the review flow's info has come,
 * shows the review flow over the activity; a failed request is only logged.
 */
public final class ReviewInfoCompleteListener implements OnCompleteListener {

	public final int id;
	public final Object reviewManager;
	public final Object activity;

	public ReviewInfoCompleteListener(int id, Object reviewManager, Object activity) {
		this.id = id;
		this.reviewManager = reviewManager;
		this.activity = activity;
	}

	@Override
	public void onComplete(Task task) {
		switch (id) {
			case 26: {
				if (task.isSuccessful()) {
					ReviewManager manager = (ReviewManager) reviewManager;
					manager.launchReviewFlow((Activity) activity, (ReviewInfo) task.getResult());
				} else {
					Exception e = task.getException();
					if (e != null) {
						e.printStackTrace();
					}
				}
				return;
			}
			default:
				throw new IllegalStateException("ReviewInfoCompleteListener: no completion job " + id);
		}
	}
}
