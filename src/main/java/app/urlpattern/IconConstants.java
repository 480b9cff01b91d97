/*
 * Fixed integer id tables that callers combine by index. getIdList asks ParentalControlPrefs to
 * load custom categories and then picks one of three fixed category lists or the growable
 * selectedIds. getIdArray picks one of four group arrays. intersectIds filters a group array
 * against a category list and keeps the group's order.
 */
package app.urlpattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.parentalcontrol.ParentalControlPrefs;

public abstract class IconConstants
{

    public static final int iconSizes[] = {
        50, 65, 80
    };
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List categoryOne = Arrays.asList(new Integer[] {
        Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(6), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(11), Integer.valueOf(25), Integer.valueOf(26), Integer.valueOf(14), Integer.valueOf(39), 
        Integer.valueOf(73), Integer.valueOf(76), Integer.valueOf(82)
    });
    public static final List categoryTwo = Arrays.asList(new Integer[] {
        Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(11), Integer.valueOf(14), Integer.valueOf(15), 
        Integer.valueOf(16), Integer.valueOf(22), Integer.valueOf(25), Integer.valueOf(26), Integer.valueOf(35), Integer.valueOf(39), Integer.valueOf(47), Integer.valueOf(59), Integer.valueOf(63), Integer.valueOf(73), 
        Integer.valueOf(76), Integer.valueOf(82)
    });
    public static final List categoryThree = Arrays.asList(new Integer[] {
        Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10), Integer.valueOf(11), Integer.valueOf(14), 
        Integer.valueOf(15), Integer.valueOf(16), Integer.valueOf(22), Integer.valueOf(25), Integer.valueOf(26), Integer.valueOf(33), Integer.valueOf(35), Integer.valueOf(39), Integer.valueOf(42), Integer.valueOf(47), 
        Integer.valueOf(43), Integer.valueOf(50), Integer.valueOf(51), Integer.valueOf(52), Integer.valueOf(53), Integer.valueOf(55), Integer.valueOf(56), Integer.valueOf(57), Integer.valueOf(58), Integer.valueOf(59), 
        Integer.valueOf(63), Integer.valueOf(69), Integer.valueOf(70), Integer.valueOf(71), Integer.valueOf(73), Integer.valueOf(76), Integer.valueOf(82)
    });
    /**
     * The only growable list here. It starts empty, and getIdList returns it for any index other
     * than 0, 1 or 2, negatives included.
     */
    public static final ArrayList selectedIds = new ArrayList();
    /**
     * Returned for index 0 or below and for any index above 3.
     */
    public static final Integer defaultIds[] = {
        Integer.valueOf(1), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(3), Integer.valueOf(4)
    };
    public static final Integer idsGroupOne[] = {
        Integer.valueOf(42), Integer.valueOf(51), Integer.valueOf(82), Integer.valueOf(52), Integer.valueOf(39), Integer.valueOf(53), Integer.valueOf(57), Integer.valueOf(43), Integer.valueOf(47), Integer.valueOf(55), 
        Integer.valueOf(73), Integer.valueOf(70), Integer.valueOf(56), Integer.valueOf(71), Integer.valueOf(69), Integer.valueOf(50), Integer.valueOf(76)
    };
    public static final Integer idsGroupTwo[] = {
        Integer.valueOf(16), Integer.valueOf(22), Integer.valueOf(63), Integer.valueOf(9), Integer.valueOf(25), Integer.valueOf(26), Integer.valueOf(35), Integer.valueOf(10), Integer.valueOf(14), Integer.valueOf(15)
    };
    public static final Integer idsGroupThree[] = {
        Integer.valueOf(8), Integer.valueOf(59), Integer.valueOf(11), Integer.valueOf(33), Integer.valueOf(58)
    };

    public static List getIdList(int i)
    {
        // Runs on every call, before the list is chosen, whatever the index.
        ParentalControlPrefs.loadCustomCategories();
        // 0 gives categoryOne, 1 gives categoryTwo, 2 gives categoryThree, and anything else gives
        // selectedIds. The shared list itself is returned, not a copy.
        return i == 0 ? categoryOne : 1 != i ? 2 == i ? categoryThree : selectedIds : categoryTwo;
    }

    public static Integer[] getIdArray(int i)
    {
        // For example, -1 and 4 both fall back to defaultIds.
        return i <= 0 ? defaultIds : 1 == i ? idsGroupOne : 2 == i ? idsGroupTwo : 3 == i ? idsGroupThree : defaultIds;
    }

    // Ids of group j, in group order, that are also in category list i.
    public static ArrayList intersectIds(int i, int j)
    {
        ArrayList arraylist = new ArrayList();
        List list = getIdList(i);
        for (Integer integer : getIdArray(j))
        {
            // contains compares Integers by equals. For example, intersectIds(0, 3) keeps 8 and 11
            // from {8, 59, 11, 33, 58} because categoryOne lacks 59, 33 and 58. With i = 3 the
            // result depends on what selectedIds holds.
            if (list.contains(integer))
            {
                arraylist.add(integer);
            }
        }

        return arraylist;
    }

}
