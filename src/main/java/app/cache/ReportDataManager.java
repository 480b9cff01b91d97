/*
 * Serves per-period report figures by combining two ReportUIDataContainer instances, domesticData
 * and overseasData, which the static initializer builds and refreshData regenerates. A period
 * argument picks either a day window or a list variant. The per-day getters pass a start slot of
 * 0, 16 or 23 with end 30, and the list getters choose among lettered fields. Each result merges
 * both containers. Every public method synchronizes on INSTANCE, so a method that calls another
 * synchronized one (buildCards calling getAppRecordMap, for example) re-enters the same lock.
 * Browser, email and social package lists come fresh from the PackageManager on each call, and
 * ReportDataStore's shared lists are handed out as copies.
 */
package app.cache;

import androidx.lifecycle.SharedHelpers;

import entity.ReportItem;
import reportrecord.ReportRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.core2.AppGlobals;
import app.core2.AppLogger;

/**
 * Period 1 covers all 30 days, period 2 the last 14 days and any other period the last 7 days.
 */
public final class ReportDataManager {
	/**
	 * Holds the value of ReportUIDataContainer.todayMidnight() at the last rebuild of
	 * domesticData. It starts at 0, so unless todayMidnight() returns 0 the first refreshData call
	 * rebuilds domesticData. Later calls rebuild it only when that value changes.
	 */
	public static long basicDataVersion;
	/**
	 * Single instance. Its monitor guards every public method, while the data itself lives in
	 * static fields.
	 */
	public static final ReportDataManager INSTANCE = new ReportDataManager();
	/**
	 * Holds SharedHelpers.e, taken once in the static initializer; nothing else in this class writes it.
	 */
	public static final SharedHelpers appState;
	/**
	 * Set true at class load and at the start of refreshData, and cleared only at the end of
	 * refreshData. It therefore reads true from class load until the first refresh completes.
	 */
	public static boolean refreshing;
	/**
	 * Built with false. refreshData rebuilds it only when the day key in basicDataVersion changes.
	 */
	public static final ReportUIDataContainer domesticData;
	/**
	 * Built with true. clearData clears it and refreshData regenerates it on every call.
	 */
	public static final ReportUIDataContainer overseasData;

	static {
		// Called with the application context before appState is read and before either container
		// is constructed.
		com.google.gson.internal.bind.RuntimeHelpers.g(AppGlobals.appContext);
		appState = SharedHelpers.e;
		refreshing = true;
		domesticData = new ReportUIDataContainer(false);
		overseasData = new ReportUIDataContainer(true);
	}

	/**
	 * Both containers first recompute their range starts, which the filtering getters read through
	 * rangeStart6d, rangeStart13d and rangeStart29d. domesticData is cleared and regenerated only
	 * when todayMidnight() differs from basicDataVersion, for example on the first refresh after
	 * the key moves to a new day. overseasData and HistoryCache are cleared through clearData and
	 * regenerated on every call. Because the method is synchronized, getters called on INSTANCE
	 * wait until it returns.
	 */
	public final synchronized void refreshData() {
		refreshing = true;
		ReportUIDataContainer rUIDC1 = domesticData;
		rUIDC1.initTimeRange();
		ReportUIDataContainer rUIDC2 = overseasData;
		rUIDC2.initTimeRange();
		// Only the day key decides whether domesticData is rebuilt, so a second refresh with the
		// same key keeps its lists and counts.
		if(basicDataVersion != ReportUIDataContainer.todayMidnight()) {
			AppLogger.debugTagged("ReportDataManager", (String)"basic data not loaded");
			// The key is stored before clearing and generating, so it is already updated when
			// generateAllData runs.
			basicDataVersion = ReportUIDataContainer.todayMidnight();
			rUIDC1.clearAll();
			rUIDC1.generateAllData();
		}
		// Runs on every refresh, so overseasData is always cleared just before its regeneration
		// below.
		clearData();
		rUIDC2.generateAllData();
		refreshing = false;
	}

	/**
	 * Clears overseasData and both HistoryCache collections and leaves domesticData untouched. Any
	 * Exception is logged and printed instead of thrown, so refreshData still goes on to
	 * regenerate overseasData when clearing fails.
	 */
	public final synchronized void clearData() {
		try {
			ReportUIDataContainer rUIDC1 = overseasData;
			rUIDC1.clearAll();
			HistoryCache.clearAllEntries();
			HistoryCache.clearLists();
		}catch (Exception ex) {
			AppLogger.debugTagged("ReportDataManager", (String)"clean data failed");
			ex.printStackTrace();
		}
	}

