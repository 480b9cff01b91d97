/*
 * Holds process-wide static lists and sets that the report code shares; ReportDataManager reads
 * only typeList, recordList, copyList, detailList and itemList here, always through copies.
 */
package app.cache;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class ReportDataStore {
	public static final ArrayList typeList = new ArrayList();
	public static final ArrayList recordList = new ArrayList();
	public static final ArrayList copyList = new ArrayList();
	public static final ArrayList detailList = new ArrayList();
	public static boolean loaded;
	public static final HashSet firstIdSet = new HashSet();
	public static final HashSet secondIdSet = new HashSet();
	public static final HashSet thirdIdSet = new HashSet();
	public static final HashSet fourthIdSet = new HashSet();
	public static final ArrayList itemList = new ArrayList();
	public static final ArrayList extraItemList = new ArrayList();
}
