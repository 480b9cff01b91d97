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
import app.components.Component;
import app.components.ComponentContainer;
import app.components.ComponentRuntime;
import app.components.Dependency;
import app.components.Qualified;
import app.components.RestrictedPublisher;
import app.events.Publisher;
import app.inject.Deferred;
import app.inject.Provider;
import app.installations.InstallationEntry;
import app.installations.RegistrationStatus;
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
	public Object deleteBeforeQuery;
	public Object deleteByIdQuery;
	public Object purgeAllQuery;
	public Object purgeByIdQuery;
	public Object database;
	public Object insertAdapter;
	public Object deleteAllQuery;

	public ScanHistoryDaoImpl() {
		super();
	}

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

	public ScanHistoryDaoImpl(ScanDataBase db) {
		this.database = db;
		this.insertAdapter = new InsertionAdapter(this, db, 23);
		this.deleteAllQuery = new ScanHistoryQuery(db, 0);
		this.deleteBeforeQuery = new ScanHistoryQuery(db, 1);
		this.deleteByIdQuery = new ScanHistoryQuery(db, 2);
		this.purgeAllQuery = new ScanHistoryQuery(db, 3);
		this.purgeByIdQuery = new ScanHistoryQuery(db, 4);
	}

	public ScanHistoryDaoImpl(InstallationEntry entry) {
			this.database = entry.installationId;
			this.insertAdapter = entry.registrationStatus;
			this.deleteAllQuery = entry.authToken;
			this.deleteBeforeQuery = entry.refreshToken;
			this.deleteByIdQuery = entry.expiresInSecs;
			this.purgeAllQuery = entry.tokenCreationEpochInSecs;
			this.purgeByIdQuery = entry.errorMessage;
	}

	public ScanHistoryDaoImpl(Component component, ComponentRuntime container) {
		HashSet setA = new HashSet();
		HashSet setB = new HashSet();
		HashSet setC = new HashSet();
		HashSet setD = new HashSet();
		HashSet setE = new HashSet();
		for (Dependency dep : (Set<Dependency>) component.dependencies) {
			int type = dep.injection;
			boolean isDirect = type == 0;
			int dependencyType = dep.kind;
			Qualified qualified = dep.qualified;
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
		Set e = component.publishedEvents;
		if (!e.isEmpty()) {
			setA.add( Qualified.of( Publisher.class));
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
	public Deferred getDeferred(Qualified dependencyKey) {
		Set dependency = (Set) this.deleteAllQuery;
		if (dependency.contains(dependencyKey)) {
			return ((ComponentContainer) this.purgeByIdQuery).getDeferred(dependencyKey);
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency Deferred<%s>.", dependencyKey));
	}

	public Deferred getDeferredOf(Class type) {
		return getDeferred( Qualified.of(type));
	}

	@Override
	public Provider getProviderOf(Class type) {
		return getProvider( Qualified.of(type));
	}

	@Override
	public Provider getProvider(Qualified dependencyKey) {
		Set dependency = (Set) this.insertAdapter;
		if (dependency.contains(dependencyKey)) {
			return ((ComponentContainer) this.purgeByIdQuery).getProvider(dependencyKey);
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency Provider<%s>.", dependencyKey));
	}

	@Override
	public Object getUnchecked(Qualified dependencyKey) {
		Set dependency = (Set) this.database;
		if (dependency.contains(dependencyKey)) {
			return ((ComponentContainer) this.purgeByIdQuery).getUnchecked(dependencyKey);
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency %s.", dependencyKey));
	}

	@Override
	public Object get( Class dependency) {
		Set dependencySet = (Set) this.database;
		if (dependencySet.contains(Qualified.of(dependency))) {
			ComponentContainer injector = (ComponentContainer) this.purgeByIdQuery;
			Object implementation = injector.get(dependency);
			if (dependency.equals(Publisher.class)) {
				// The container must have returned a publisher here
				Publisher publisher = (Publisher) implementation;
				return new RestrictedPublisher((Set) this.purgeAllQuery);
			} else {
				return implementation;
			}
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency %s.", dependency));
	}

	@Override
	public Set getSetOf(Qualified dependencyKey) {
		Set dependencySet = (Set) this.deleteBeforeQuery;
		if (dependencySet.contains(dependencyKey)) {
			return ((ComponentContainer) this.purgeByIdQuery).getSetOf(dependencyKey);
		}
		throw new DependencyException(String.format("Attempting to request an undeclared dependency Set<%s>.", dependencyKey));
	}

	public Set getSetOfClass(Class type) {
		return getSetOf( Qualified.of(type));
	}

	public InstallationEntry build() {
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
			return new InstallationEntry(
					(String) this.database,
					(RegistrationStatus) this.insertAdapter,
					(String) this.deleteAllQuery,
					(String) this.deleteBeforeQuery,
					(Long) this.deleteByIdQuery,
					(Long) this.purgeAllQuery,
					(String) this.purgeByIdQuery);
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
