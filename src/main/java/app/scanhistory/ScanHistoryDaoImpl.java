/*
 * Keeps seven untyped Object fields whose meaning depends on the constructor: a Room DAO for
 * scan_history, a tooltip window setup, a holder for seven views, a ComponentContainer that limits
 * a delegate container to declared dependencies, and a builder for PersistedInstallationEntry.
 * Every method casts the fields to the types one constructor stores. So insertHistory needs the
 * ScanDataBase instance, the get, provider, deferred and set lookups need the Component instance,
 * and build needs the entry instance or a no-argument one filled in through setRegistrationStatus.
 */
package app.scanhistory;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.background.InsertionAdapter;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus;
import com.google.firebase.installations.local.PersistedInstallationEntry;
import app.scan.entry.ScanRecord;
import app.util.LogHelper;

import com.google.android.material.R;
import com.google.firebase.components.DependencyException;
import com.pelsavio.tmmssuite.scan.internal.database.scandb.ScanDataBase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// The same fields are reused by several unrelated constructors (DAO, tooltip, component container, entry builder).
public final class ScanHistoryDaoImpl implements ComponentContainer {
	/**
	 * Holds the ScanTime < ? delete statement, the tooltip LayoutParams, the fourth view, the
	 * direct Set dependencies, or the refresh token.
	 */
	public Object deleteBeforeQuery;
	/**
	 * Holds the delete-by-_id statement, a Rect, the fifth view, the provider-of-set dependencies,
	 * or expiresInSecs, which build requires.
	 */
	public Object deleteByIdQuery;
	/**
	 * Holds the mark-all-Purged statement, an int pair, the sixth view, the published event types,
	 * or tokenCreationEpochInSecs, which build requires.
	 */
	public Object purgeAllQuery;
	/**
	 * Holds the mark-one-Purged statement, an int pair, the seventh view, the delegate container
	 * every lookup forwards to, or the FIS error.
	 */
	public Object purgeByIdQuery;
	/**
	 * Holds the RoomDatabase, the Context, the first view, the directly gettable dependencies, or
	 * the installation id.
	 */
	public Object database;
	/**
	 * Holds the insertion adapter, the inflated tooltip view, the second view, the Provider
	 * dependencies, or the registration status, which build requires.
	 */
	public Object insertAdapter;
	/**
	 * Holds the delete-all statement, the tooltip's message TextView, the third view, the Deferred
	 * dependencies, or the auth token.
	 */
	public Object deleteAllQuery;

	public ScanHistoryDaoImpl() {
		super();
	}

	/**
	 * First checks that no suspending Room transaction is active, then inserts inside a blocking
	 * one; if the adapter throws, endTransaction rolls the insert back because
	 * setTransactionSuccessful was never reached.
	 */
	public void insertHistory(ScanRecord scanRecord) {
		((RoomDatabase) database).assertNotSuspendingTransaction();
		((RoomDatabase) database).beginTransaction();
		try {
			((EntityInsertionAdapter) insertAdapter).insert(scanRecord);
			((RoomDatabase) database).setTransactionSuccessful();
		} finally {
			((RoomDatabase) database).endTransaction();
		}
	}

	/**
	 * Prepares a floating tooltip window: width and height -2 are WRAP_CONTENT, and flags 24 is
	 * FLAG_NOT_FOCUSABLE (8) plus FLAG_NOT_TOUCHABLE (16), so the window neither takes focus nor
	 * receives touches.
	 */
	public ScanHistoryDaoImpl(Context context) {
		this.deleteBeforeQuery = new WindowManager.LayoutParams();
		this.deleteByIdQuery = new Rect();
		this.purgeAllQuery = new int[2];
		this.purgeByIdQuery = new int[2];
		this.database = context;
		this.insertAdapter = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
		this.deleteAllQuery = ((TextView) ((View) this.insertAdapter).findViewById(R.id.message));
		((WindowManager.LayoutParams) this.deleteBeforeQuery).setTitle(ScanHistoryDaoImpl.class.getSimpleName());
		((WindowManager.LayoutParams) this.deleteBeforeQuery).packageName = ((Context) this.database).getPackageName();
		((WindowManager.LayoutParams) this.deleteBeforeQuery).type = 1002;
		((WindowManager.LayoutParams) this.deleteBeforeQuery).width = -2;
		((WindowManager.LayoutParams) this.deleteBeforeQuery).height = -2;
		((WindowManager.LayoutParams) this.deleteBeforeQuery).format = -3;
		((WindowManager.LayoutParams) this.deleteBeforeQuery).windowAnimations = R.style.Animation_AppCompat_Tooltip;
		((WindowManager.LayoutParams) this.deleteBeforeQuery).flags = 24;
	}

