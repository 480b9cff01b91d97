package com.pelsavio.landedor_sdk;

/**
 * Every field in this file is a static final int with a constant value, so javac copies the number
 * straight into any class that reads it and leaves no reference to this class behind. If a value
 * here changes, every class that uses it must be recompiled too. A class built against the old
 * number keeps it, with no error at compile time or at run time. Because the values are
 * compile-time constants, they can also serve as switch case labels and annotation arguments. A
 * plain static field could not.
 */
public final class R2 {

    /**
     * This group is numbered from 1 to 32, one per name, in alphabetical order. The next group
     * carries on from 33, so no two names in this file share a number. Keep the numbers unique
     * across all groups. A shared number would make two entries impossible to tell apart wherever
     * one int is compared or switched on.
     */
    public static final class anim {
        public static final int abc_fade_in = 1;
        public static final int abc_fade_out = 2;
        public static final int abc_grow_fade_in_from_bottom = 3;
        public static final int abc_popup_enter = 4;
        public static final int abc_popup_exit = 5;
        public static final int abc_shrink_fade_out_from_bottom = 6;
        public static final int abc_slide_in_bottom = 7;
        public static final int abc_slide_in_top = 8;
        public static final int abc_slide_out_bottom = 9;
        public static final int abc_slide_out_top = 10;
        public static final int abc_tooltip_enter = 11;
        public static final int abc_tooltip_exit = 12;
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 13;
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 14;
        public static final int btn_checkbox_to_checked_icon_null_animation = 15;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 16;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 17;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 18;
        public static final int btn_radio_to_off_mtrl_dot_group_animation = 19;
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 20;
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 21;
        public static final int btn_radio_to_on_mtrl_dot_group_animation = 22;
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 23;
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 24;
        public static final int design_bottom_sheet_slide_in = 25;
        public static final int design_bottom_sheet_slide_out = 26;
        public static final int design_snackbar_in = 27;
        public static final int design_snackbar_out = 28;
        public static final int fragment_fast_out_extra_slow_in = 29;
        public static final int mtrl_bottom_sheet_slide_in = 30;
        public static final int mtrl_bottom_sheet_slide_out = 31;
        public static final int mtrl_card_lowers_interpolator = 32;
    }

    /**
     * This group carries straight on from the anim group, 33 to 35. Adding an entry to anim
     * without renumbering this group would reuse 33 and collide with exo_playback_speeds.
     */
    public static final class array {
        public static final int exo_playback_speeds = 33;
        public static final int exo_speed_multiplied_by_100 = 34;
        public static final int start_questions = 35;
    }

