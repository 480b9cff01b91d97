/*
 * Arrays of attribute ids. When one of them is passed to obtainStyledAttributes, the value for
 * each attribute comes back at the index of its id in the array. The first two arrays refer to
 * generated R attributes, and the rest hold literal numbers.
 */
package app.main;

public abstract class StyleableIds {
    /** NestedScrollLinearLayout: 0 sticky bar, 1 pager, 2 header (ids in ascending order). */
    public static final int[] NestedScrollLinearLayout = {
            com.pelsavio.tmmssuite.oemnttw.jp.R.attr.nsStickyView,
            com.pelsavio.tmmssuite.oemnttw.jp.R.attr.nsTabPager,
            com.pelsavio.tmmssuite.oemnttw.jp.R.attr.nsTopHeader};

    /** MaskAnimationLayer: 0 duration, 1 offsetY, 2 scale, 3 height, 4 offsetX ratios, 5 mask, 6 width ratio. */
    public static final int[] MaskAnimationLayer = {
            com.pelsavio.tmmssuite.oemnttw.jp.R.attr.mal_a_duration,
            com.pelsavio.tmmssuite.oemnttw.jp.R.attr.mal_b_offsetYRatio,
            com.pelsavio.tmmssuite.oemnttw.jp.R.attr.mal_c_scale,
            com.pelsavio.tmmssuite.oemnttw.jp.R.attr.mal_d_heightRatio,
            com.pelsavio.tmmssuite.oemnttw.jp.R.attr.mal_e_offsetXRatio,
            com.pelsavio.tmmssuite.oemnttw.jp.R.attr.mal_f_mask,
            com.pelsavio.tmmssuite.oemnttw.jp.R.attr.mal_g_widthRatio};

    /**
     * Unlike the two arrays above, these are literal numbers, so they do not change when generated
     * R values do.
     */
    public static final int[] attrs1 = { 2130968649 };

    public static final int[] attrs2 = {
            2130968576, 2130968577,
            2130968578, 2130968976, 2130969260
    };

    public static final int[] attrs3 = { 2130969265, 2130969274 };

    /**
     * Seven entries, so readers of this array use indices 0 through 6.
     */
    public static final int[] attrs4 = {
            2130969015, 2130969226, 2130969227,
            2130969228, 2130969229, 2130969230,
            2130969231
    };

    public static final int[] attrs5 = { 2130969067, 2130969346, 2130969642 };

    public static final int[] attrs6 = { 2130969495, 2130969519, 2130969520, 2130969521 };

    public static final int[] attrs7 = { 2130969269, 2130969278 };
}