	public ScanHistoryDaoImpl(
			ViewGroup tooltipContainer,
			View messageLabel,
			TextView actionLabel,
			View highlightMask,
			View highlightBox,
			TextView highlightText,
			ViewGroup contentContainer
	) {
		this.database = tooltipContainer;
		this.insertAdapter = messageLabel;
		this.deleteAllQuery = actionLabel;
		this.deleteBeforeQuery = highlightMask;
		this.deleteByIdQuery = highlightBox;
		this.purgeAllQuery = highlightText;
		this.purgeByIdQuery = contentContainer;
	}

	/**
	 * Statement variants map 0 to delete all, 1 to delete rows older than a time, 2 to delete by
	 * _id, 3 to mark every row Purged, and 4 to mark one row Purged.
	 */
	public ScanHistoryDaoImpl(ScanDataBase db) {
		this.database = db;
		this.insertAdapter = new InsertionAdapter(this, db, 23);
		this.deleteAllQuery = new ScanHistoryQuery(db, 0);
		this.deleteBeforeQuery = new ScanHistoryQuery(db, 1);
		this.deleteByIdQuery = new ScanHistoryQuery(db, 2);
		this.purgeAllQuery = new ScanHistoryQuery(db, 3);
		this.purgeByIdQuery = new ScanHistoryQuery(db, 4);
	}

	/**
	 * Copies the entry into the same fields build reads, so build can rebuild an entry from these
	 * values.
	 */
	public ScanHistoryDaoImpl(PersistedInstallationEntry entry) {
			this.database = entry.getFirebaseInstallationId();
			this.insertAdapter = entry.getRegistrationStatus();
			this.deleteAllQuery = entry.getAuthToken();
			this.deleteBeforeQuery = entry.getRefreshToken();
			this.deleteByIdQuery = entry.getExpiresInSecs();
			this.purgeAllQuery = entry.getTokenCreationEpochInSecs();
			this.purgeByIdQuery = entry.getFisError();
	}

	public ScanHistoryDaoImpl(Component component, ComponentContainer container) {
		HashSet setA = new HashSet();
		HashSet setB = new HashSet();
		HashSet setC = new HashSet();
		HashSet setD = new HashSet();
		HashSet setE = new HashSet();
		for (Dependency dep : (Set<Dependency>) component.getDependencies()) {
			// 0 marks direct injection, 2 deferred and 1 provider. A deferred dependency goes into
			// setC whether or not it is a set; for example, a direct Set dependency on some class
			// lands in setD and is served only by setOf.
			int type = dep.isDirectInjection() ? 0 : dep.isDeferred() ? 2 : 1;
			boolean isDirect = type == 0;
			int dependencyType = dep.isSet() ? 2 : 0;
			Class qualified = dep.getInterface();
			if (isDirect) {
				if (dependencyType == 2) {
					setD.add(qualified);
				} else {
					setA.add(qualified);
				}
			} else
			if (type == 2) {
				setC.add(qualified);
			} else
			if (dependencyType == 2) {
				setE.add(qualified);
			} else {
				setB.add(qualified);
			}
		}
		Set e = component.getPublishedEvents();
		if (!e.isEmpty()) {
			// A component that publishes any event may ask get for Publisher without declaring it.
			setA.add(Publisher.class);
		}
		this.database = Collections.unmodifiableSet(setA);
		this.insertAdapter = Collections.unmodifiableSet(setB);
		this.deleteAllQuery = Collections.unmodifiableSet(setC);
		this.deleteBeforeQuery = Collections.unmodifiableSet(setD);
		this.deleteByIdQuery = Collections.unmodifiableSet(setE);
		this.purgeAllQuery = e;
		this.purgeByIdQuery = container;
	}