	/**
	 * Combines wtpCountByDay of both containers over one day window. Period 1 passes slots 0 to
	 * 30, period 2 passes 16 to 30, and period 3 or any other value passes 23 to 30, so the two
	 * innermost branches make the same call. The same selection recurs in each per-day getter
	 * below.
	 */
	public final synchronized int[] getWtpCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.wtpCountByDay, overseasData.wtpCountByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.wtpCountByDay, overseasData.wtpCountByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.wtpCountByDay, overseasData.wtpCountByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.wtpCountByDay, overseasData.wtpCountByDay);
	}

	/**
	 * Same windows as getWtpCounts, over wtpRecordCountByDay.
	 */
	public final synchronized int[] getWtpRecordCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.wtpRecordCountByDay, overseasData.wtpRecordCountByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.wtpRecordCountByDay, overseasData.wtpRecordCountByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.wtpRecordCountByDay, overseasData.wtpRecordCountByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.wtpRecordCountByDay, overseasData.wtpRecordCountByDay);
	}

	/**
	 * Same windows, over usageDisplayByDay.
	 */
	public final synchronized int[] getUsageDisplays(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageDisplayByDay, overseasData.usageDisplayByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageDisplayByDay, overseasData.usageDisplayByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.usageDisplayByDay, overseasData.usageDisplayByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.usageDisplayByDay, overseasData.usageDisplayByDay);
	}

	/**
	 * Same windows, over usageDisplayCountByDay.
	 */
	public final synchronized int[] getUsageDisplayCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageDisplayCountByDay, overseasData.usageDisplayCountByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageDisplayCountByDay, overseasData.usageDisplayCountByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.usageDisplayCountByDay, overseasData.usageDisplayCountByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.usageDisplayCountByDay, overseasData.usageDisplayCountByDay);
	}

	/**
	 * Totals three scan kinds over the period's day slots, adding the domestic and overseas values
	 * of each slot: index 0 preinstall, 1 realtime, 2 manual. For example, with period 2 (slots 16
	 * to 29, 14 days) and every realtime slot holding 1 in both containers, resultArr[1] becomes
	 * 28. Each array needs at least 30 slots, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	public final synchronized int[] getSummedCounts(int period) {
		int[] resultArr = new int[3];
		if(period == 1) {
			int i = 0;
			while(i < 30) {
				resultArr[0] += domesticData.preinstallScanByDay[i] + overseasData.preinstallScanByDay[i];
				resultArr[1] += domesticData.realtimeScanByDay[i] + overseasData.realtimeScanByDay[i];
				resultArr[2] += domesticData.manualScanByDay[i] + overseasData.manualScanByDay[i];
				i++;
			}
		} else if(period == 2) {
			int i = 16;
			while(i < 30) {
				resultArr[0] += domesticData.preinstallScanByDay[i] + overseasData.preinstallScanByDay[i];
				resultArr[1] += domesticData.realtimeScanByDay[i] + overseasData.realtimeScanByDay[i];
				resultArr[2] += domesticData.manualScanByDay[i] + overseasData.manualScanByDay[i];
				i++;
			}
		} else {
			int i = 23;
			while(i < 30) {
				resultArr[0] += domesticData.preinstallScanByDay[i] + overseasData.preinstallScanByDay[i];
				resultArr[1] += domesticData.realtimeScanByDay[i] + overseasData.realtimeScanByDay[i];
				resultArr[2] += domesticData.manualScanByDay[i] + overseasData.manualScanByDay[i];
				i++;
			}
		}
		return resultArr;
	}

	/**
	 * Chooses wtpCategoryListC for period 1, wtpCategoryListB for period 2 and wtpCategoryList
	 * otherwise. The domestic list is passed first to mergeAppSummaries.
	 */
	public final synchronized ArrayList getSortedList(int period) {
		ArrayList wtpCatList1;
		ArrayList wtpCatList2;
		if(period != 1) {
			if (period != 2) {
				if (period != 3) {
					wtpCatList1 = domesticData.wtpCategoryList;
					wtpCatList2 = overseasData.wtpCategoryList;
				} else {
					wtpCatList1 = domesticData.wtpCategoryList;
					wtpCatList2 = overseasData.wtpCategoryList;
				}
			} else {
				wtpCatList1 = domesticData.wtpCategoryListB;
				wtpCatList2 = overseasData.wtpCategoryListB;
			}
		} else {
			wtpCatList1 = domesticData.wtpCategoryListC;
			wtpCatList2 = overseasData.wtpCategoryListC;
		}
		return ReportUIDataContainer.mergeAppSummaries(wtpCatList1, wtpCatList2);
	}

	/**
	 * Each of these list getters returns a new ArrayList holding the current elements of a shared
	 * ReportDataStore list. Callers can change or iterate their copy without touching the shared
	 * list or holding this lock, but the element objects themselves are shared.
	 */
	public final synchronized ArrayList getTypeList() {
		return new ArrayList((Collection)ReportDataStore.typeList);
	}

	public final synchronized ArrayList getRecordList() {
		return new ArrayList((Collection)ReportDataStore.recordList);
	}

	public final synchronized ArrayList getCopyList() {
		return new ArrayList((Collection)ReportDataStore.copyList);
	}

	public final synchronized ArrayList getDetailList() {
		return new ArrayList((Collection)ReportDataStore.detailList);
	}

	public final synchronized ArrayList getItemList() {
		return new ArrayList((Collection)ReportDataStore.itemList);
	}

	/**
	 * Collapses duplicates by the items' equals and hashCode and keeps no order.
	 */
	public final synchronized HashSet getItemSet() {
		return new HashSet(ReportDataStore.itemList);
	}

	/**
	 * Joins the appScanList items of both containers, domestic first, each in its list's iteration
	 * order. Period 1 keeps every item. Period 2 keeps items whose time is at or after that
	 * container's own rangeStart13d, and any other period uses rangeStart6d. For example, with
	 * rangeStart6d at 1000, items at times 999 and 1000 yield only the second.
	 */
	public final synchronized ArrayList getFilteredItems(int period) {
		ArrayList list = new ArrayList();
		if(period != 1) {
			if(period != 2) {
				if(period == 3) {
					Iterable inputCollection = (Iterable) domesticData.appScanList;
					Iterator iterator = inputCollection.iterator();
					while(iterator.hasNext()) {
						ReportItem ri = (ReportItem) iterator.next();
						long timestamp = ri.time;
						if(timestamp >= domesticData.rangeStart6d) {
							list.add(ri);
						}
					}
					inputCollection = (Iterable) overseasData.appScanList;
					iterator = inputCollection.iterator();
					while(iterator.hasNext()) {
						ReportItem ri2 = (ReportItem) iterator.next();
						long timestamp = ri2.time;
						if(timestamp >= overseasData.rangeStart6d) {
							list.add(ri2);
						}
					}
				} else {
					Iterable inputCollection = (Iterable) domesticData.appScanList;
					Iterator iterator;
					Collection filteredInput = (Collection) new ArrayList();
					iterator = inputCollection.iterator();
					while(iterator.hasNext()) {
						ReportItem ri3 = (ReportItem) iterator.next();
						long timestamp = ri3.time;
						if(timestamp >= domesticData.rangeStart6d) {
							filteredInput.add(ri3);
						}
					}
					Iterator iterator2 = ((List) filteredInput).iterator();
					while(iterator2.hasNext()) {
						list.add((ReportItem) iterator2.next());
					}
					inputCollection = (Iterable) overseasData.appScanList;
					iterator = inputCollection.iterator();
					filteredInput = (Collection) new ArrayList();
					while(iterator.hasNext()) {
						ReportItem ri3 = (ReportItem) iterator.next();
						long timestamp = ri3.time;
						if(timestamp >= overseasData.rangeStart6d) {
							filteredInput.add(ri3);
						}
					}
					Iterator iterator3 = ((List) filteredInput).iterator();
					while(iterator3.hasNext()) {
						list.add((ReportItem) iterator3.next());
					}
				}
			} else {
				Iterable inputCollection = (Iterable) domesticData.appScanList;
				Iterator iterator;
				Collection filteredInput = (Collection) new ArrayList();
				iterator = inputCollection.iterator();
				while(iterator.hasNext()) {
					ReportItem ri3 = (ReportItem) iterator.next();
					long timestamp = ri3.time;
					if(timestamp >= domesticData.rangeStart13d) {
						filteredInput.add(ri3);
					}
				}
				Iterator iterator2 = ((List) filteredInput).iterator();
				while(iterator2.hasNext()) {
					list.add((ReportItem) iterator2.next());
				}
				inputCollection = (Iterable) overseasData.appScanList;
				iterator = inputCollection.iterator();
				filteredInput = (Collection) new ArrayList();
				while(iterator.hasNext()) {
					ReportItem ri3 = (ReportItem) iterator.next();
					long timestamp = ri3.time;
					if(timestamp >= overseasData.rangeStart13d) {
						filteredInput.add(ri3);
					}
				}
				Iterator iterator3 = ((List) filteredInput).iterator();
				while(iterator3.hasNext()) {
					list.add((ReportItem) iterator3.next());
				}
			}
		} else {
			// Period 1 copies both lists whole without looking at time.
			Iterator iterator = domesticData.appScanList.iterator();
			while(iterator.hasNext()) {
				ReportItem ri3 = (ReportItem) iterator.next();
				list.add(ri3);
			}
			iterator = overseasData.appScanList.iterator();
			Iterator iterator2 = (Iterator) iterator;
			while(iterator2.hasNext()) {
				ReportItem ri3 = (ReportItem) iterator2.next();
				list.add(ri3);
			}
		}
		return list;
	}

	/**
	 * Same periods, per-container bounds and domestic-first order as getFilteredItems, applied to
	 * appScanListB.
	 */
	public final synchronized ArrayList getFilteredListA(int period) {
		ArrayList list = new ArrayList();
		if(period != 1) {
			if(period != 2) {
				if(period == 3) {
					Iterable inputCollection = (Iterable) domesticData.appScanListB;
					Iterator iterator = inputCollection.iterator();
					while(iterator.hasNext()) {
						ReportItem ri = (ReportItem) iterator.next();
						long timestamp = ri.time;
						if(timestamp >= domesticData.rangeStart6d) {
							list.add(ri);
						}
					}
					inputCollection = (Iterable) overseasData.appScanListB;
					iterator = inputCollection.iterator();
					while(iterator.hasNext()) {
						ReportItem ri2 = (ReportItem) iterator.next();
						long timestamp = ri2.time;
						if(timestamp >= overseasData.rangeStart6d) {
							list.add(ri2);
						}
					}
				} else {
					Iterable inputCollection = (Iterable) domesticData.appScanListB;
					Iterator iterator;
					Collection filteredInput = (Collection) new ArrayList();
					iterator = inputCollection.iterator();
					while(iterator.hasNext()) {
						ReportItem ri3 = (ReportItem) iterator.next();
						long timestamp = ri3.time;
						if(timestamp >= domesticData.rangeStart6d) {
							filteredInput.add(ri3);
						}
					}
					Iterator iterator2 = ((List) filteredInput).iterator();
					while(iterator2.hasNext()) {
						list.add((ReportItem) iterator2.next());
					}
					inputCollection = (Iterable) overseasData.appScanListB;
					iterator = inputCollection.iterator();
					filteredInput = (Collection) new ArrayList();
					while(iterator.hasNext()) {
						ReportItem ri3 = (ReportItem) iterator.next();
						long timestamp = ri3.time;
						if(timestamp >= overseasData.rangeStart6d) {
							filteredInput.add(ri3);
						}
					}
					Iterator iterator3 = ((List) filteredInput).iterator();
					while(iterator3.hasNext()) {
						list.add((ReportItem) iterator3.next());
					}
				}
			} else {
				Iterable inputCollection = (Iterable) domesticData.appScanListB;
				Iterator iterator;
				Collection filteredInput = (Collection) new ArrayList();
				iterator = inputCollection.iterator();
				while(iterator.hasNext()) {
					ReportItem ri3 = (ReportItem) iterator.next();
					long timestamp = ri3.time;
					if(timestamp >= domesticData.rangeStart13d) {
						filteredInput.add(ri3);
					}
				}
				Iterator iterator2 = ((List) filteredInput).iterator();
				while(iterator2.hasNext()) {
					list.add((ReportItem) iterator2.next());
				}
				inputCollection = (Iterable) overseasData.appScanListB;
				iterator = inputCollection.iterator();
				filteredInput = (Collection) new ArrayList();
				while(iterator.hasNext()) {
					ReportItem ri3 = (ReportItem) iterator.next();
					long timestamp = ri3.time;
					if(timestamp >= overseasData.rangeStart13d) {
						filteredInput.add(ri3);
					}
				}
				Iterator iterator3 = ((List) filteredInput).iterator();
				while(iterator3.hasNext()) {
					list.add((ReportItem) iterator3.next());
				}
			}
		} else {
			Iterator iterator = domesticData.appScanListB.iterator();
			while(iterator.hasNext()) {
				ReportItem ri3 = (ReportItem) iterator.next();
				list.add(ri3);
			}
			iterator = overseasData.appScanListB.iterator();
			Iterator iterator2 = (Iterator) iterator;
			while(iterator2.hasNext()) {
				ReportItem ri3 = (ReportItem) iterator2.next();
				list.add(ri3);
			}
		}
		return list;
	}

	/**
	 * Same as getFilteredItems, applied to appScanListA.
	 */
	public final synchronized ArrayList getFilteredItemsAlt(int period) {
		ArrayList list = new ArrayList();
		if(period != 1) {
			if(period != 2) {
				if(period == 3) {
					Iterable inputCollection = (Iterable) domesticData.appScanListA;
					Iterator iterator = inputCollection.iterator();
					while(iterator.hasNext()) {
						ReportItem ri = (ReportItem) iterator.next();
						long timestamp = ri.time;
						if(timestamp >= domesticData.rangeStart6d) {
							list.add(ri);
						}
					}
					inputCollection = (Iterable) overseasData.appScanListA;
					iterator = inputCollection.iterator();
					while(iterator.hasNext()) {
						ReportItem ri2 = (ReportItem) iterator.next();
						long timestamp = ri2.time;
						if(timestamp >= overseasData.rangeStart6d) {
							list.add(ri2);
						}
					}
				} else {
					Iterable inputCollection = (Iterable) domesticData.appScanListA;
					Iterator iterator;
					Collection filteredInput = (Collection) new ArrayList();
					iterator = inputCollection.iterator();
					while(iterator.hasNext()) {
						ReportItem ri3 = (ReportItem) iterator.next();
						long timestamp = ri3.time;
						if(timestamp >= domesticData.rangeStart6d) {
							filteredInput.add(ri3);
						}
					}
					Iterator iterator2 = ((List) filteredInput).iterator();
					while(iterator2.hasNext()) {
						list.add((ReportItem) iterator2.next());
					}
					inputCollection = (Iterable) overseasData.appScanListA;
					iterator = inputCollection.iterator();
					filteredInput = (Collection) new ArrayList();
					while(iterator.hasNext()) {
						ReportItem ri3 = (ReportItem) iterator.next();
						long timestamp = ri3.time;
						if(timestamp >= overseasData.rangeStart6d) {
							filteredInput.add(ri3);
						}
					}
					Iterator iterator3 = ((List) filteredInput).iterator();
					while(iterator3.hasNext()) {
						list.add((ReportItem) iterator3.next());
					}
				}
			} else {
				Iterable inputCollection = (Iterable) domesticData.appScanListA;
				Iterator iterator;
				Collection filteredInput = (Collection) new ArrayList();
				iterator = inputCollection.iterator();
				while(iterator.hasNext()) {
					ReportItem ri3 = (ReportItem) iterator.next();
					long timestamp = ri3.time;
					if(timestamp >= domesticData.rangeStart13d) {
						filteredInput.add(ri3);
					}
				}
				Iterator iterator2 = ((List) filteredInput).iterator();
				while(iterator2.hasNext()) {
					list.add((ReportItem) iterator2.next());
				}
				inputCollection = (Iterable) overseasData.appScanListA;
				iterator = inputCollection.iterator();
				filteredInput = (Collection) new ArrayList();
				while(iterator.hasNext()) {
					ReportItem ri3 = (ReportItem) iterator.next();
					long timestamp = ri3.time;
					if(timestamp >= overseasData.rangeStart13d) {
						filteredInput.add(ri3);
					}
				}
				Iterator iterator3 = ((List) filteredInput).iterator();
				while(iterator3.hasNext()) {
					list.add((ReportItem) iterator3.next());
				}
			}
		} else {
			Iterator iterator = domesticData.appScanListA.iterator();
			while(iterator.hasNext()) {
				ReportItem ri3 = (ReportItem) iterator.next();
				list.add(ri3);
			}
			iterator = overseasData.appScanListA.iterator();
			Iterator iterator2 = (Iterator) iterator;
			while(iterator2.hasNext()) {
				ReportItem ri3 = (ReportItem) iterator2.next();
				list.add(ri3);
			}
		}
		return list;
	}

	/**
	 * Here the period selects which array is combined, not a window: weeklyAppTotal for 1,
	 * weeklyWifiTotal for 2 and weeklyRiskTotal otherwise, each over slots 0 to 10. getRiskCount
	 * relies on period 1 selecting weeklyAppTotal.
	 */
	public final synchronized int[] getWeeklyRiskTotals(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(0, 10, domesticData.weeklyRiskTotal, overseasData.weeklyRiskTotal) : ReportUIDataContainer.sumIntRange(0, 10, domesticData.weeklyRiskTotal, overseasData.weeklyRiskTotal)) : ReportUIDataContainer.sumIntRange(0, 10, domesticData.weeklyWifiTotal, overseasData.weeklyWifiTotal)) : ReportUIDataContainer.sumIntRange(0, 10, domesticData.weeklyAppTotal, overseasData.weeklyAppTotal);
	}

	/**
	 * Passes overseasData.dailyStats with the period's start slot (0, 16, or 23 for any other
	 * value) to domesticData.sliceDailyStats. Unlike the per-day getters, the call runs on the
	 * domestic container and takes the overseas data as its argument.
	 */
	public final synchronized ReportRecord[] getOverseasDocs(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? domesticData.sliceDailyStats(overseasData.dailyStats, 23) : domesticData.sliceDailyStats(overseasData.dailyStats, 23)) : domesticData.sliceDailyStats(overseasData.dailyStats, 16)) : domesticData.sliceDailyStats(overseasData.dailyStats, 0);
	}

	/**
	 * Adds the two eventCount fields; no period applies.
	 */
	public final synchronized int getTotalEventCount() {
		return domesticData.eventCount + overseasData.eventCount;
	}

	/**
	 * Chooses wtpTypeMapC for period 1, wtpTypeMapB for period 2 and wtpTypeMap otherwise, then
	 * merges the domestic and overseas maps through mergeAppSummaryMaps.
	 */
	public final synchronized HashMap getMergedWtpTypeMap(int period) {
		HashMap wtpMap1;
		HashMap wtpMap2;
		if(period != 1) {
			if (period != 2) {
				if (period != 3) {
					wtpMap1 = domesticData.wtpTypeMap;
					wtpMap2 = overseasData.wtpTypeMap;
				} else {
					wtpMap1 = domesticData.wtpTypeMap;
					wtpMap2 = overseasData.wtpTypeMap;
				}
			} else {
				wtpMap1 = domesticData.wtpTypeMapB;
				wtpMap2 = overseasData.wtpTypeMapB;
			}
		} else {
			wtpMap1 = domesticData.wtpTypeMapC;
			wtpMap2 = overseasData.wtpTypeMapC;
		}
		return ReportUIDataContainer.mergeAppSummaryMaps(wtpMap1, wtpMap2);
	}

	/**
	 * Chooses wifiRecordListA for period 1, wifiRecordListB for period 2 and wifiRecordList
	 * otherwise. getWifiRecords builds its groups from this result.
	 */
	public final synchronized ArrayList getMergedWifiRecords(int period) {
		ArrayList wifiList1;
		ArrayList wifiList2;
		if(period != 1) {
			if(period != 2) {
				if(period != 3) {
					wifiList1 = domesticData.wifiRecordList;
					wifiList2 = overseasData.wifiRecordList;
				} else {
					wifiList1 = domesticData.wifiRecordList;
					wifiList2 = overseasData.wifiRecordList;
				}
			} else {
				wifiList1 = domesticData.wifiRecordListB;
				wifiList2 = overseasData.wifiRecordListB;
			}
		} else {
			wifiList1 = domesticData.wifiRecordListA;
			wifiList2 = overseasData.wifiRecordListA;
		}
		return ReportUIDataContainer.mergeWifiSummaries(wifiList1, wifiList2);
	}

	/**
	 * Same list choice as getMergedWifiRecords, over the wtpRecordList fields, joined by
	 * concatRecordLists with domestic first.
	 */
	public final synchronized ArrayList getMergedWtpRecords(int period) {
		ArrayList appList1;
		ArrayList appList2;
		if(period != 1) {
			if(period != 2) {
				if(period != 3) {
					appList1 = domesticData.wtpRecordList;
					appList2 = overseasData.wtpRecordList;
				} else {
					appList1 = domesticData.wtpRecordList;
					appList2 = overseasData.wtpRecordList;
				}
			} else {
				appList1 = domesticData.wtpRecordListB;
				appList2 = overseasData.wtpRecordListB;
			}
		} else {
			appList1 = domesticData.wtpRecordListA;
			appList2 = overseasData.wtpRecordListA;
		}
		return ReportUIDataContainer.concatRecordLists(appList1, appList2);
	}

	/**
	 * Same day windows as getWtpCounts, over eventsPerDay.
	 */
	public final synchronized int[] getEventCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.eventsPerDay, overseasData.eventsPerDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.eventsPerDay, overseasData.eventsPerDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.eventsPerDay, overseasData.eventsPerDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.eventsPerDay, overseasData.eventsPerDay);
	}

	/**
	 * Same windows, over wifiIssueCountByDay.
	 */
	public final synchronized int[] getWifiIssueCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.wifiIssueCountByDay, overseasData.wifiIssueCountByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.wifiIssueCountByDay, overseasData.wifiIssueCountByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.wifiIssueCountByDay, overseasData.wifiIssueCountByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.wifiIssueCountByDay, overseasData.wifiIssueCountByDay);
	}

	/**
	 * Same windows, over callCountByDay.
	 */
	public final synchronized int[] getCallCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.callCountByDay, overseasData.callCountByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.callCountByDay, overseasData.callCountByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.callCountByDay, overseasData.callCountByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.callCountByDay, overseasData.callCountByDay);
	}

	/**
	 * Same windows, over evriVoCountByDay.
	 */
	public final synchronized int[] getEvriVoCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.evriVoCountByDay, overseasData.evriVoCountByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.evriVoCountByDay, overseasData.evriVoCountByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.evriVoCountByDay, overseasData.evriVoCountByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.evriVoCountByDay, overseasData.evriVoCountByDay);
	}

	/**
	 * Period 1 takes usageListC, period 2 usageListB and others usageListA, merged by
	 * mergeAppSummariesWithIcon.
	 */
	public final synchronized ArrayList getMergedUsageListA(int period) {
		ArrayList appSummaryList1;
		ArrayList appSummaryList2;
		if(period != 1) {
			if (period != 2) {
				if (period != 3) {
					appSummaryList1 = domesticData.usageListA;
					appSummaryList2 = overseasData.usageListA;
				} else {
					appSummaryList1 = domesticData.usageListA;
					appSummaryList2 = overseasData.usageListA;
				}
			} else {
				appSummaryList1 = domesticData.usageListB;
				appSummaryList2 = overseasData.usageListB;
			}
		} else {
			appSummaryList1 = domesticData.usageListC;
			appSummaryList2 = overseasData.usageListC;
		}
		return ReportUIDataContainer.mergeAppSummariesWithIcon(appSummaryList1, appSummaryList2);
	}

	/**
	 * Same windows, over usageBlockByDay.
	 */
	public final synchronized int[] getUsageBlocks(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageBlockByDay, overseasData.usageBlockByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageBlockByDay, overseasData.usageBlockByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.usageBlockByDay, overseasData.usageBlockByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.usageBlockByDay, overseasData.usageBlockByDay);
	}

	/**
	 * Same windows, over usageBlockCountByDay.
	 */
	public final synchronized int[] getUsageBlockCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageBlockCountByDay, overseasData.usageBlockCountByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageBlockCountByDay, overseasData.usageBlockCountByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.usageBlockCountByDay, overseasData.usageBlockCountByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.usageBlockCountByDay, overseasData.usageBlockCountByDay);
	}

	/**
	 * Same windows, over usageCheckCountByDay.
	 */
	public final synchronized int[] getUsageCheckCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageCheckCountByDay, overseasData.usageCheckCountByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageCheckCountByDay, overseasData.usageCheckCountByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.usageCheckCountByDay, overseasData.usageCheckCountByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.usageCheckCountByDay, overseasData.usageCheckCountByDay);
	}

	/**
	 * As in getWeeklyRiskTotals, the period selects the array: weeklyEventTotal for 1,
	 * weeklyCallTotal for 2 and weeklyScanTotal otherwise, over slots 0 to 10.
	 */
	public final synchronized int[] getWeeklyScanTotals(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(0, 10, domesticData.weeklyScanTotal, overseasData.weeklyScanTotal) : ReportUIDataContainer.sumIntRange(0, 10, domesticData.weeklyScanTotal, overseasData.weeklyScanTotal)) : ReportUIDataContainer.sumIntRange(0, 10, domesticData.weeklyCallTotal, overseasData.weeklyCallTotal)) : ReportUIDataContainer.sumIntRange(0, 10, domesticData.weeklyEventTotal, overseasData.weeklyEventTotal);
	}

	/**
	 * Period 1 takes usageListF, period 2 usageListE and others usageListD.
	 */
	public final synchronized ArrayList getMergedUsageListD(int period) {
		ArrayList appSummaryList1;
		ArrayList appSummaryList2;
		if(period != 1) {
			if (period != 2) {
				if (period != 3) {
					appSummaryList1 = domesticData.usageListD;
					appSummaryList2 = overseasData.usageListD;
				} else {
					appSummaryList1 = domesticData.usageListD;
					appSummaryList2 = overseasData.usageListD;
				}
			} else {
				appSummaryList1 = domesticData.usageListE;
				appSummaryList2 = overseasData.usageListE;
			}
		} else {
			appSummaryList1 = domesticData.usageListF;
			appSummaryList2 = overseasData.usageListF;
		}
		return ReportUIDataContainer.mergeAppSummariesWithIcon(appSummaryList1, appSummaryList2);
	}

	/**
	 * Same windows, over fmaCountByDay.
	 */
	public final synchronized int[] getFmaCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.fmaCountByDay, overseasData.fmaCountByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.fmaCountByDay, overseasData.fmaCountByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.fmaCountByDay, overseasData.fmaCountByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.fmaCountByDay, overseasData.fmaCountByDay);
	}

	/**
	 * Same windows, over usageCountByDay.
	 */
	public final synchronized int[] getUsageCounts(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageCountByDay, overseasData.usageCountByDay) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageCountByDay, overseasData.usageCountByDay)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.usageCountByDay, overseasData.usageCountByDay)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.usageCountByDay, overseasData.usageCountByDay);
	}

	/**
	 * Same windows, over usageCountByDayB.
	 */
	public final synchronized int[] getUsageCountsB(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageCountByDayB, overseasData.usageCountByDayB) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageCountByDayB, overseasData.usageCountByDayB)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.usageCountByDayB, overseasData.usageCountByDayB)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.usageCountByDayB, overseasData.usageCountByDayB);
	}

	/**
	 * Same windows, over usageCountByDayC.
	 */
	public final synchronized int[] getUsageCountsC(int period) {
		return period != 1 ? (period != 2 ? (period != 3 ? ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageCountByDayC, overseasData.usageCountByDayC) : ReportUIDataContainer.sumIntRange(23, 30, domesticData.usageCountByDayC, overseasData.usageCountByDayC)) : ReportUIDataContainer.sumIntRange(16, 30, domesticData.usageCountByDayC, overseasData.usageCountByDayC)) : ReportUIDataContainer.sumIntRange(0, 30, domesticData.usageCountByDayC, overseasData.usageCountByDayC);
	}

	/**
	 * Period 1 takes usageListK, period 2 usageListJ and others usageListI.
	 */
	public final synchronized ArrayList getMergedUsageListI(int period) {
		ArrayList wtpCatList1;
		ArrayList wtpCatList2;
		if(period != 1) {
			if (period != 2) {
				if (period != 3) {
					wtpCatList1 = domesticData.usageListI;
					wtpCatList2 = overseasData.usageListI;
				} else {
					wtpCatList1 = domesticData.usageListI;
					wtpCatList2 = overseasData.usageListI;
				}
			} else {
				wtpCatList1 = domesticData.usageListJ;
				wtpCatList2 = overseasData.usageListJ;
			}
		} else {
			wtpCatList1 = domesticData.usageListK;
			wtpCatList2 = overseasData.usageListK;
		}
		return ReportUIDataContainer.mergeAppSummariesWithIcon(wtpCatList1, wtpCatList2);
	}

	/**
	 * Period 1 takes usageListN, period 2 usageListM and others usageListL. getEvriVoItems builds
	 * its rows from this merge.
	 */
	public final synchronized ArrayList getMergedUsageListL(int period) {
		ArrayList appSummaryList1;
		ArrayList appSummaryList2;
		if(period != 1) {
			if (period != 2) {
				if (period != 3) {
					appSummaryList1 = domesticData.usageListL;
					appSummaryList2 = overseasData.usageListL;
				} else {
					appSummaryList1 = domesticData.usageListL;
					appSummaryList2 = overseasData.usageListL;
				}
			} else {
				appSummaryList1 = domesticData.usageListM;
				appSummaryList2 = overseasData.usageListM;
			}
		} else {
			appSummaryList1 = domesticData.usageListN;
			appSummaryList2 = overseasData.usageListN;
		}
		return ReportUIDataContainer.mergeAppSummariesWithIcon(appSummaryList1, appSummaryList2);
	}

	/**
	 * Start slot of a period's day window: 0 for period 1 (30 days), 16 for period 2 (14 days),
	 * 23 for every other period (7 days), as in the per-day getters above.
	 */
	private static int dayWindowStart(int period) {
		// Any value other than 1 or 2, including 0 or a negative number, falls to 23.
		return period == 1 ? 0 : (period == 2 ? 16 : 23);
	}

	/** Per-day apps found risky by any scan. */
	public final synchronized int[] getAppScanRiskCounts(int period) {
		// Uses the shared window helper, so each period maps to the same slots as in the
		// hand-written getters above.
		return ReportUIDataContainer.sumIntRange(dayWindowStart(period), 30, domesticData.appScanRiskByDay, overseasData.appScanRiskByDay);
	}

	/** Per-day messages the fraud SMS check called spam. */
	public final synchronized int[] getSymeNixRiskCounts(int period) {
		return ReportUIDataContainer.sumIntRange(dayWindowStart(period), 30, domesticData.fmaRiskByDay, overseasData.fmaRiskByDay);
	}

	/** Per-day risks found while pay guard ran. */
	public final synchronized int[] getEvriVoRiskCounts(int period) {
		return ReportUIDataContainer.sumIntRange(dayWindowStart(period), 30, domesticData.evriVoRiskByDay, overseasData.evriVoRiskByDay);
	}

	/** Start of a period in each container: all 30 days for 1, the last 14 for 2, else the last 7. */
	private static long periodStart(ReportUIDataContainer container, int period) {
		// Period 1 uses rangeStart29d, so callers keep a record only if it was created at or after
		// that bound. getNotificationRiskList instead drops the lower bound entirely for period 1.
		return period == 1 ? container.rangeStart29d : (period == 2 ? container.rangeStart13d : container.rangeStart6d);
	}

	/**
	 * Pay guard apps of the period (same list choice as getMergedUsageListL), each with the risks
	 * found while it was guarded, newest first.
	 */
	public final synchronized ArrayList getEvriVoItems(int period) {
		// For each merged app, scans evriVoRiskEvents of both containers and keeps events created
		// at or after that container's period start whose package equals the app key. A null
		// package compares as an empty string, so it matches only an empty key. The events list is
		// rebuilt per app, so the work grows with the number of apps times the number of events.
		ArrayList result = new ArrayList();
		for (Object o : getMergedUsageListL(period)) {
			report.model.ReportCount app = (report.model.ReportCount) o;
			ArrayList events = new ArrayList();
			// Overseas is read before domestic, which fixes the order of each app's events.
			ReportUIDataContainer[] containers = {overseasData, domesticData};
			for (ReportUIDataContainer container : containers) {
				long from = periodStart(container, period);
				for (Object e : container.evriVoRiskEvents) {
					app.cache.entry.HistoryEntry entry = (app.cache.entry.HistoryEntry) e;
					if (entry.dateCreated >= from && app.key.equals(entry.pkg == null ? "" : entry.pkg)) {
						events.add(new entity.ScanEventItem(entry.dateCreated, entry.url));
					}
				}
			}
			// Falls back to the key when the label is null or empty.
			String title = android.text.TextUtils.isEmpty(app.label) ? app.key : app.label;
			result.add(new entity.ScanResultItem(app.icon, title, app.count, events));
		}
		return result;
	}

	/**
	 * Wi-Fi networks checked in the period (same list choice as getMergedWifiRecords), each with
	 * its risk count, check count and risks, newest first.
	 */
	public final synchronized ArrayList getWifiRecords(int period) {
		// For each merged network, keeps risk events from overseas and then domestic that fall
		// within the container's period start and whose url equals the network key. A null url
		// compares as empty.
		ArrayList result = new ArrayList();
		for (Object o : getMergedWifiRecords(period)) {
			report.model.ReportCount network = (report.model.ReportCount) o;
			ArrayList risks = new ArrayList();
			ReportUIDataContainer[] containers = {overseasData, domesticData};
			for (ReportUIDataContainer container : containers) {
				long from = periodStart(container, period);
				for (Object e : container.wifiRiskEvents) {
					app.cache.entry.HistoryEntry entry = (app.cache.entry.HistoryEntry) e;
					if (entry.dateCreated >= from && network.key.equals(entry.url == null ? "" : entry.url)) {
						// The three flags test the category against the weak-password,
						// not-encrypted and MITM constants, so a category matching none of them
						// yields an event with all three flags false.
						risks.add(new entity.WifiRiskEvent(entry.dateCreated,
								entry.category == ReportUIDataContainer.WIFI_RISK_WEAK_PASSWORD,
								entry.category == ReportUIDataContainer.WIFI_RISK_NOT_ENCRYPTED,
								entry.category == ReportUIDataContainer.WIFI_RISK_MITM));
					}
				}
			}
			// The group title is the network label, and riskCount and count are taken straight
			// from the merged record.
			result.add(new entity.WifiRiskGroup(network.label, network.riskCount, network.count, risks));
		}
		return result;
	}

	/** Per-day risky notifications. */
	public final synchronized int[] getNotificationRiskCounts(int period) {
		return ReportUIDataContainer.sumIntRange(dayWindowStart(period), 30, domesticData.notificationRiskByDay, overseasData.notificationRiskByDay);
	}

	/**
	 * Risky notification links of the period (app.model.RiskItem), newest first: today's (overseas) before the earlier days'
	 * (domestic), each list already newest first. Period 1 keeps all, 2 the last 14 days, others 7.
	 */
	public final synchronized ArrayList getNotificationRiskList(int period) {
		ArrayList list = new ArrayList();
		ReportUIDataContainer[] containers = {overseasData, domesticData};
		for (ReportUIDataContainer container : containers) {
			// Period 1 uses Long.MIN_VALUE, so no record is excluded, not even one older than
			// rangeStart29d. Other periods use each container's own 13-day or 6-day start.
			long from = period == 1 ? Long.MIN_VALUE : (period == 2 ? container.rangeStart13d : container.rangeStart6d);
			for (Object o : container.notificationRiskList) {
				app.fraud.NotiScanRecord record = (app.fraud.NotiScanRecord) o;
				if (record.dateCreated >= from) {
					list.add(new app.model.RiskItem(record.dateCreated, record.url, record.category, record.level));
				}
			}
		}
		return list;
	}

	/**
	 * Apps the user has put under web threat protection (the shared item list, the same list the
	 * detail adapter checks its cards against); the report screens add to it what the user accepts.
	 */
	public final synchronized ArrayList getInstalledApps() {
		// Same content as getItemList, returned as a separate copy.
		return new ArrayList((Collection) ReportDataStore.itemList);
	}

	/** Installed apps that handle the given intent, by package. */
	private static ArrayList packagesHandling(android.content.Intent intent) {
		// Returns an empty list while the app context is unset. A package can offer several
		// matching activities, so each package is added once, in the order the PackageManager
		// returns them. With flags 0 the query is not restricted to activities in the default
		// category.
		ArrayList list = new ArrayList();
		android.content.Context context = AppGlobals.appContext;
		if (context == null) {
			return list;
		}
		for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
			String pkg = info.activityInfo.packageName;
			if (!list.contains(pkg)) {
				list.add(pkg);
			}
		}
		return list;
	}

	/** Apps that open web pages. */
	public final synchronized ArrayList getBrowserPkgs() {
		// An empty http URI together with CATEGORY_BROWSABLE matches activities that accept web
		// links.
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("http://"));
		intent.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
		return packagesHandling(intent);
	}

	/** Apps that send mail. */
	public final synchronized ArrayList getEmailPkgs() {
		// ACTION_SENDTO with a mailto: URI matches apps that can compose mail to an address.
		return packagesHandling(new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")));
	}

	/** Installed apps that declare themselves social apps. */
	public final synchronized ArrayList getSocialPkgs() {
		// Unlike packagesHandling, this checks the declared category of every installed
		// application, so apps that declare no category are left out.
		ArrayList list = new ArrayList();
		android.content.Context context = AppGlobals.appContext;
		if (context == null) {
			return list;
		}
		for (android.content.pm.ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
			if (info.category == android.content.pm.ApplicationInfo.CATEGORY_SOCIAL) {
				list.add(info.packageName);
			}
		}
		return list;
	}

	/** The apps web threat protection watches: browsers, email and social apps. */
	public final synchronized ArrayList getProtectedApps() {
		// getBrowserPkgs returns a fresh list, so adding to it here changes nothing shared. The
		// order is browsers, then email, then social apps, with each package appearing once.
		ArrayList list = getBrowserPkgs();
		for (Object o : getEmailPkgs()) {
			if (!list.contains(o)) {
				list.add(o);
			}
		}
		for (Object o : getSocialPkgs()) {
			if (!list.contains(o)) {
				list.add(o);
			}
		}
		return list;
	}

	/** Apps with web threat records in the last 30 days that are neither browsers, email nor social apps. */
	public final synchronized ArrayList getOtherPkgs() {
		// Reads the keys of monthAppCounts in both containers, domestic first. It skips the empty
		// key, anything returned by getProtectedApps, and keys already added, so a package counted
		// in both containers appears once. The protected list is queried fresh, so the current
		// installed set decides which category an app falls into.
		ArrayList protectedApps = getProtectedApps();
		ArrayList list = new ArrayList();
		ReportUIDataContainer[] containers = {domesticData, overseasData};
		for (ReportUIDataContainer container : containers) {
			for (Object pkg : container.monthAppCounts.keySet()) {
				if (!"".equals(pkg) && !protectedApps.contains(pkg) && !list.contains(pkg)) {
					list.add(pkg);
				}
			}
		}
		return list;
	}

	/**
	 * Blocked pages of the period per app (package to a newest-first list of model.ReportRiskItem),
	 * from the 30-day web threat records of both containers.
	 */
	public final synchronized HashMap getAppRecordMap(int period) {
		// Walks wtpRecordListA of both containers and drops entries with a level of 0 or below or
		// created before the container's period start. A null package becomes the empty key, so
		// all such entries share one list.
		HashMap map = new HashMap();
		ReportUIDataContainer[] containers = {domesticData, overseasData};
		for (ReportUIDataContainer container : containers) {
			long from = periodStart(container, period);
			for (Object o : container.wtpRecordListA) {
				app.cache.entry.HistoryEntry e = (app.cache.entry.HistoryEntry) o;
				if (e.level <= 0 || e.dateCreated < from) {
					continue;
				}
				String pkg = e.pkg == null ? "" : e.pkg;
				ArrayList records = (ArrayList) map.get(pkg);
				if (records == null) {
					records = new ArrayList();
					map.put(pkg, records);
				}
				// the words of the web guard's history row: a block-list hit, or the page's category
				String description = e.type == 2 || e.type == 3 ? AppGlobals.appContext.getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.on_black_list) : app.icon.AppUtils.getBlockTypeName(e.category, AppGlobals.appContext);
				records.add(new model.ReportRiskItem(e.dateCreated, e.url, description));
			}
		}
		// Collections.sort uses the natural order of model.ReportRiskItem, so that class must
		// implement Comparable. The map's own key order is undefined.
		for (Object records : map.values()) {
			java.util.Collections.sort((ArrayList) records);
		}
		return map;
	}

	/** Per-day sum over the given apps of one of the containers' per-app day maps. */
	private int[] sumAppDays(int period, List pkgs, boolean risks) {
		// Output slot 0 corresponds to day slot start. For period 2, start is 16 and the array has
		// 14 elements, with result[0] summing days[16] of every listed package across both
		// containers. Packages without an entry are skipped, and a package present in both
		// containers adds both values. Each days array needs at least 30 slots.
		int start = dayWindowStart(period);
		int[] result = new int[30 - start];
		ReportUIDataContainer[] containers = {domesticData, overseasData};
		for (ReportUIDataContainer container : containers) {
			HashMap map = risks ? container.wtpAppRiskDayCounts : container.wtpAppDayCounts;
			for (Object pkg : pkgs) {
				int[] days = (int[]) map.get(pkg);
				if (days == null) {
					continue;
				}
				for (int i = start; i < 30; i++) {
					result[i - start] += days[i];
				}
			}
		}
		return result;
	}

	/** Cards of the given apps that have blocked pages in the period, most pages first. */
	private ArrayList buildCards(int period, List pkgs) {
		// Only packages with at least one kept record in getAppRecordMap get a card. The card
		// count adds monthAppCounts, twoWeekAppCounts or weekAppCounts (for periods 1, 2 or any
		// other) from both containers, counting a missing entry as 0; for example, 4 domestic and
		// 3 overseas give 7.
		HashMap records = getAppRecordMap(period);
		ArrayList installed = getInstalledApps();
		ArrayList cards = new ArrayList();
		for (Object o : pkgs) {
			String pkg = (String) o;
			ArrayList risks = (ArrayList) records.get(pkg);
			if (risks == null) {
				continue;
			}
			int count = 0;
			ReportUIDataContainer[] containers = {domesticData, overseasData};
			for (ReportUIDataContainer container : containers) {
				HashMap counts = period == 1 ? container.monthAppCounts : (period == 2 ? container.twoWeekAppCounts : container.weekAppCounts);
				Integer value = (Integer) counts.get(pkg);
				count += value == null ? 0 : value;
			}
			cards.add(new model.ReportCard(app.core2.AppUtils2.getAppIcon(pkg), app.core2.AppUtils2.getAppName(pkg), pkg, count, risks, installed));
		}
		// Compares b to a so that larger defaultCount comes first. Collections.sort is stable, so
		// equal counts keep the order of pkgs.
		java.util.Collections.sort(cards, new java.util.Comparator() {
			@Override
			public int compare(Object a, Object b) {
				return Integer.compare(((model.ReportCard) b).defaultCount, ((model.ReportCard) a).defaultCount);
			}
		});
		return cards;
	}

	/**
	 * Each category getter queries its package list anew on every call, so daily, highlight and
	 * card results can differ if apps change between calls. false reads wtpAppDayCounts, and true
	 * (in the highlight getters) reads wtpAppRiskDayCounts.
	 */
	public final synchronized int[] getBrowserDailyCounts(int period) {
		return sumAppDays(period, getBrowserPkgs(), false);
	}

	public final synchronized int[] getBrowserHighlightCounts(int period) {
		return sumAppDays(period, getBrowserPkgs(), true);
	}

	/**
	 * Rebuilds the whole getAppRecordMap on every call, including for each other category's cards.
	 */
	public final synchronized ArrayList getBrowserCards(int period) {
		return buildCards(period, getBrowserPkgs());
	}

	public final synchronized int[] getEmailDailyCounts(int period) {
		return sumAppDays(period, getEmailPkgs(), false);
	}

	public final synchronized int[] getEmailHighlightCounts(int period) {
		return sumAppDays(period, getEmailPkgs(), true);
	}

	public final synchronized ArrayList getEmailCards(int period) {
		return buildCards(period, getEmailPkgs());
	}

	public final synchronized int[] getSocialDailyCounts(int period) {
		return sumAppDays(period, getSocialPkgs(), false);
	}

	public final synchronized int[] getSocialHighlightCounts(int period) {
		return sumAppDays(period, getSocialPkgs(), true);
	}

	public final synchronized ArrayList getSocialCards(int period) {
		return buildCards(period, getSocialPkgs());
	}

	/**
	 * Other apps come from recorded package keys, not the PackageManager, so only apps with 30-day
	 * records can appear.
	 */
	public final synchronized int[] getOtherDailyCounts(int period) {
		return sumAppDays(period, getOtherPkgs(), false);
	}

	public final synchronized int[] getOtherHighlightCounts(int period) {
		return sumAppDays(period, getOtherPkgs(), true);
	}

	public final synchronized ArrayList getOtherCards(int period) {
		return buildCards(period, getOtherPkgs());
	}

	/** Risks found over the whole 30 days by all features, for the monthly report notification. */
	public final synchronized int getRiskCount() {
		// Sums every slot of getWeeklyRiskTotals(1), which is the combined weeklyAppTotal over
		// slots 0 to 10.
		int total = 0;
		for (int count : getWeeklyRiskTotals(1)) {
			total += count;
		}
		return total;
	}
}
