/*
 * Keeps, per social site, an ordered cache of the fragments shown in one shared container, tracks
 * which one is in front and mirrors changes on the fragment back stack. siteType 0 selects the
 * first cache and 1 the second; any other value makes each public method do nothing or return
 * false or null. addFragment and removeFragment commit a back-stack transaction when given a
 * manager, then update the cache and the in-front flags. backToLogin pops the back stack and trims
 * the cache, and onBackPressed forwards the press to the fragment flagged as in front. All state
 * lives in static maps shared by every caller.
 */
package com.pelsavio.socialprivacyscanner.manager;

import androidx.fragment.app.FragmentManager;

import com.pelsavio.socialprivacyscanner.constants.PrivacyScannerUIConstants;
import com.pelsavio.socialprivacyscanner.view.BaseFragment;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FragmentCacheHelper {

    public static final FragmentCacheHelper INSTANCE = new FragmentCacheHelper();

    /**
     * Lists both site caches so clear can empty them together. Each cache is keyed by fragment
     * key, which also indexes FRAGMENT_TAGS; LinkedHashMap keeps insertion order, and re-putting
     * an existing key keeps its original position.
     */
    private final static ArrayList<LinkedHashMap<Integer, BaseFragment>> mFragmentCache = new ArrayList<>();

    // Facebook
    private final static LinkedHashMap<Integer, BaseFragment> mFacebookCache = new LinkedHashMap<>();

    // Twitter
    private final static LinkedHashMap<Integer, BaseFragment> mTwitterCache = new LinkedHashMap<>();

    static {
        mFragmentCache.add(mFacebookCache);
        mFragmentCache.add(mTwitterCache);
    }

    /**
     * Clears the in-front flag on every cached fragment, then sets it on the last one in insertion
     * order, so after trimming the newest surviving fragment is in front; an empty map changes
     * nothing.
     */
    private static void changeStateBackToLogin(LinkedHashMap<Integer, BaseFragment> hashMap) {
        Set<Map.Entry<Integer, BaseFragment>> entries = hashMap.entrySet();
        BaseFragment baseFragment = null;
        for (Map.Entry<Integer, BaseFragment> entry : entries) {
            baseFragment = entry.getValue();
            baseFragment.setInFront(false);
        }
        if (baseFragment != null) baseFragment.setInFront(true);
    }

    /**
     * Clears the flag on every cached fragment so the one about to be added can be the only one in
     * front.
     */
    private static void changeStateByAdd(LinkedHashMap<Integer, BaseFragment> hashMap) {
        Set<Map.Entry<Integer, BaseFragment>> entries = hashMap.entrySet();
        for (Map.Entry<Integer, BaseFragment> entry : entries) {
            BaseFragment baseFragment = entry.getValue();
            baseFragment.setInFront(false);
        }
    }

    /**
     * Only removing the front fragment moves the flag: the last remaining entry in insertion order
     * becomes front, and if none remain, no fragment is flagged.
     */
    private static void changeStateByRemove(LinkedHashMap<Integer, BaseFragment> hashMap, BaseFragment fragment) {
        if (!fragment.getInFront()) {
            return;
        }
        Set<Map.Entry<Integer, BaseFragment>> entries = hashMap.entrySet();
        BaseFragment baseFragment = null;
        for (Map.Entry<Integer, BaseFragment> entry : entries) {
            baseFragment = entry.getValue();
        }
        if (baseFragment != null) baseFragment.setInFront(true);
    }

    /**
     * According to current fragment to process back action
     */
    private static boolean processBackAction(HashMap<Integer, BaseFragment> fragmentHashMapCache) {
        // Scans in insertion order and hands the press to the first fragment flagged in front,
        // returning its answer; with none flagged the press is reported as unhandled.
        Set<Map.Entry<Integer, BaseFragment>> entrySet = fragmentHashMapCache.entrySet();
        Iterator iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Object value = iterator.next();
            Map.Entry baseFragmentEntry = (Map.Entry) value;
            BaseFragment baseFragment = (BaseFragment) baseFragmentEntry.getValue();
            if (baseFragment.getInFront()) {
                return baseFragment.onBackPressed();
            }
        }
        return false;
    }


    /**
     * Drops every entry whose key is greater than frontIndex, removing through the iterator
     * because removing from the map inside the loop would throw ConcurrentModificationException;
     * with keys 0, 2, 5 and frontIndex 4, only 5 goes.
     */
    private static void removeElements(HashMap<Integer, BaseFragment> fragmentCacheMap, int frontIndex) {
        Set<Map.Entry<Integer, BaseFragment>> entrySet = fragmentCacheMap.entrySet();
        Iterator iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Object value = iterator.next();
            Map.Entry hashNapEntry = (Map.Entry) value;
            int index = (int) hashNapEntry.getKey();
            if (index > frontIndex) {
                iterator.remove();
            }
        }
    }

    /**
     * Empties both caches without touching the back stack or the fragments' flags.
     */
    public static void clear() {
        for (LinkedHashMap<Integer, BaseFragment> fragmentLinkedHashMap : mFragmentCache) {
            fragmentLinkedHashMap.clear();
        }
    }

    /**
     * False for any siteType other than 0 or 1.
     */
    public static boolean containFragment(int siteType, int baseFragmentKey) {
        switch (siteType) {
            case 0:
                return mFacebookCache.containsKey(baseFragmentKey);
            case 1:
                return mTwitterCache.containsKey(baseFragmentKey);
        }

        return false;
    }

    /**
     * With a manager, adds the fragment to the R.id.fl_shell container and records a back-stack
     * entry named FRAGMENT_TAGS[baseFragmentKey], so the key must be a valid index there; without
     * a manager only the cache changes.
     */
    public static void addFragment(FragmentManager manager, BaseFragment baseFragment, int siteType, int baseFragmentKey) {
        LinkedHashMap<Integer, BaseFragment> map = null;
        switch (siteType) {
            case 0:

                if (manager != null) {
                    androidx.fragment.app.FragmentTransactionBuilder transaction = new androidx.fragment.app.FragmentTransactionBuilder(manager);
                    transaction.doAddOp(R.id.fl_shell, baseFragment, null, 1);
                    transaction.addToBackStack(PrivacyScannerUIConstants.FRAGMENT_TAGS[baseFragmentKey]);
                    transaction.commit();
                }

                map = mFacebookCache;
                break;
            case 1:

                if (manager != null) {
                    androidx.fragment.app.FragmentTransactionBuilder transaction = new androidx.fragment.app.FragmentTransactionBuilder(manager);
                    transaction.doAddOp(R.id.fl_shell, baseFragment, null, 1);
                    transaction.addToBackStack(PrivacyScannerUIConstants.FRAGMENT_TAGS[baseFragmentKey]);
                    transaction.commit();
                }

                map = mTwitterCache;
                break;
        }
        if (map == null) {
            return;
        }
        // Clearing the old flags before setting the new one leaves only this fragment flagged; it
        // is put last, where the helpers look for the newest entry, unless its key was already
        // cached and keeps its earlier position.
        changeStateByAdd(map);
        baseFragment.setInFront(true);
        map.put(baseFragmentKey, baseFragment);
    }

    public static void removeFragment(FragmentManager manager, BaseFragment baseFragment, int siteType, int baseFragmentKey) {
        LinkedHashMap<Integer, BaseFragment> map = null;
        switch (siteType) {
            case 0:

                if (manager != null) {
                    androidx.fragment.app.FragmentTransactionBuilder transaction = new androidx.fragment.app.FragmentTransactionBuilder(manager);
                    transaction.remove(baseFragment);
                    transaction.addToBackStack(PrivacyScannerUIConstants.FRAGMENT_TAGS[baseFragmentKey]);
                    transaction.commit();
                }

                map = mFacebookCache;
                break;
            case 1:

                if (manager != null) {
                    androidx.fragment.app.FragmentTransactionBuilder transaction = new androidx.fragment.app.FragmentTransactionBuilder(manager);
                    transaction.remove(baseFragment);
                    transaction.addToBackStack(PrivacyScannerUIConstants.FRAGMENT_TAGS[baseFragmentKey]);
                    transaction.commit();
                }

                map = mTwitterCache;
                break;
        }
        if (map == null) {
            return;
        }
        // The entry leaves the map before changeStateByRemove runs, so the removed fragment cannot
        // be chosen as the new front; its own flag is left as it was.
        map.remove(baseFragmentKey);
        changeStateByRemove(map, baseFragment);
    }

    /**
     * Returns null for an unknown siteType or a key that is not cached.
     */
    public static BaseFragment getFragmentByType(int siteType, int baseFragmentKey) {
        BaseFragment baseFragment = null;
        LinkedHashMap<Integer, BaseFragment> fragmentHashMapCache = null;
        switch (siteType) {
            case 0:

                fragmentHashMapCache = mFacebookCache;
                break;
            case 1:

                fragmentHashMapCache = mTwitterCache;
                break;
        }
        if (fragmentHashMapCache == null) {
            return baseFragment;
        }
        return fragmentHashMapCache.get(baseFragmentKey);
    }

    public static void backToLogin(FragmentManager manager, int siteType, int baseFragmentKey) {
        if (manager != null) {
            // Flag 0 pops back to, but not including, the entry named
            // FRAGMENT_TAGS[baseFragmentKey], leaving that entry on the stack.
            manager.popBackStack(PrivacyScannerUIConstants.FRAGMENT_TAGS[baseFragmentKey], 0);
        }

        LinkedHashMap<Integer, BaseFragment> map = null;
        switch (siteType) {
            case 0:

                // The cache is trimmed by a fixed key threshold per site, 0 for the first and 4
                // for the second, independent of baseFragmentKey; keys 0, 1, 3 in the first cache
                // leave only 0.
                removeElements(mFacebookCache, 0);
                map = mFacebookCache;
                break;
            case 1:

                removeElements(mTwitterCache, 4);
                map = mTwitterCache;
                break;
        }
        if (map == null) {
            return;
        }
        // Re-flags the newest surviving entry as front.
        changeStateBackToLogin(map);
    }

    /**
     * Returns false when siteType is unknown or no cached fragment is in front, otherwise that
     * fragment's own onBackPressed result.
     */
    public static boolean onBackPressed(int siteType) {
        LinkedHashMap<Integer, BaseFragment> map = null;
        switch (siteType) {
            case 0:

                map = mFacebookCache;
                break;
            case 1:

                map = mTwitterCache;
                break;
        }
        if (map == null) {
            return false;
        }
        return processBackAction(map);
    }


    /**
     * Private so INSTANCE stays the only instance.
     */
    private FragmentCacheHelper() {
    }

}
