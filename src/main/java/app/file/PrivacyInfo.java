package app.file;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.core2.TmmsLogger2;
import hashing.HashUtils;
import app.main.SupportUtils;
import app.scan3.ScanSettings;
import text.StringFormatter;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Privacy-access info for one app, built from its privacy string.
 * The no-argument form reuses the first slots for a list, two maps and a key builder
 * used by {@link #shouldCacheMethod}.
 */
public final class PrivacyInfo {

	public Context context;


    /**
     * These slots are typed Serializable or Object so one class can hold either shape; which shape
     * it is depends on the constructor used.
     */
    public final Serializable appName;
    public final Object icon;

    public final Serializable info;
    public final Serializable type;
    public boolean enabled;

    public Serializable privacyItems;

    public Serializable scope;

	/**
	 * This shape stores a list, two maps and a 128-char builder in the first slots; privacyItems
	 * and scope stay null.
	 */
	public PrivacyInfo () {
        this.appName = new ArrayList<>();
        this.info = new HashMap<>();
        this.type = new HashMap<>();
        this.icon = new StringBuilder(128);
	}

	public PrivacyInfo (Context context, String appName, String info, String type
			, Drawable icon, String privacyString, ScopeType scope, boolean enabled) {

		this.context = context;
        this.appName = appName;
        this.info = info;
        this.type = type;
        this.icon = icon;

		// Parse the privacy string into PrivacyItems; an empty string leaves none.
        PrivacyItem privacyItemArr[] = null;
		// An empty or null string leaves privacyItems null rather than an empty array.
		if (!TextUtils.isEmpty(privacyString)) {
			ArrayList privacyList = new ArrayList();
			StringBuilder nameList = new StringBuilder();
			StringBuilder detailList = new StringBuilder();
			StringBuilder packageList = new StringBuilder();

			SupportUtils.appendPrivacyItems(privacyString, nameList, detailList, packageList);

			String privacyNames = nameList.toString();
			String privacyDetails = detailList.toString();
			String privacyPackages = packageList.toString();

			int level = ScanSettings.getProtectionLevel();
			TmmsLogger2.debugMessage("TMMS.privacy info:"+privacyNames+","+privacyDetails+","+privacyPackages);

			boolean isNamesEmpty = TextUtils.isEmpty(privacyNames);
			int scopeMode = StringFormatter.resolveMode(level);
			// The mode decides how many of the following lists are joined to the first non-empty one.
			if (!isNamesEmpty) {
				String p = privacyNames;
				if (scopeMode == 1) {
					p = privacyNames + "|" + privacyDetails + "|" + privacyPackages;
				} else if (scopeMode == 2) {
					p = HashUtils.joinWithSeparator(privacyNames, "|", privacyDetails);
				}
				parsePrivacy(p, privacyList);
			} else if (!TextUtils.isEmpty(privacyDetails)) {
				String p = privacyDetails;
				if (scopeMode == 1) {
					p = HashUtils.joinWithSeparator(privacyDetails, "|", privacyPackages);
				}
				parsePrivacy(p, privacyList);
			} else if (!TextUtils.isEmpty(privacyPackages)) {
				parsePrivacy(privacyPackages, privacyList);
			}

			TmmsLogger2.debugMessage("TMMS.privacy List:"+ privacyList);

			privacyItemArr = (PrivacyItem[]) privacyList.toArray(new PrivacyItem[0]);
		}

        this.privacyItems = privacyItemArr;

        this.enabled = enabled;

        this.scope = scope;
	}

    /** The privacy items parsed by the detail constructor; null when there were none. */
    public final PrivacyItem[] getAllPrivacyItems() {
        return privacyItems instanceof PrivacyItem[] ? (PrivacyItem[]) privacyItems : null;
    }

    /**
     * Entries with no '@' are skipped. Extra parts after the second are dropped, so "a@b@c" gives
     * name a and detail b.
     */
    public static void parsePrivacy(String str, ArrayList list) {
		// Split on '|' into entries and each entry on '@'; entries with at least two parts
		// (cell[0]=name, cell[1]=detail) become PrivacyItems.
		String[] items = str.split("\\|");
		for (int i = 0; i < items.length; i++) {
			String[] cell = items[i].split("@");
			TmmsLogger2.debugMessage("TMMS.privacy []:"+items[i]);
			if (cell.length > 1 ) {
				PrivacyItem item = new PrivacyItem(cell[0], cell[1]);
				list.add(item);
			}
		}
	}

    // Records the declaring class under the key "name>class"; an earlier entry that is not
    // a supertype of the new declaring class is kept and the method is rejected.
    public final boolean shouldCacheMethod(Method m, Class cls) {
		// Only valid on an instance made with the no-argument constructor; the other constructor
		// leaves a Drawable here and the cast fails.
		StringBuilder builder = (StringBuilder) this.icon;
		// The builder is reused, so calls on one instance must not overlap.
		builder.setLength(0);
		StringBuilder append = builder.append(m.getName());
		append.append('>');append.append(cls.getName());
		String key = builder.toString();
		Class declClass = m.getDeclaringClass();
		Map leakMap = (Map) this.type;
		// The new class is stored first, and the earlier one is put back only if this call rejects
		// the method.
		Class prevClass = (Class) leakMap.put(key, declClass);
        // A first sighting, or an earlier class that is the same as or a supertype of the new one,
        // accepts the method.
        if (prevClass == null || prevClass.isAssignableFrom(declClass)) {
			return true;
		} else {
            leakMap.put(key, prevClass);
			return false;
		}
	}
}
