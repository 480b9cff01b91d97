package androidx.appcompat.widget;

import android.content.Context;
import android.os.Process;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.pelsavio.tmmssuite.consumer.main.ui.MainUiHelper;

import java.util.ArrayList;
import java.util.Iterator;

import app.applock.lockscreen.FeaturesPagerAdapter;
import app.background2.BackgroundTask;
import app.constants2.EvriVoDataLayer;
import app.constants2.RepositoryProvider;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.evrivo.EvriVoHistoryFragment;
import app.evrivo.EvriVoSettingsFragment;
import app.evrivo.EvriVoStatusView;
import app.melrebex.LorvoViaTimer;
import app.scanresult.ScanSession;
import app.scanresult.TimestampedPair;
import app.tasks.NamedThreadFactory;
import functions.Callback;
import tutorial.PermissionHintFragment;

/**
 * A Runnable with an owner and a value,
 * whose job the kind chooses.
 * <ul>
 * <li>9: hands an event of the LorvoVia uploader on to the session bus;</li>
 * <li>13: runs a task of a Glide thread (NamedThreadFactory) at background priority; what it
 * throws goes to the factory's error handler;</li>
 * <li>17, 18: hands a host lookup's addresses, or its failure, to the lookup task's callback;</li>
 * <li>21, 22, 23: the EvriVo (pay guard) data: removes approved apps, adds a check to the history,
 * trusts an app that drew over a banking app; each keeps the memory lists and the database
 * together and tells the listeners;</li>
 * <li>24, 25: shows a loaded list on the EvriVo history page / the approved count on the settings
 * page;</li>
 * <li>28: shows or hides the main screen's survey menu item again;</li>
 * <li>29: shows the permission hint of the tutorial page.</li>
 * </ul>
 * Made with a status view and an image, it starts that image's ripple (the pay guard's risk
 * status).
 */
public final class ValueJobs implements Runnable {
	private static final String TAG = "EvriVoDataLayer";

	public final int kind;
	public final Object owner;
	public final Object value;

	public ValueJobs(int kind, Object owner, Object value) {
		this.kind = kind;
		this.owner = owner;
		this.value = value;
	}

	/** The ripple of the pay guard's status view. */
	public ValueJobs(EvriVoStatusView view, ImageView image) {
		this(-1, view, image);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		switch (kind) {
			case -1:
				startRipple((ImageView) value);
				break;
			case 9:
				if (value != null) {
					EventBus.postOnIo(CoroutineJobs.getEventBus(), value);
				}
				break;
			case 13: {
				NamedThreadFactory factory = (NamedThreadFactory) owner;
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
				try {
					((Runnable) value).run();
				} catch (Throwable t) {
					if (factory.errorHandler != null) {
						factory.errorHandler.onUncaughtError(t);
					} else {
						throw t;
					}
				}
				break;
			}
			case 17:
			case 18: {
				Object callback = ((BackgroundTask) owner).extra;
				if (callback instanceof Callback) {
					((Callback<Object, Object>) callback).invoke(value);
				}
				break;
			}
			case 21:
				removeApproved((EvriVoDataLayer) owner, (ArrayList) value);
				break;
			case 22:
				addHistory((EvriVoDataLayer) owner, (ScanSession) value);
				break;
			case 23:
				trust((EvriVoDataLayer) owner, (TimestampedPair) value);
				break;
			case 24: {
				EvriVoHistoryFragment fragment = (EvriVoHistoryFragment) owner;
				ArrayList list = new ArrayList((ArrayList) value);
				if (fragment.adapter != null) {
					fragment.adapter.items = list;
					fragment.adapter.notifyDataSetChanged();
				}
				if (fragment.emptyView != null) {
					fragment.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				}
				break;
			}
			case 25: {
				EvriVoSettingsFragment fragment = (EvriVoSettingsFragment) owner;
				if (fragment.approvedNumText != null) {
					fragment.approvedNumText.setText(String.valueOf(((ArrayList) value).size()));
				}
				break;
			}
			case 28: {
				MainUiHelper helper = (MainUiHelper) owner;
				if (helper.activity != null && !helper.activity.isFinishing()) {
					helper.activity.updateSurveyMenuItem((Menu) value);
				}
				break;
			}
			case 29: {
				PermissionHintFragment fragment = (PermissionHintFragment) owner;
				View hint = (View) value;
				if (fragment.isAdded() && hint != null) {
					AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
					fadeIn.setDuration(500L);
					hint.setVisibility(View.VISIBLE);
					hint.startAnimation(fadeIn);
				}
				break;
			}
			default:
				TmmsLogger2.warnTagged(TAG, "no job for kind " + kind);
				break;
		}
	}

	/** The ripple: the image grows and fades out, over and over. */
	private static void startRipple(ImageView image) {
		if (image == null) {
			return;
		}
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation grow = new ScaleAnimation(1f, 2f, 1f, 2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		grow.setRepeatCount(Animation.INFINITE);
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setRepeatCount(Animation.INFINITE);
		set.addAnimation(grow);
		set.addAnimation(fade);
		set.setDuration(1500L);
		image.setVisibility(View.VISIBLE);
		image.startAnimation(set);
	}

	private static void removeApproved(EvriVoDataLayer layer, ArrayList apps) {
		Context context = AppGlobals.appContext;
		synchronized (layer.approvedLock) {
			for (Object item : new ArrayList(apps)) {
				TimestampedPair pair = (TimestampedPair) item;
				Object known = layer.trustedMap.remove(pair.second);
				layer.approvedList.remove(known != null ? known : pair);
				layer.trustedSet.remove(pair.second);
				FeaturesPagerAdapter.getTrustDao(context).delete(pair.second);
			}
			TmmsLogger2.debugTagged(TAG, "approved apps removed: " + apps.size());
			if (layer.approvedListener != null) {
				layer.approvedListener.onListReady(layer.approvedList);
			}
			if (layer.trustListener != null) {
				layer.trustListener.setIgnoredPackages(layer.trustedSet);
			}
		}
	}

	private static void addHistory(EvriVoDataLayer layer, ScanSession session) {
		Context context = AppGlobals.appContext;
		synchronized (layer.historyLock) {
			layer.history.add(0, session);
			RepositoryProvider.provideCacheRepository(context).insert(session.riskLevel, session.scanCount,
					session.threatCount, session.fileCount, session.startTimeMillis, session.appName, session.packageName);
			if (layer.historyListener != null) {
				layer.historyListener.setItems(layer.history);
			}
		}
	}

	private static void trust(EvriVoDataLayer layer, TimestampedPair app) {
		Context context = AppGlobals.appContext;
		synchronized (layer.approvedLock) {
			if (!layer.trustedMap.containsKey(app.second)) {
				layer.trustedMap.put(app.second, app);
				layer.approvedList.add(app);
				layer.trustedSet.add(app.second);
				FeaturesPagerAdapter.getTrustDao(context).insert(app.first, app.second, app.timeMillis);
			}
			if (layer.approvedListener != null) {
				layer.approvedListener.onListReady(layer.approvedList);
			}
			if (layer.trustListener != null) {
				layer.trustListener.setIgnoredPackages(layer.trustedSet);
			}
		}
	}
}