    /**
     * Numbering runs from 719 to 998 in the same alphabetical order as the names, with each value
     * one more than the last. Adding or removing a name in the middle would change the number of
     * every name after it. Any caller compiled earlier would then silently refer to a different
     * attribute.
     */
    public static final class attr {
        /**
         * This group starts at 719 rather than right after the 35 that ends the array group. The
         * numbers between those two are taken by no name in this file. A new entry placed there
         * would not clash with anything shown here.
         */
        public static final int popupMenuBackground = 719;
        public static final int popupMenuStyle = 720;
        public static final int popupTextAlignment = 721;
        public static final int popupTheme = 722;
        public static final int popupWindowStyle = 723;
        public static final int prefixText = 724;
        public static final int prefixTextAppearance = 725;
        public static final int prefixTextColor = 726;
        public static final int preserveIconSpacing = 727;
        public static final int pressedTranslationZ = 728;
        public static final int progressBarPadding = 729;
        public static final int progressBarStyle = 730;
        public static final int queryBackground = 731;
        public static final int queryHint = 732;
        public static final int queryPatterns = 733;
        public static final int radioButtonStyle = 734;
        public static final int rangeFillColor = 735;
        public static final int ratingBarStyle = 736;
        public static final int ratingBarStyleIndicator = 737;
        public static final int ratingBarStyleSmall = 738;
        public static final int recyclerViewStyle = 739;
        public static final int region_heightLessThan = 740;
        public static final int region_heightMoreThan = 741;
        public static final int region_widthLessThan = 742;
        public static final int region_widthMoreThan = 743;
        public static final int repeat_toggle_modes = 744;
        public static final int resize_mode = 745;
        public static final int reverseLayout = 746;
        public static final int rippleColor = 747;
        public static final int round = 748;
        public static final int roundPercent = 749;
        public static final int saturation = 750;
        public static final int scrimAnimationDuration = 751;
        public static final int scrimBackground = 752;
        public static final int scrimVisibleHeightTrigger = 753;
        public static final int scrubber_color = 754;
        public static final int scrubber_disabled_size = 755;
        public static final int scrubber_dragged_size = 756;
        public static final int scrubber_drawable = 757;
        public static final int scrubber_enabled_size = 758;
        public static final int sdColor = 759;
        public static final int sdRadius = 760;
        public static final int searchHintIcon = 761;
        public static final int searchIcon = 762;
        public static final int searchViewStyle = 763;
        public static final int seekBarStyle = 764;
        public static final int selectableItemBackground = 765;
        public static final int selectableItemBackgroundBorderless = 766;
        public static final int selectionRequired = 767;
        public static final int selectorSize = 768;
        public static final int shapeAppearance = 769;
        public static final int shapeAppearanceLargeComponent = 770;
        public static final int shapeAppearanceMediumComponent = 771;
        public static final int shapeAppearanceOverlay = 772;
        public static final int shapeAppearanceSmallComponent = 773;
        public static final int shortcutMatchRequired = 774;
        public static final int showAnimationBehavior = 775;
        public static final int showAsAction = 776;
        public static final int showDelay = 777;
        public static final int showDividers = 778;
        public static final int showMotionSpec = 779;
        public static final int showPaths = 780;
        public static final int showText = 781;
        public static final int showTitle = 782;
        public static final int show_buffering = 783;
        public static final int show_fastforward_button = 784;
        public static final int show_next_button = 785;
        public static final int show_previous_button = 786;
        public static final int show_rewind_button = 787;
        public static final int show_shuffle_button = 788;
        public static final int show_subtitle_button = 789;
        public static final int show_timeout = 790;
        public static final int show_vr_button = 791;
        public static final int shrinkMotionSpec = 792;
        public static final int shutter_background_color = 793;
        public static final int singleChoiceItemLayout = 794;
        public static final int singleLine = 795;
        public static final int singleSelection = 796;
        public static final int sizePercent = 797;
        public static final int sliderStyle = 798;
        public static final int snackbarButtonStyle = 799;
        public static final int snackbarStyle = 800;
        public static final int snackbarTextViewStyle = 801;
        public static final int spanCount = 802;
        public static final int spinBars = 803;
        public static final int spinnerDropDownItemStyle = 804;
        public static final int spinnerStyle = 805;
        public static final int splitTrack = 806;
        public static final int srcCompat = 807;
        public static final int stackFromEnd = 808;
        public static final int staggered = 809;
        public static final int startIconCheckable = 810;
        public static final int startIconContentDescription = 811;
        public static final int startIconDrawable = 812;
        public static final int startIconTint = 813;
        public static final int startIconTintMode = 814;
        public static final int state_above_anchor = 815;
        public static final int state_collapsed = 816;
        public static final int state_collapsible = 817;
        public static final int state_dragged = 818;
        public static final int state_liftable = 819;
        public static final int state_lifted = 820;
        public static final int statusBarBackground = 821;
        public static final int statusBarForeground = 822;
        public static final int statusBarScrim = 823;
        public static final int strokeColor = 824;
        public static final int strokeWidth = 825;
        public static final int subMenuArrow = 826;
        public static final int submitBackground = 827;
        public static final int subtitle = 828;
        public static final int subtitleCentered = 829;
        public static final int subtitleTextAppearance = 830;
        public static final int subtitleTextColor = 831;
        public static final int subtitleTextStyle = 832;
        public static final int suffixText = 833;
        public static final int suffixTextAppearance = 834;
        public static final int suffixTextColor = 835;
        public static final int suggestionRowLayout = 836;
        public static final int surface_type = 837;
        public static final int swipeRefreshLayoutProgressSpinnerBackgroundColor = 838;
        public static final int switchMinWidth = 839;
        public static final int switchPadding = 840;
        public static final int switchStyle = 841;
        public static final int switchTextAppearance = 842;
        public static final int tabBackground = 843;
        public static final int tabContentStart = 844;
        public static final int tabGravity = 845;
        public static final int tabIconTint = 846;
        public static final int tabIconTintMode = 847;
        public static final int tabIndicator = 848;
        public static final int tabIndicatorAnimationDuration = 849;
        public static final int tabIndicatorAnimationMode = 850;
        public static final int tabIndicatorColor = 851;
        public static final int tabIndicatorFullWidth = 852;
        public static final int tabIndicatorGravity = 853;
        public static final int tabIndicatorHeight = 854;
        public static final int tabInlineLabel = 855;
        public static final int tabMaxWidth = 856;
        public static final int tabMinWidth = 857;
        public static final int tabMode = 858;
        public static final int tabPadding = 859;
        public static final int tabPaddingBottom = 860;
        public static final int tabPaddingEnd = 861;
        public static final int tabPaddingStart = 862;
        public static final int tabPaddingTop = 863;
        public static final int tabRippleColor = 864;
        public static final int tabSelectedTextColor = 865;
        public static final int tabStyle = 866;
        public static final int tabTextAppearance = 867;
        public static final int tabTextColor = 868;
        public static final int tabUnboundedRipple = 869;
        public static final int targetId = 870;
        public static final int telltales_tailColor = 871;
        public static final int telltales_tailScale = 872;
        public static final int telltales_velocityMode = 873;
        public static final int textAllCaps = 874;
        public static final int textAppearanceBody1 = 875;
        public static final int textAppearanceBody2 = 876;
        public static final int textAppearanceButton = 877;
        public static final int textAppearanceCaption = 878;
        public static final int textAppearanceHeadline1 = 879;
        public static final int textAppearanceHeadline2 = 880;
        public static final int textAppearanceHeadline3 = 881;
        public static final int textAppearanceHeadline4 = 882;
        public static final int textAppearanceHeadline5 = 883;
        public static final int textAppearanceHeadline6 = 884;
        public static final int textAppearanceLargePopupMenu = 885;
        public static final int textAppearanceLineHeightEnabled = 886;
        public static final int textAppearanceListItem = 887;
        public static final int textAppearanceListItemSecondary = 888;
        public static final int textAppearanceListItemSmall = 889;
        public static final int textAppearanceOverline = 890;
        public static final int textAppearancePopupMenuHeader = 891;
        public static final int textAppearanceSearchResultSubtitle = 892;
        public static final int textAppearanceSearchResultTitle = 893;
        public static final int textAppearanceSmallPopupMenu = 894;
        public static final int textAppearanceSubtitle1 = 895;
        public static final int textAppearanceSubtitle2 = 896;
        public static final int textColorAlertDialogListItem = 897;
        public static final int textColorSearchUrl = 898;
        public static final int textEndPadding = 899;
        public static final int textInputLayoutFocusedRectEnabled = 900;
        public static final int textInputStyle = 901;
        public static final int textLocale = 902;
        public static final int textStartPadding = 903;
        public static final int textTint = 904;
        /**
         * theme and title, at 926, are single plain words. Inside attr they hide any field of the
         * same name in an outer scope, so code written within this nested class always reads these
         * numbers.
         */
        public static final int theme = 905;
        public static final int themeLineHeight = 906;
        public static final int thickness = 907;
        public static final int thumbColor = 908;
        public static final int thumbElevation = 909;
        public static final int thumbRadius = 910;
        public static final int thumbStrokeColor = 911;
        public static final int thumbStrokeWidth = 912;
        public static final int thumbTextPadding = 913;
        public static final int thumbTint = 914;
        public static final int thumbTintMode = 915;
        public static final int tickColor = 916;
        public static final int tickColorActive = 917;
        public static final int tickColorInactive = 918;
        public static final int tickMark = 919;
        public static final int tickMarkTint = 920;
        public static final int tickMarkTintMode = 921;
        public static final int tickVisible = 922;
        public static final int time_bar_min_update_interval = 923;
        public static final int tint = 924;
        public static final int tintMode = 925;
        public static final int title = 926;
        public static final int titleCentered = 927;
        public static final int titleCollapseMode = 928;
        public static final int titleEnabled = 929;
        public static final int titleMargin = 930;
        public static final int titleMarginBottom = 931;
        public static final int titleMarginEnd = 932;
        public static final int titleMarginStart = 933;
        public static final int titleMarginTop = 934;
        public static final int titleMargins = 935;
        public static final int titleTextAppearance = 936;
        public static final int titleTextColor = 937;
        public static final int titleTextStyle = 938;
        public static final int toolbarId = 939;
        public static final int toolbarNavigationButtonStyle = 940;
        public static final int toolbarStyle = 941;
        public static final int tooltipForegroundColor = 942;
        public static final int tooltipFrameBackground = 943;
        public static final int tooltipStyle = 944;
        public static final int tooltipText = 945;
        public static final int touchAnchorId = 946;
        public static final int touchAnchorSide = 947;
        public static final int touchRegionId = 948;
        public static final int touch_target_height = 949;
        public static final int track = 950;
        public static final int trackColor = 951;
        public static final int trackColorActive = 952;
        public static final int trackColorInactive = 953;
        public static final int trackCornerRadius = 954;
        public static final int trackHeight = 955;
        public static final int trackThickness = 956;
        public static final int trackTint = 957;
        public static final int trackTintMode = 958;
        public static final int transitionDisable = 959;
        public static final int transitionEasing = 960;
        public static final int transitionFlags = 961;
        public static final int transitionPathRotate = 962;
        public static final int transitionShapeAppearance = 963;
        public static final int triggerId = 964;
        public static final int triggerReceiver = 965;
        public static final int triggerSlack = 966;
        public static final int ttcIndex = 967;
        public static final int unplayed_color = 968;
        public static final int useCompatPadding = 969;
        public static final int useMaterialThemeColors = 970;
        public static final int use_artwork = 971;
        public static final int use_controller = 972;
        /**
         * The name is values, and it is only an int constant like its neighbours. In code inside
         * attr it refers to this field, not to any enum values() method, because it is a field and
         * not a method.
         */
        public static final int values = 973;
        public static final int verticalOffset = 974;
        public static final int viewInflaterClass = 975;
        public static final int visibilityMode = 976;
        public static final int voiceIcon = 977;
        public static final int warmth = 978;
        public static final int waveDecay = 979;
        public static final int waveOffset = 980;
        public static final int wavePeriod = 981;
        public static final int waveShape = 982;
        public static final int waveVariesBy = 983;
        public static final int windowActionBar = 984;
        public static final int windowActionBarOverlay = 985;
        public static final int windowActionModeOverlay = 986;
        public static final int windowFixedHeightMajor = 987;
        public static final int windowFixedHeightMinor = 988;
        public static final int windowFixedWidthMajor = 989;
        public static final int windowFixedWidthMinor = 990;
        public static final int windowMinWidthMajor = 991;
        public static final int windowMinWidthMinor = 992;
        public static final int windowNoTitle = 993;
        public static final int xOffset = 994;
        public static final int yOffset = 995;
        public static final int yearSelectedStyle = 996;
        public static final int yearStyle = 997;
        /**
         * This is the highest number in the file, 998. A new entry with the next number would use
         * 999, following the sequence above. Only the constants count as the class's contents, so
         * nothing else needs updating to match.
         */
        public static final int yearTodayStyle = 998;
    }
}
