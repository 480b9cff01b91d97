package app.callblock.listeners;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Names of the website filter categories (parental controls) and of their groups, as string ids.
 * NAMES is indexed by category id (0-82); only the ids of app.urlpattern.IconConstants' lists and
 * groups have a name, the others hold 0.
 */
public final class WebCategoryNames {
    public static final int[] NAMES = new int[83];

    static {
        NAMES[1] = R.string.website_filter_category_1;
        NAMES[3] = R.string.website_filter_category_3;
        NAMES[4] = R.string.website_filter_category_4;
        NAMES[5] = R.string.website_filter_category_5;
        NAMES[6] = R.string.website_filter_category_6;
        NAMES[8] = R.string.website_filter_category_8;
        NAMES[9] = R.string.website_filter_category_9;
        NAMES[10] = R.string.website_filter_category_10;
        NAMES[11] = R.string.website_filter_category_11;
        NAMES[14] = R.string.website_filter_category_14;
        NAMES[15] = R.string.website_filter_category_15;
        NAMES[16] = R.string.website_filter_category_16;
        NAMES[22] = R.string.website_filter_category_22;
        NAMES[25] = R.string.website_filter_category_25;
        NAMES[26] = R.string.website_filter_category_26;
        NAMES[33] = R.string.website_filter_category_33;
        NAMES[35] = R.string.website_filter_category_35;
        NAMES[39] = R.string.website_filter_category_39;
        NAMES[42] = R.string.website_filter_category_42;
        NAMES[43] = R.string.website_filter_category_43;
        NAMES[47] = R.string.website_filter_category_47;
        NAMES[50] = R.string.website_filter_category_50;
        NAMES[51] = R.string.website_filter_category_51;
        NAMES[52] = R.string.website_filter_category_52;
        NAMES[53] = R.string.website_filter_category_53;
        NAMES[55] = R.string.website_filter_category_55;
        NAMES[56] = R.string.website_filter_category_56;
        NAMES[57] = R.string.website_filter_category_57;
        NAMES[58] = R.string.website_filter_category_58;
        NAMES[59] = R.string.website_filter_category_59;
        NAMES[63] = R.string.website_filter_category_63;
        NAMES[69] = R.string.website_filter_category_69;
        NAMES[70] = R.string.website_filter_category_70;
        NAMES[71] = R.string.website_filter_category_71;
        NAMES[73] = R.string.website_filter_category_73;
        NAMES[76] = R.string.website_filter_category_76;
        NAMES[82] = R.string.website_filter_category_82;
    }

    private WebCategoryNames() {
    }

    /** The title of a category group: 1, 2 and 3 are the groups of IconConstants.getIdArray, anything else the default group. */
    public static int getGroupTitleRes(Integer group) {
        int g = group == null ? 0 : group.intValue();
        switch (g) {
            case 1:
                return R.string.website_filter_category_group_1;
            case 2:
                return R.string.website_filter_category_group_2;
            case 3:
                return R.string.website_filter_category_group_3;
            default:
                return R.string.website_filter_category_group_0;
        }
    }
}