	@Override
	public Deferred getDeferred(Class dependencyKey) {
		Set dependency = (Set) this.deleteAllQuery;
		if (dependency.contains(dependencyKey)) {
			return ((ComponentContainer) this.purgeByIdQuery).getDeferred(dependencyKey);
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency Deferred<%s>.", dependencyKey));
	}

	public Deferred getDeferredOf(Class type) {
		return getDeferred(type);
	}

	public Provider getProviderOf(Class type) {
		return getProvider(type);
	}

	@Override
	public Provider getProvider(Class dependencyKey) {
		Set dependency = (Set) this.insertAdapter;
		if (dependency.contains(dependencyKey)) {
			return ((ComponentContainer) this.purgeByIdQuery).getProvider(dependencyKey);
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency Provider<%s>.", dependencyKey));
	}

	public Object getUnchecked(Class dependencyKey) {
		Set dependency = (Set) this.database;
		if (dependency.contains(dependencyKey)) {
			return ((ComponentContainer) this.purgeByIdQuery).get(dependencyKey);
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency %s.", dependencyKey));
	}

	@Override
	public Object get( Class dependency) {
		Set dependencySet = (Set) this.database;
		if (dependencySet.contains(dependency)) {
			ComponentContainer injector = (ComponentContainer) this.purgeByIdQuery;
			Object implementation = injector.get(dependency);
			if (dependency.equals(Publisher.class)) {
				// The container must have returned a publisher here
				Publisher publisher = (Publisher) implementation;
				Set allowed = (Set) this.purgeAllQuery;
				return (Publisher) event -> {
					if (!allowed.contains(event.getType())) {
						throw new DependencyException(String.format("Attempting to publish an undeclared event %s.", event));
					}
					publisher.publish(event);
				};
			} else {
				return implementation;
			}
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency %s.", dependency));
	}

	@Override
	public Set setOf(Class dependencyKey) {
		return getSetOf(dependencyKey);
	}

	@Override
	public Provider setOfProvider(Class dependencyKey) {
		Set dependencySet = (Set) this.deleteByIdQuery;
		if (dependencySet.contains(dependencyKey)) {
			return ((ComponentContainer) this.purgeByIdQuery).setOfProvider(dependencyKey);
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency Provider<Set<%s>>.", dependencyKey));
	}

	public Set getSetOf(Class dependencyKey) {
		Set dependencySet = (Set) this.deleteBeforeQuery;
		if (dependencySet.contains(dependencyKey)) {
			return ((ComponentContainer) this.purgeByIdQuery).setOf(dependencyKey);
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency Set<%s>.", dependencyKey));
	}

	public Set getSetOfClass(Class type) {
		return getSetOf(type);
	}

	/**
	 * Collects the names of missing required fields. For example, with registrationStatus and
	 * expiresInSecs both null, the exception reads "Missing required properties:
	 * registrationStatus expiresInSecs". The id, the tokens and the FIS error may stay null.
	 */
	public PersistedInstallationEntry build() {
		String str = "";
		if ((RegistrationStatus) this.insertAdapter == null) {
			str = " registrationStatus";
		}
		if ((Long) this.deleteByIdQuery == null) {
			str = str.concat(" expiresInSecs");
		}
		if ((Long) this.purgeAllQuery == null) {
			str = LogHelper.concat(str, " tokenCreationEpochInSecs");
		}
		if (str.isEmpty()) {
			return PersistedInstallationEntry.builder()
					.setFirebaseInstallationId((String) this.database)
					.setRegistrationStatus((RegistrationStatus) this.insertAdapter)
					.setAuthToken((String) this.deleteAllQuery)
					.setRefreshToken((String) this.deleteBeforeQuery)
					.setExpiresInSecs((Long) this.deleteByIdQuery)
					.setTokenCreationEpochInSecs((Long) this.purgeAllQuery)
					.setFisError((String) this.purgeByIdQuery).build();
		}
		throw new IllegalStateException("Missing required properties:".concat(str));
	}

	public void setRegistrationStatus(RegistrationStatus status) {
		if (status == null) {
			throw new NullPointerException("Null registrationStatus");
		} else {
			this.insertAdapter = status;
		}
	}
}
