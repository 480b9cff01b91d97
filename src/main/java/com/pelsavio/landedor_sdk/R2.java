/*
 * Holds integer constants grouped by kind into six nested classes, styleable, style, id, anim,
 * array and attr, so that code can refer to a value as R2.kind.name. There are no methods, no
 * mutable state and no required call order. Each nested class takes its own numeric range, and the
 * ranges do not overlap: anim 1–32, array 33–35, attr 719–998, id 2036–2556, style 3022–3106 and
 * styleable 4778–5410. Every field is a static final int set from a literal, so Java treats it as
 * a compile-time constant that can appear in switch case labels and annotation arguments.
 */
package com.pelsavio.landedor_sdk;

/**
 * R2 declares no fields or methods of its own, so every lookup goes through one nested class, for
 * example R2.id.player_view, which is 2394. Because each field is a compile-time constant, javac
 * copies the number into every class that reads it. Changing a value here therefore has no effect
 * on callers already compiled until they are recompiled as well.
 */
public final class R2 {

    /**
     * Every name in this class is a prefix, an underscore and a key, and each prefix owns a run of
     * consecutive values. The class spans 4778 to 5410, and no constant here holds 4798, 4799 or
     * 4800. So the run after MaterialButton_strokeWidth (4797) starts at 4801, not 4798. A few
     * entries are not written in value order, so find a value by its name and not by counting
     * lines.
     */
    public static final class styleable {

        /**
         * The MaterialButton_ run covers 4778 through 4797, which is 20 keys. Inside it the values
         * rise in the alphabetical order of the key: android_checkable 4778, android_insetBottom
         * 4779, and so on up to strokeWidth 4797. The number alone therefore tells which neighbour
         * a key has, but not which widget prefix it belongs to unless the range is checked.
         */
        public static final int MaterialButton_android_checkable = 4778;
        public static final int MaterialButton_android_insetBottom = 4779;
        public static final int MaterialButton_android_insetLeft = 4780;
        public static final int MaterialButton_android_insetRight = 4781;
        public static final int MaterialButton_android_insetTop = 4782;
        /**
         * MaterialButton_backgroundTint is 4783, while the same key under NavigationBarView_ is
         * 4913, under SnackbarLayout_ 5126, under Tooltip_ 5371 and under ViewBackgroundHelper_
         * 5405. The prefix therefore has to be kept when choosing a constant, because two
         * constants that share a key carry different numbers.
         */
        public static final int MaterialButton_backgroundTint = 4783;
        public static final int MaterialButton_backgroundTintMode = 4784;
        /**
         * MaterialButton_cornerRadius sits at 4785 between backgroundTintMode (4784) and elevation
         * (4786). No other prefix in this class uses the key cornerRadius, so this value has no
         * counterpart to confuse it with in this file.
         */
        public static final int MaterialButton_cornerRadius = 4785;
        public static final int MaterialButton_elevation = 4786;
        public static final int MaterialButton_icon = 4787;
        public static final int MaterialButton_iconGravity = 4788;
        public static final int MaterialButton_iconPadding = 4789;
        public static final int MaterialButton_iconSize = 4790;
        public static final int MaterialButton_iconTint = 4791;
        public static final int MaterialButton_iconTintMode = 4792;
        /**
         * MaterialButton_rippleColor is 4793, but attr.rippleColor further down is 747. The
         * styleable and attr classes number the same key independently, so a value taken from one
         * class must not be passed where the other is expected.
         */
        public static final int MaterialButton_rippleColor = 4793;
        public static final int MaterialButton_shapeAppearance = 4794;
        public static final int MaterialButton_shapeAppearanceOverlay = 4795;
        public static final int MaterialButton_strokeColor = 4796;
        public static final int MaterialButton_strokeWidth = 4797;
        /**
         * The MaterialCalendarItem_ run is written before MaterialCalendar_ but holds the higher
         * values, 4811 through 4820, which is 10 keys. Counting from MaterialButton_strokeWidth
         * (4797) by line position would wrongly give 4798 here. The written order and the numeric
         * order of these two runs are opposite.
         */
        public static final int MaterialCalendarItem_android_insetBottom = 4811;
        public static final int MaterialCalendarItem_android_insetLeft = 4812;
        public static final int MaterialCalendarItem_android_insetRight = 4813;
        public static final int MaterialCalendarItem_android_insetTop = 4814;
        /**
         * The item-prefixed keys 4815 through 4820 are alphabetical: itemFillColor,
         * itemShapeAppearance, itemShapeAppearanceOverlay, itemStrokeColor, itemStrokeWidth and
         * itemTextColor. The value after itemTextColor, 4821, belongs to
         * MaterialCardView_android_checkable and not to this prefix.
         */
        public static final int MaterialCalendarItem_itemFillColor = 4815;
        public static final int MaterialCalendarItem_itemShapeAppearance = 4816;
        public static final int MaterialCalendarItem_itemShapeAppearanceOverlay = 4817;
        public static final int MaterialCalendarItem_itemStrokeColor = 4818;
        public static final int MaterialCalendarItem_itemStrokeWidth = 4819;
        public static final int MaterialCalendarItem_itemTextColor = 4820;
        /**
         * The MaterialCalendar_ run is 4801 through 4810, which is 10 keys. It fills the values
         * between 4800, which nothing in this file uses, and 4811, where MaterialCalendarItem_
         * begins. Taken by value, this run therefore comes before the one written above it.
         */
        public static final int MaterialCalendar_android_windowFullscreen = 4801;
        public static final int MaterialCalendar_dayInvalidStyle = 4802;
        public static final int MaterialCalendar_daySelectedStyle = 4803;
        public static final int MaterialCalendar_dayStyle = 4804;
        public static final int MaterialCalendar_dayTodayStyle = 4805;
        /**
         * MaterialCalendar_nestedScrollable (4806) and rangeFillColor (4807) sit between
         * dayTodayStyle and the three year keys. attr.rangeFillColor is 735, a different number
         * for the same key in the other numbering.
         */
        public static final int MaterialCalendar_nestedScrollable = 4806;
        public static final int MaterialCalendar_rangeFillColor = 4807;
        public static final int MaterialCalendar_yearSelectedStyle = 4808;
        public static final int MaterialCalendar_yearStyle = 4809;
        public static final int MaterialCalendar_yearTodayStyle = 4810;
        /**
         * The MaterialCardView_ run is 4821 through 4832, which is 12 keys, and it resumes right
         * after MaterialCalendarItem_itemTextColor (4820). Its android_checkable is 4821, while
         * MaterialButton_android_checkable is 4778 and MenuItem_android_checkable is 4861: the
         * same key under three prefixes has three distinct values.
         */
        public static final int MaterialCardView_android_checkable = 4821;
        public static final int MaterialCardView_cardForegroundColor = 4822;
        public static final int MaterialCardView_checkedIcon = 4823;
        public static final int MaterialCardView_checkedIconMargin = 4824;
        public static final int MaterialCardView_checkedIconSize = 4825;
        public static final int MaterialCardView_checkedIconTint = 4826;
        public static final int MaterialCardView_rippleColor = 4827;
        public static final int MaterialCardView_shapeAppearance = 4828;
        public static final int MaterialCardView_shapeAppearanceOverlay = 4829;
        /**
         * MaterialCardView_state_dragged is 4830 and attr.state_dragged is 818. Alphabetically,
         * state_dragged falls between shapeAppearanceOverlay (4829) and strokeColor (4831),
         * because "sta" sorts before "str".
         */
        public static final int MaterialCardView_state_dragged = 4830;
        public static final int MaterialCardView_strokeColor = 4831;
        public static final int MaterialCardView_strokeWidth = 4832;
        /**
         * MaterialCheckBox_ (4833–4834) and MaterialRadioButton_ (4835–4836) have two keys each
         * with the same names. The useMaterialThemeColors key appears again as
         * SwitchMaterial_useMaterialThemeColors 5220 and attr.useMaterialThemeColors 970, so the
         * four occurrences carry four different numbers.
         */
        public static final int MaterialCheckBox_buttonTint = 4833;
        public static final int MaterialCheckBox_useMaterialThemeColors = 4834;
        public static final int MaterialRadioButton_buttonTint = 4835;
        public static final int MaterialRadioButton_useMaterialThemeColors = 4836;
        /**
         * MaterialShape_ has only the two keys shapeAppearance (4837) and shapeAppearanceOverlay
         * (4838). The same pair recurs under MaterialButton_ (4794–4795), MaterialCardView_
         * (4828–4829), NavigationView_ (4947–4948), ShapeableImageView_ (5093–5094) and
         * TextInputLayout_ (5322–5323), each time with other values.
         */
        public static final int MaterialShape_shapeAppearance = 4837;
        public static final int MaterialShape_shapeAppearanceOverlay = 4838;
        /**
         * MaterialTextAppearance_ is 4839–4841 and MaterialTextView_ is 4842–4844. Both contain
         * lineHeight and android_lineHeight, for example MaterialTextAppearance_lineHeight is 4841
         * and MaterialTextView_lineHeight is 4844. A value copied between the two prefixes would
         * point at the other run.
         */
        public static final int MaterialTextAppearance_android_letterSpacing = 4839;
        public static final int MaterialTextAppearance_android_lineHeight = 4840;
        public static final int MaterialTextAppearance_lineHeight = 4841;
        public static final int MaterialTextView_android_lineHeight = 4842;
        public static final int MaterialTextView_android_textAppearance = 4843;
        public static final int MaterialTextView_lineHeight = 4844;
        /**
         * MaterialTimePicker_ has the two keys 4845 and 4846, clockIcon and keyboardIcon in
         * alphabetical order.
         */
        public static final int MaterialTimePicker_clockIcon = 4845;
        public static final int MaterialTimePicker_keyboardIcon = 4846;
        /**
         * MaterialToolbar_ is 4847–4849. Its subtitleCentered (4848) and titleCentered (4849)
         * correspond to attr.subtitleCentered 829 and attr.titleCentered 927 by name only, not by
         * number.
         */
        public static final int MaterialToolbar_navigationIconTint = 4847;
        public static final int MaterialToolbar_subtitleCentered = 4848;
        public static final int MaterialToolbar_titleCentered = 4849;
        /**
         * The MenuGroup_ run is 4850 through 4855, which is 6 keys, all beginning with android_.
         * Its android_enabled is 4851 and android_id is 4852, while MenuItem_ reuses both keys at
         * 4863 and 4865.
         */
        public static final int MenuGroup_android_checkableBehavior = 4850;
        public static final int MenuGroup_android_enabled = 4851;
        public static final int MenuGroup_android_id = 4852;
        public static final int MenuGroup_android_menuCategory = 4853;
        public static final int MenuGroup_android_orderInCategory = 4854;
        public static final int MenuGroup_android_visible = 4855;
        /**
         * The MenuItem_ run is 4856 through 4878, which is 23 keys. The android_ keys are not
         * placed first: they follow alphabeticModifiers (4859) because "al" sorts before "an". So
         * android_alphabeticShortcut is 4860 and the first key after the android_ group,
         * contentDescription, is 4873.
         */
        public static final int MenuItem_actionLayout = 4856;
        public static final int MenuItem_actionProviderClass = 4857;
        public static final int MenuItem_actionViewClass = 4858;
        public static final int MenuItem_alphabeticModifiers = 4859;
        public static final int MenuItem_android_alphabeticShortcut = 4860;
        public static final int MenuItem_android_checkable = 4861;
        public static final int MenuItem_android_checked = 4862;
        public static final int MenuItem_android_enabled = 4863;
        public static final int MenuItem_android_icon = 4864;
        public static final int MenuItem_android_id = 4865;
        public static final int MenuItem_android_menuCategory = 4866;
        public static final int MenuItem_android_numericShortcut = 4867;
        public static final int MenuItem_android_onClick = 4868;
        public static final int MenuItem_android_orderInCategory = 4869;
        /**
         * MenuItem_android_title (4870) comes before android_titleCondensed (4871), and both come
         * before android_visible (4872). This is the same shorter-name-first alphabetical rule
         * seen in iconTint/iconTintMode at 4874–4875.
         */
        public static final int MenuItem_android_title = 4870;
        public static final int MenuItem_android_titleCondensed = 4871;
        public static final int MenuItem_android_visible = 4872;
        public static final int MenuItem_contentDescription = 4873;
        public static final int MenuItem_iconTint = 4874;
        public static final int MenuItem_iconTintMode = 4875;
        public static final int MenuItem_numericModifiers = 4876;
        /**
         * MenuItem_showAsAction is 4877 and attr.showAsAction is 776. The run ends at tooltipText
         * (4878), and the next value starts MenuView_.
         */
        public static final int MenuItem_showAsAction = 4877;
        public static final int MenuItem_tooltipText = 4878;
        /**
         * The MenuView_ run is 4879 through 4887, which is 9 keys. The seven android_ keys come
         * first here only because every other key in the run, preserveIconSpacing (4886) and
         * subMenuArrow (4887), sorts after "android_". attr.preserveIconSpacing is 727 and
         * attr.subMenuArrow is 826.
         */
        public static final int MenuView_android_headerBackground = 4879;
        public static final int MenuView_android_horizontalDivider = 4880;
        public static final int MenuView_android_itemBackground = 4881;
        public static final int MenuView_android_itemIconDisabledAlpha = 4882;
        public static final int MenuView_android_itemTextAppearance = 4883;
        public static final int MenuView_android_verticalDivider = 4884;
        public static final int MenuView_android_windowAnimationStyle = 4885;
        public static final int MenuView_preserveIconSpacing = 4886;
        public static final int MenuView_subMenuArrow = 4887;
        /**
         * The MockView_ run is 4888 through 4893, which is 6 keys, all starting with mock_. Inside
         * it mock_label (4889) precedes mock_labelBackgroundColor (4890) and mock_labelColor
         * (4891), again shorter names before longer ones that extend them.
         */
        public static final int MockView_mock_diagonalsColor = 4888;
        public static final int MockView_mock_label = 4889;
        public static final int MockView_mock_labelBackgroundColor = 4890;
        public static final int MockView_mock_labelColor = 4891;
        public static final int MockView_mock_showDiagonals = 4892;
        public static final int MockView_mock_showLabel = 4893;
        /**
         * The Motion_ run is 4894–4899, 6 keys. MotionHelper_ follows at 4900–4901, MotionLayout_
         * at 4902–4907, MotionScene_ at 4908–4909 and MotionTelltales_ at 4910–4912. Motion_ sorts
         * before the longer Motion prefixes, so it takes the lowest values of the five.
         */
        public static final int Motion_animate_relativeTo = 4894;
        public static final int Motion_drawPath = 4895;
        public static final int Motion_motionPathRotate = 4896;
        public static final int Motion_motionStagger = 4897;
        public static final int Motion_pathMotionArc = 4898;
        /**
         * Motion_transitionEasing is 4899, while attr.transitionEasing is 960. This is the last
         * value before MotionHelper_onHide (4900).
         */
        public static final int Motion_transitionEasing = 4899;
        public static final int MotionHelper_onHide = 4900;
        public static final int MotionHelper_onShow = 4901;
        /**
         * The MotionLayout_ run is 4902 through 4907. Its showPaths key is 4907, while
         * attr.showPaths is 780. The same key under a styleable prefix and in attr always carries
         * unrelated numbers in this file.
         */
        public static final int MotionLayout_applyMotionScene = 4902;
        public static final int MotionLayout_currentState = 4903;
        public static final int MotionLayout_layoutDescription = 4904;
        public static final int MotionLayout_motionDebug = 4905;
        public static final int MotionLayout_motionProgress = 4906;
        public static final int MotionLayout_showPaths = 4907;
        /**
         * MotionScene_layoutDuringTransition (4909) and Transition_layoutDuringTransition (5388)
         * share a key but lie 479 apart, since each sits in its own prefix run.
         */
        public static final int MotionScene_defaultDuration = 4908;
        public static final int MotionScene_layoutDuringTransition = 4909;
        /**
         * MotionTelltales_ keys 4910–4912 all begin with telltales_. attr has the same three keys
         * at 871–873, so both copies of the trio are consecutive but 4039 apart.
         */
        public static final int MotionTelltales_telltales_tailColor = 4910;
        public static final int MotionTelltales_telltales_tailScale = 4911;
        public static final int MotionTelltales_telltales_velocityMode = 4912;
        /**
         * The NavigationBarView_ run is 4913 through 4923, which is 11 keys. Here elevation (4914)
         * follows backgroundTint (4913) because no android_ key is present, so the run opens with
         * plain alphabetical order.
         */
        public static final int NavigationBarView_backgroundTint = 4913;
        public static final int NavigationBarView_elevation = 4914;
        public static final int NavigationBarView_itemBackground = 4915;
        public static final int NavigationBarView_itemIconSize = 4916;
        public static final int NavigationBarView_itemIconTint = 4917;
        public static final int NavigationBarView_itemRippleColor = 4918;
        public static final int NavigationBarView_itemTextAppearanceActive = 4919;
        public static final int NavigationBarView_itemTextAppearanceInactive = 4920;
        public static final int NavigationBarView_itemTextColor = 4921;
        public static final int NavigationBarView_labelVisibilityMode = 4922;
        public static final int NavigationBarView_menu = 4923;
        /**
         * NavigationRailView_ has two keys, headerLayout (4924) and menuGravity (4925).
         * NavigationView_headerLayout is 4930, so the two header keys differ by 6.
         */
        public static final int NavigationRailView_headerLayout = 4924;
        public static final int NavigationRailView_menuGravity = 4925;
        /**
         * The NavigationView_ run is 4926 through 4948, which is 23 keys. It opens with three
         * android_ keys (4926–4928) and then continues alphabetically from elevation (4929) to
         * shapeAppearanceOverlay (4948).
         */
        public static final int NavigationView_android_background = 4926;
        public static final int NavigationView_android_fitsSystemWindows = 4927;
        public static final int NavigationView_android_maxWidth = 4928;
        public static final int NavigationView_elevation = 4929;
        public static final int NavigationView_headerLayout = 4930;
        public static final int NavigationView_itemBackground = 4931;
        public static final int NavigationView_itemHorizontalPadding = 4932;
        public static final int NavigationView_itemIconPadding = 4933;
        public static final int NavigationView_itemIconSize = 4934;
        public static final int NavigationView_itemIconTint = 4935;
        public static final int NavigationView_itemMaxLines = 4936;
        public static final int NavigationView_itemShapeAppearance = 4937;
        public static final int NavigationView_itemShapeAppearanceOverlay = 4938;
        public static final int NavigationView_itemShapeFillColor = 4939;
        /**
         * The four NavigationView_itemShapeInset keys run Bottom 4940, End 4941, Start 4942 and
         * Top 4943. This is alphabetical order, not the order of the sides around the item.
         */
        public static final int NavigationView_itemShapeInsetBottom = 4940;
        public static final int NavigationView_itemShapeInsetEnd = 4941;
        public static final int NavigationView_itemShapeInsetStart = 4942;
        public static final int NavigationView_itemShapeInsetTop = 4943;
        public static final int NavigationView_itemTextAppearance = 4944;
        public static final int NavigationView_itemTextColor = 4945;
        public static final int NavigationView_menu = 4946;
        public static final int NavigationView_shapeAppearance = 4947;
        public static final int NavigationView_shapeAppearanceOverlay = 4948;
        /**
         * The NiceSpinner_ run is 4949 through 4956, which is 8 keys. Its popupTextAlignment is
         * 4955 and textTint is 4956, while attr lists the same keys at 721 and 904.
         */
        public static final int NiceSpinner_arrowDrawable = 4949;
        public static final int NiceSpinner_arrowTint = 4950;
        public static final int NiceSpinner_backgroundSelector = 4951;
        public static final int NiceSpinner_dropDownListPaddingBottom = 4952;
        public static final int NiceSpinner_entries = 4953;
        public static final int NiceSpinner_hideArrow = 4954;
        public static final int NiceSpinner_popupTextAlignment = 4955;
        public static final int NiceSpinner_textTint = 4956;
        /**
         * OnClick_ has clickAction (4957) and targetId (4958). attr.targetId is 870.
         */
        public static final int OnClick_clickAction = 4957;
        public static final int OnClick_targetId = 4958;
        /**
         * The OnSwipe_ run is 4959 through 4970, which is 12 keys. Three of them start with touch:
         * touchAnchorId 4968, touchAnchorSide 4969 and touchRegionId 4970. They match attr 946,
         * 947 and 948 by name only.
         */
        public static final int OnSwipe_dragDirection = 4959;
        public static final int OnSwipe_dragScale = 4960;
        public static final int OnSwipe_dragThreshold = 4961;
        public static final int OnSwipe_limitBoundsTo = 4962;
        public static final int OnSwipe_maxAcceleration = 4963;
        public static final int OnSwipe_maxVelocity = 4964;
        public static final int OnSwipe_moveWhenScrollAtTop = 4965;
        public static final int OnSwipe_nestedScrollFlags = 4966;
        public static final int OnSwipe_onTouchUp = 4967;
        public static final int OnSwipe_touchAnchorId = 4968;
        public static final int OnSwipe_touchAnchorSide = 4969;
        public static final int OnSwipe_touchRegionId = 4970;
        /**
         * The PlayerControlView_ run is 4971 through 4993, which is 23 keys.
         * StyledPlayerControlView_ further down has 26 keys, the same 23 plus animation_enabled,
         * show_subtitle_button and show_vr_button. So any key present in both sits at a different
         * offset in each run; for example show_timeout is 4990 here and 5166 there.
         */
        public static final int PlayerControlView_ad_marker_color = 4971;
        public static final int PlayerControlView_ad_marker_width = 4972;
        public static final int PlayerControlView_bar_gravity = 4973;
        public static final int PlayerControlView_bar_height = 4974;
        public static final int PlayerControlView_buffered_color = 4975;
        public static final int PlayerControlView_controller_layout_id = 4976;
        public static final int PlayerControlView_played_ad_marker_color = 4977;
        public static final int PlayerControlView_played_color = 4978;
        public static final int PlayerControlView_repeat_toggle_modes = 4979;
        public static final int PlayerControlView_scrubber_color = 4980;
        /**
         * The scrubber keys, disabled_size 4981, dragged_size 4982, drawable 4983 and enabled_size
         * 4984, sort alphabetically. So scrubber_drawable lands between two size keys.
         */
        public static final int PlayerControlView_scrubber_disabled_size = 4981;
        public static final int PlayerControlView_scrubber_dragged_size = 4982;
        public static final int PlayerControlView_scrubber_drawable = 4983;
        public static final int PlayerControlView_scrubber_enabled_size = 4984;
        public static final int PlayerControlView_show_fastforward_button = 4985;
        public static final int PlayerControlView_show_next_button = 4986;
        public static final int PlayerControlView_show_previous_button = 4987;
        public static final int PlayerControlView_show_rewind_button = 4988;
        public static final int PlayerControlView_show_shuffle_button = 4989;
        public static final int PlayerControlView_show_timeout = 4990;
        public static final int PlayerControlView_time_bar_min_update_interval = 4991;
        public static final int PlayerControlView_touch_target_height = 4992;
        public static final int PlayerControlView_unplayed_color = 4993;
        /**
         * The PlayerView_ run is 4994 through 5023, which is 30 keys. StyledPlayerView_ has 34:
         * these 30 plus animation_enabled, bar_gravity, show_subtitle_button and show_vr_button.
         * PlayerView_ has no bar_gravity, although PlayerControlView_bar_gravity (4973) exists.
         */
        public static final int PlayerView_ad_marker_color = 4994;
        public static final int PlayerView_ad_marker_width = 4995;
        public static final int PlayerView_auto_show = 4996;
        public static final int PlayerView_bar_height = 4997;
        public static final int PlayerView_buffered_color = 4998;
        public static final int PlayerView_controller_layout_id = 4999;
        public static final int PlayerView_default_artwork = 5000;
        public static final int PlayerView_hide_during_ads = 5001;
        public static final int PlayerView_hide_on_touch = 5002;
        public static final int PlayerView_keep_content_on_player_reset = 5003;
        public static final int PlayerView_played_ad_marker_color = 5004;
        public static final int PlayerView_played_color = 5005;
        /**
         * PlayerView_player_layout_id is 5006 and controller_layout_id is 4999. Both hold layout
         * keys, but they are separate constants 7 apart within this run.
         */
        public static final int PlayerView_player_layout_id = 5006;
        public static final int PlayerView_repeat_toggle_modes = 5007;
        public static final int PlayerView_resize_mode = 5008;
        public static final int PlayerView_scrubber_color = 5009;
        public static final int PlayerView_scrubber_disabled_size = 5010;
        public static final int PlayerView_scrubber_dragged_size = 5011;
        public static final int PlayerView_scrubber_drawable = 5012;
        public static final int PlayerView_scrubber_enabled_size = 5013;
        /**
         * PlayerView_show_buffering is 5014, StyledPlayerView_show_buffering is 5193 and
         * attr.show_buffering is 783. None of them can stand in for another.
         */
        public static final int PlayerView_show_buffering = 5014;
        public static final int PlayerView_show_shuffle_button = 5015;
        public static final int PlayerView_show_timeout = 5016;
        public static final int PlayerView_shutter_background_color = 5017;
        public static final int PlayerView_surface_type = 5018;
        public static final int PlayerView_time_bar_min_update_interval = 5019;
        public static final int PlayerView_touch_target_height = 5020;
        public static final int PlayerView_unplayed_color = 5021;
        public static final int PlayerView_use_artwork = 5022;
        public static final int PlayerView_use_controller = 5023;
        /**
         * PopupWindow_ is 5024–5026, with two android_ keys and then overlapAnchor.
         * PopupWindowBackgroundState_state_above_anchor follows as the single value 5027, with
         * attr.state_above_anchor at 815.
         */
        public static final int PopupWindow_android_popupAnimationStyle = 5024;
        public static final int PopupWindow_android_popupBackground = 5025;
        public static final int PopupWindow_overlapAnchor = 5026;

        public static final int PopupWindowBackgroundState_state_above_anchor = 5027;
        /**
         * The PropertySet_ run is 5028 through 5032, which is 5 keys. Its motionProgress (5031) is
         * a separate value from MotionLayout_motionProgress (4906).
         */
        public static final int PropertySet_android_alpha = 5028;
        public static final int PropertySet_android_visibility = 5029;
        public static final int PropertySet_layout_constraintTag = 5030;
        public static final int PropertySet_motionProgress = 5031;
        public static final int PropertySet_visibilityMode = 5032;
        /**
         * RadialViewGroup_ (5033) and RangeSlider_ (5034–5035) each hold a short run.
         * RangeSlider_values is 5035 and attr.values is 973.
         */
        public static final int RadialViewGroup_materialCircleRadius = 5033;
        public static final int RangeSlider_minSeparation = 5034;
        public static final int RangeSlider_values = 5035;
        /**
         * RecycleListView_ (5036–5037) and RecyclerView_ (5038–5049) are different prefixes.
         * RecycleListView_ comes first because "RecycleL" sorts before "Recycler".
         */
        public static final int RecycleListView_paddingBottomNoButtons = 5036;
        public static final int RecycleListView_paddingTopNoTitle = 5037;
        /**
         * The RecyclerView_ run is 5038 through 5049, which is 12 keys. The four fastScroll
         * drawable keys go Horizontal Thumb 5042, Horizontal Track 5043, Vertical Thumb 5044 and
         * Vertical Track 5045, which is alphabetical.
         */
        public static final int RecyclerView_android_clipToPadding = 5038;
        public static final int RecyclerView_android_descendantFocusability = 5039;
        public static final int RecyclerView_android_orientation = 5040;
        public static final int RecyclerView_fastScrollEnabled = 5041;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 5042;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5043;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5044;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 5045;
        public static final int RecyclerView_layoutManager = 5046;
        public static final int RecyclerView_reverseLayout = 5047;
        public static final int RecyclerView_spanCount = 5048;
        public static final int RecyclerView_stackFromEnd = 5049;

        /**
         * ScrimInsetsFrameLayout_insetForeground (5050) and
         * ScrollingViewBehavior_Layout_behavior_overlapTop (5051) are single-key runs. In the
         * second, the prefix ends before behavior_overlapTop, so Layout is part of the prefix.
         */
        public static final int ScrimInsetsFrameLayout_insetForeground = 5050;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 5051;
        /**
         * The SdLayout_ run is 5052 through 5058, which is 7 keys. sdColor (5055) and sdRadius
         * (5056) appear in attr as 759 and 760, and xOffset (5057) and yOffset (5058) as 994 and
         * 995.
         */
        public static final int SdLayout_bgColor = 5052;
        public static final int SdLayout_blurRadius = 5053;
        public static final int SdLayout_hasEffect = 5054;
        public static final int SdLayout_sdColor = 5055;
        public static final int SdLayout_sdRadius = 5056;
        public static final int SdLayout_xOffset = 5057;
        public static final int SdLayout_yOffset = 5058;
        /**
         * The SearchView_ run is 5059 through 5075, which is 17 keys. It opens with four android_
         * keys and then goes alphabetically from closeIcon (5063) to voiceIcon (5075).
         */
        public static final int SearchView_android_focusable = 5059;
        public static final int SearchView_android_imeOptions = 5060;
        public static final int SearchView_android_inputType = 5061;
        public static final int SearchView_android_maxWidth = 5062;
        public static final int SearchView_closeIcon = 5063;
        public static final int SearchView_commitIcon = 5064;
        public static final int SearchView_defaultQueryHint = 5065;
        public static final int SearchView_goIcon = 5066;
        public static final int SearchView_iconifiedByDefault = 5067;
        public static final int SearchView_layout = 5068;
        public static final int SearchView_queryBackground = 5069;
        public static final int SearchView_queryHint = 5070;
        public static final int SearchView_searchHintIcon = 5071;
        public static final int SearchView_searchIcon = 5072;
        public static final int SearchView_submitBackground = 5073;
        public static final int SearchView_suggestionRowLayout = 5074;
        public static final int SearchView_voiceIcon = 5075;
        /**
         * ShapeableImageView_strokeWidth is written here, ahead of the ShapeAppearance_ run, but
         * its value 5096 is the last of the ShapeableImageView_ run (5086–5096). Read in value
         * order it belongs after strokeColor (5095), so the line position gives the wrong
         * neighbour.
         */
        public static final int ShapeableImageView_strokeWidth = 5096;
        /**
         * The ShapeAppearance_ run is 5076 through 5085, which is 10 keys. It is made of five
         * cornerFamily keys (5076–5080) and five cornerSize keys (5081–5085), each set ordered as
         * plain key, BottomLeft, BottomRight, TopLeft and TopRight.
         */
        public static final int ShapeAppearance_cornerFamily = 5076;
        public static final int ShapeAppearance_cornerFamilyBottomLeft = 5077;
        public static final int ShapeAppearance_cornerFamilyBottomRight = 5078;
        public static final int ShapeAppearance_cornerFamilyTopLeft = 5079;
        public static final int ShapeAppearance_cornerFamilyTopRight = 5080;
        public static final int ShapeAppearance_cornerSize = 5081;
        public static final int ShapeAppearance_cornerSizeBottomLeft = 5082;
        public static final int ShapeAppearance_cornerSizeBottomRight = 5083;
        public static final int ShapeAppearance_cornerSizeTopLeft = 5084;
        public static final int ShapeAppearance_cornerSizeTopRight = 5085;
        /**
         * The ShapeableImageView_ run covers 5086 through 5096, 11 keys counting the strokeWidth
         * entry written above ShapeAppearance_. The seven contentPadding keys are ordered plain,
         * Bottom, End, Left, Right, Start and Top.
         */
        public static final int ShapeableImageView_contentPadding = 5086;
        public static final int ShapeableImageView_contentPaddingBottom = 5087;
        public static final int ShapeableImageView_contentPaddingEnd = 5088;
        public static final int ShapeableImageView_contentPaddingLeft = 5089;
        public static final int ShapeableImageView_contentPaddingRight = 5090;
        public static final int ShapeableImageView_contentPaddingStart = 5091;
        public static final int ShapeableImageView_contentPaddingTop = 5092;
        public static final int ShapeableImageView_shapeAppearance = 5093;
        public static final int ShapeableImageView_shapeAppearanceOverlay = 5094;
        public static final int ShapeableImageView_strokeColor = 5095;
        /**
         * The Slider_ run is 5097 through 5118, which is 22 keys. Slider_android_value (5099)
         * precedes android_valueFrom (5100) and android_valueTo (5101), matching the alphabetical
         * rule where a key comes before longer keys that extend it.
         */
        public static final int Slider_android_enabled = 5097;
        public static final int Slider_android_stepSize = 5098;
        public static final int Slider_android_value = 5099;
        public static final int Slider_android_valueFrom = 5100;
        public static final int Slider_android_valueTo = 5101;
        public static final int Slider_haloColor = 5102;
        public static final int Slider_haloRadius = 5103;
        public static final int Slider_labelBehavior = 5104;
        public static final int Slider_labelStyle = 5105;
        public static final int Slider_thumbColor = 5106;
        public static final int Slider_thumbElevation = 5107;
        public static final int Slider_thumbRadius = 5108;
        public static final int Slider_thumbStrokeColor = 5109;
        public static final int Slider_thumbStrokeWidth = 5110;
        /**
         * The tick keys are tickColor 5111, tickColorActive 5112, tickColorInactive 5113 and
         * tickVisible 5114. The track keys follow the same pattern at 5115–5118.
         */
        public static final int Slider_tickColor = 5111;
        public static final int Slider_tickColorActive = 5112;
        public static final int Slider_tickColorInactive = 5113;
        public static final int Slider_tickVisible = 5114;
        public static final int Slider_trackColor = 5115;
        public static final int Slider_trackColorActive = 5116;
        public static final int Slider_trackColorInactive = 5117;
        public static final int Slider_trackHeight = 5118;
        /**
         * Snackbar_ (5119–5121) and SnackbarLayout_ (5122–5129) are separate runs. The three
         * Snackbar_ style keys also appear in attr as 799–801.
         */
        public static final int Snackbar_snackbarButtonStyle = 5119;
        public static final int Snackbar_snackbarStyle = 5120;
        public static final int Snackbar_snackbarTextViewStyle = 5121;
        /**
         * The SnackbarLayout_ run is 5122 through 5129, which is 8 keys. Its android_maxWidth
         * (5123) is placed after actionTextColorAlpha (5122) because "ac" sorts before "an".
         */
        public static final int SnackbarLayout_actionTextColorAlpha = 5122;
        public static final int SnackbarLayout_android_maxWidth = 5123;
        public static final int SnackbarLayout_animationMode = 5124;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 5125;
        public static final int SnackbarLayout_backgroundTint = 5126;
        public static final int SnackbarLayout_backgroundTintMode = 5127;
        public static final int SnackbarLayout_elevation = 5128;
        public static final int SnackbarLayout_maxActionInlineWidth = 5129;
        /**
         * The Spinner_ run is 5130 through 5134, four android_ keys and then popupTheme.
         * Toolbar_popupTheme is 5352 and attr.popupTheme is 722.
         */
        public static final int Spinner_android_dropDownWidth = 5130;
        public static final int Spinner_android_entries = 5131;
        public static final int Spinner_android_popupBackground = 5132;
        public static final int Spinner_android_prompt = 5133;
        public static final int Spinner_popupTheme = 5134;
        /**
         * State_ (5135–5136), StateListDrawable_ (5137–5142), StateListDrawableItem_ (5143) and
         * StateSet_ (5144) form consecutive runs. The shortest prefix, State_, takes the lowest
         * values.
         */
        public static final int State_android_id = 5135;
        public static final int State_constraints = 5136;
        public static final int StateListDrawable_android_constantSize = 5137;
        public static final int StateListDrawable_android_dither = 5138;
        public static final int StateListDrawable_android_enterFadeDuration = 5139;
        public static final int StateListDrawable_android_exitFadeDuration = 5140;
        public static final int StateListDrawable_android_variablePadding = 5141;
        public static final int StateListDrawable_android_visible = 5142;
        public static final int StateListDrawableItem_android_drawable = 5143;
        public static final int StateSet_defaultState = 5144;
        /**
         * StyledPlayerControlView_ starts at 5145. Together with the next entries it runs to 5170,
         * which is 26 keys. The blank line between this entry and ad_marker_width leaves the
         * numbering unbroken, since ad_marker_width is 5146.
         */
        public static final int StyledPlayerControlView_ad_marker_color = 5145;

        public static final int StyledPlayerControlView_ad_marker_width = 5146;
        /**
         * StyledPlayerControlView_animation_enabled (5147) is one of three keys this run has
         * beyond PlayerControlView_. Because it sorts early, it pushes every later key in the run
         * up by one compared with a run without it.
         */
        public static final int StyledPlayerControlView_animation_enabled = 5147;
        public static final int StyledPlayerControlView_bar_gravity = 5148;
        public static final int StyledPlayerControlView_bar_height = 5149;
        public static final int StyledPlayerControlView_buffered_color = 5150;
        public static final int StyledPlayerControlView_controller_layout_id = 5151;
        public static final int StyledPlayerControlView_played_ad_marker_color = 5152;
        public static final int StyledPlayerControlView_played_color = 5153;
        public static final int StyledPlayerControlView_repeat_toggle_modes = 5154;
        public static final int StyledPlayerControlView_scrubber_color = 5155;
        public static final int StyledPlayerControlView_scrubber_disabled_size = 5156;
        public static final int StyledPlayerControlView_scrubber_dragged_size = 5157;
        public static final int StyledPlayerControlView_scrubber_drawable = 5158;
        public static final int StyledPlayerControlView_scrubber_enabled_size = 5159;
        public static final int StyledPlayerControlView_show_fastforward_button = 5160;
        public static final int StyledPlayerControlView_show_next_button = 5161;
        public static final int StyledPlayerControlView_show_previous_button = 5162;
        public static final int StyledPlayerControlView_show_rewind_button = 5163;
        public static final int StyledPlayerControlView_show_shuffle_button = 5164;
        /**
         * StyledPlayerControlView_show_subtitle_button (5165) and show_vr_button (5167) are the
         * other two extra keys. show_timeout sits between them at 5166.
         */
        public static final int StyledPlayerControlView_show_subtitle_button = 5165;
        public static final int StyledPlayerControlView_show_timeout = 5166;
        public static final int StyledPlayerControlView_show_vr_button = 5167;
        public static final int StyledPlayerControlView_time_bar_min_update_interval = 5168;
        public static final int StyledPlayerControlView_touch_target_height = 5169;
        public static final int StyledPlayerControlView_unplayed_color = 5170;
        /**
         * The StyledPlayerView_ run is 5171 through 5204, which is 34 keys. Its ad_marker_color
         * (5171) starts directly after StyledPlayerControlView_unplayed_color (5170).
         */
        public static final int StyledPlayerView_ad_marker_color = 5171;
        public static final int StyledPlayerView_ad_marker_width = 5172;
        public static final int StyledPlayerView_animation_enabled = 5173;
        public static final int StyledPlayerView_auto_show = 5174;
        /**
         * StyledPlayerView_bar_gravity is 5175. This is a key that PlayerView_ lacks, so offsets
         * within the two player-view runs diverge from here on.
         */
        public static final int StyledPlayerView_bar_gravity = 5175;
        public static final int StyledPlayerView_bar_height = 5176;
        public static final int StyledPlayerView_buffered_color = 5177;
        public static final int StyledPlayerView_controller_layout_id = 5178;
        public static final int StyledPlayerView_default_artwork = 5179;
        public static final int StyledPlayerView_hide_during_ads = 5180;
        public static final int StyledPlayerView_hide_on_touch = 5181;
        public static final int StyledPlayerView_keep_content_on_player_reset = 5182;
        public static final int StyledPlayerView_played_ad_marker_color = 5183;
        public static final int StyledPlayerView_played_color = 5184;
        public static final int StyledPlayerView_player_layout_id = 5185;
        public static final int StyledPlayerView_repeat_toggle_modes = 5186;
        public static final int StyledPlayerView_resize_mode = 5187;
        public static final int StyledPlayerView_scrubber_color = 5188;
        public static final int StyledPlayerView_scrubber_disabled_size = 5189;
        public static final int StyledPlayerView_scrubber_dragged_size = 5190;
        public static final int StyledPlayerView_scrubber_drawable = 5191;
        public static final int StyledPlayerView_scrubber_enabled_size = 5192;
        public static final int StyledPlayerView_show_buffering = 5193;
        public static final int StyledPlayerView_show_shuffle_button = 5194;
        public static final int StyledPlayerView_show_subtitle_button = 5195;
        public static final int StyledPlayerView_show_timeout = 5196;
        public static final int StyledPlayerView_show_vr_button = 5197;
        public static final int StyledPlayerView_shutter_background_color = 5198;
        /**
         * StyledPlayerView_surface_type is 5199 and PlayerView_surface_type is 5018.
         * attr.surface_type is 837.
         */
        public static final int StyledPlayerView_surface_type = 5199;
        public static final int StyledPlayerView_time_bar_min_update_interval = 5200;
        public static final int StyledPlayerView_touch_target_height = 5201;
        public static final int StyledPlayerView_unplayed_color = 5202;
        public static final int StyledPlayerView_use_artwork = 5203;
        public static final int StyledPlayerView_use_controller = 5204;
        /**
         * SwipeRefreshLayout_ holds the single key 5205. Its full name after the prefix matches
         * attr 838.
         */
        public static final int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 5205;
        /**
         * The SwitchCompat_ run is 5206 through 5219, which is 14 keys. It opens with three
         * android_ keys and then goes from showText (5209) to trackTintMode (5219).
         */
        public static final int SwitchCompat_android_textOff = 5206;
        public static final int SwitchCompat_android_textOn = 5207;
        public static final int SwitchCompat_android_thumb = 5208;
        public static final int SwitchCompat_showText = 5209;
        public static final int SwitchCompat_splitTrack = 5210;
        public static final int SwitchCompat_switchMinWidth = 5211;
        public static final int SwitchCompat_switchPadding = 5212;
        public static final int SwitchCompat_switchTextAppearance = 5213;
        public static final int SwitchCompat_thumbTextPadding = 5214;
        public static final int SwitchCompat_thumbTint = 5215;
        public static final int SwitchCompat_thumbTintMode = 5216;
        public static final int SwitchCompat_track = 5217;
        public static final int SwitchCompat_trackTint = 5218;
        public static final int SwitchCompat_trackTintMode = 5219;
        /**
         * SwitchMaterial_useMaterialThemeColors is the single key 5220. TabItem_ follows at
         * 5221–5223 with three android_ keys.
         */
        public static final int SwitchMaterial_useMaterialThemeColors = 5220;
        public static final int TabItem_android_icon = 5221;
        public static final int TabItem_android_layout = 5222;
        public static final int TabItem_android_text = 5223;
        /**
         * The TabLayout_ run is 5224 through 5249, which is 26 keys, every one starting with tab.
         * The matching attr keys run from 843 to 869, but attr also has tabStyle (866), which has
         * no TabLayout_ counterpart here, so the offsets between the two lists shift after
         * tabSelectedTextColor.
         */
        public static final int TabLayout_tabBackground = 5224;
        public static final int TabLayout_tabContentStart = 5225;
        public static final int TabLayout_tabGravity = 5226;
        public static final int TabLayout_tabIconTint = 5227;
        public static final int TabLayout_tabIconTintMode = 5228;
        public static final int TabLayout_tabIndicator = 5229;
        public static final int TabLayout_tabIndicatorAnimationDuration = 5230;
        public static final int TabLayout_tabIndicatorAnimationMode = 5231;
        public static final int TabLayout_tabIndicatorColor = 5232;
        public static final int TabLayout_tabIndicatorFullWidth = 5233;
        public static final int TabLayout_tabIndicatorGravity = 5234;
        public static final int TabLayout_tabIndicatorHeight = 5235;
        public static final int TabLayout_tabInlineLabel = 5236;
        public static final int TabLayout_tabMaxWidth = 5237;
        public static final int TabLayout_tabMinWidth = 5238;
        public static final int TabLayout_tabMode = 5239;
        public static final int TabLayout_tabPadding = 5240;
        public static final int TabLayout_tabPaddingBottom = 5241;
        public static final int TabLayout_tabPaddingEnd = 5242;
        public static final int TabLayout_tabPaddingStart = 5243;
        public static final int TabLayout_tabPaddingTop = 5244;
        public static final int TabLayout_tabRippleColor = 5245;
        public static final int TabLayout_tabSelectedTextColor = 5246;
        public static final int TabLayout_tabTextAppearance = 5247;
        public static final int TabLayout_tabTextColor = 5248;
        public static final int TabLayout_tabUnboundedRipple = 5249;
        /**
         * The TextAppearance_ run is 5250 through 5265, which is 16 keys, ordered alphabetically
         * by value.
         */
        public static final int TextAppearance_android_fontFamily = 5250;
        public static final int TextAppearance_android_shadowColor = 5251;
        public static final int TextAppearance_android_shadowDx = 5252;
        /**
         * android_shadowRadius is written before android_shadowDy, yet its value 5254 is higher
         * than Dy's 5253. In value order the sequence is Dx 5252, Dy 5253 and Radius 5254.
         */
        public static final int TextAppearance_android_shadowRadius = 5254;
        public static final int TextAppearance_android_shadowDy = 5253;
        public static final int TextAppearance_android_textColor = 5255;
        public static final int TextAppearance_android_textColorHint = 5256;
        public static final int TextAppearance_android_textColorLink = 5257;
        public static final int TextAppearance_android_textFontWeight = 5258;
        public static final int TextAppearance_android_textSize = 5259;
        public static final int TextAppearance_android_textStyle = 5260;
        public static final int TextAppearance_android_typeface = 5261;
        /**
         * TextAppearance_fontFamily (5262) and android_fontFamily (5250) are two separate keys in
         * the same run, 12 apart, because all android_ keys sort before "f".
         */
        public static final int TextAppearance_fontFamily = 5262;
        public static final int TextAppearance_fontVariationSettings = 5263;
        public static final int TextAppearance_textAllCaps = 5264;
        public static final int TextAppearance_textLocale = 5265;
        /**
         * TextInputEditText_ holds the single key 5266. attr.textInputLayoutFocusedRectEnabled is
         * 900.
         */
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 5266;
        /**
         * The TextInputLayout_ run is 5267 through 5331, which is 65 keys and the longest prefix
         * run in this class. It opens with five android_ keys (5267–5271) and then goes from
         * boxBackgroundColor (5272) to suffixTextColor (5331).
         */
        public static final int TextInputLayout_android_enabled = 5267;
        public static final int TextInputLayout_android_hint = 5268;
        public static final int TextInputLayout_android_maxWidth = 5269;
        public static final int TextInputLayout_android_minWidth = 5270;
        public static final int TextInputLayout_android_textColorHint = 5271;
        public static final int TextInputLayout_boxBackgroundColor = 5272;
        public static final int TextInputLayout_boxBackgroundMode = 5273;
        public static final int TextInputLayout_boxCollapsedPaddingTop = 5274;
        /**
         * The four box corner radius keys are BottomEnd 5275, BottomStart 5276, TopEnd 5277 and
         * TopStart 5278. This is alphabetical, so neighbouring values are not neighbouring
         * corners.
         */
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 5275;
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 5276;
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 5277;
        public static final int TextInputLayout_boxCornerRadiusTopStart = 5278;
        public static final int TextInputLayout_boxStrokeColor = 5279;
        public static final int TextInputLayout_boxStrokeErrorColor = 5280;
        public static final int TextInputLayout_boxStrokeWidth = 5281;
        public static final int TextInputLayout_boxStrokeWidthFocused = 5282;
        public static final int TextInputLayout_counterEnabled = 5283;
        public static final int TextInputLayout_counterMaxLength = 5284;
        public static final int TextInputLayout_counterOverflowTextAppearance = 5285;
        public static final int TextInputLayout_counterOverflowTextColor = 5286;
        public static final int TextInputLayout_counterTextAppearance = 5287;
        public static final int TextInputLayout_counterTextColor = 5288;
        public static final int TextInputLayout_endIconCheckable = 5289;
        public static final int TextInputLayout_endIconContentDescription = 5290;
        public static final int TextInputLayout_endIconDrawable = 5291;
        public static final int TextInputLayout_endIconMode = 5292;
        public static final int TextInputLayout_endIconTint = 5293;
        public static final int TextInputLayout_endIconTintMode = 5294;
        public static final int TextInputLayout_errorContentDescription = 5295;
        public static final int TextInputLayout_errorEnabled = 5296;
        public static final int TextInputLayout_errorIconDrawable = 5297;
        public static final int TextInputLayout_errorIconTint = 5298;
        public static final int TextInputLayout_errorIconTintMode = 5299;
        public static final int TextInputLayout_errorTextAppearance = 5300;
        public static final int TextInputLayout_errorTextColor = 5301;
        public static final int TextInputLayout_expandedHintEnabled = 5302;
        public static final int TextInputLayout_helperText = 5303;
        public static final int TextInputLayout_helperTextEnabled = 5304;
        public static final int TextInputLayout_helperTextTextAppearance = 5305;
        public static final int TextInputLayout_helperTextTextColor = 5306;
        public static final int TextInputLayout_hintAnimationEnabled = 5307;
        public static final int TextInputLayout_hintEnabled = 5308;
        public static final int TextInputLayout_hintTextAppearance = 5309;
        public static final int TextInputLayout_hintTextColor = 5310;
        /**
         * The five passwordToggle keys run 5311–5315, and the three placeholder keys follow at
         * 5316–5318. The prefix and suffix triples sit at 5319–5321 and 5329–5331.
         */
        public static final int TextInputLayout_passwordToggleContentDescription = 5311;
        public static final int TextInputLayout_passwordToggleDrawable = 5312;
        public static final int TextInputLayout_passwordToggleEnabled = 5313;
        public static final int TextInputLayout_passwordToggleTint = 5314;
        public static final int TextInputLayout_passwordToggleTintMode = 5315;
        public static final int TextInputLayout_placeholderText = 5316;
        public static final int TextInputLayout_placeholderTextAppearance = 5317;
        public static final int TextInputLayout_placeholderTextColor = 5318;
        public static final int TextInputLayout_prefixText = 5319;
        public static final int TextInputLayout_prefixTextAppearance = 5320;
        public static final int TextInputLayout_prefixTextColor = 5321;
        public static final int TextInputLayout_shapeAppearance = 5322;
        public static final int TextInputLayout_shapeAppearanceOverlay = 5323;
        /**
         * The startIcon keys (5324–5328) mirror the endIcon keys (5289–5294). The endIcon set has
         * six keys because it adds endIconMode (5292), so the two sets differ in size by one.
         */
        public static final int TextInputLayout_startIconCheckable = 5324;
        public static final int TextInputLayout_startIconContentDescription = 5325;
        public static final int TextInputLayout_startIconDrawable = 5326;
        public static final int TextInputLayout_startIconTint = 5327;
        public static final int TextInputLayout_startIconTintMode = 5328;
        public static final int TextInputLayout_suffixText = 5329;
        public static final int TextInputLayout_suffixTextAppearance = 5330;
        public static final int TextInputLayout_suffixTextColor = 5331;
        /**
         * ThemeEnforcement_ is 5332–5334. android_textAppearance comes first, ahead of the two
         * enforce keys.
         */
        public static final int ThemeEnforcement_android_textAppearance = 5332;
        public static final int ThemeEnforcement_enforceMaterialTheme = 5333;
        public static final int ThemeEnforcement_enforceTextAppearance = 5334;
        /**
         * The Toolbar_ run is 5335 through 5364, which is 30 keys. Its titleMargin group runs
         * titleMargin 5357, Bottom 5358, End 5359, Start 5360, Top 5361 and titleMargins 5362.
         * This shows that a trailing "s" sorts after every suffixed variant.
         */
        public static final int Toolbar_android_gravity = 5335;
        public static final int Toolbar_android_minHeight = 5336;
        public static final int Toolbar_buttonGravity = 5337;
        public static final int Toolbar_collapseContentDescription = 5338;
        public static final int Toolbar_collapseIcon = 5339;
        public static final int Toolbar_contentInsetEnd = 5340;
        public static final int Toolbar_contentInsetEndWithActions = 5341;
        public static final int Toolbar_contentInsetLeft = 5342;
        public static final int Toolbar_contentInsetRight = 5343;
        public static final int Toolbar_contentInsetStart = 5344;
        public static final int Toolbar_contentInsetStartWithNavigation = 5345;
        public static final int Toolbar_logo = 5346;
        public static final int Toolbar_logoDescription = 5347;
        public static final int Toolbar_maxButtonHeight = 5348;
        /**
         * Toolbar_menu is 5349, while NavigationBarView_menu is 4923 and NavigationView_menu is
         * 4946.
         */
        public static final int Toolbar_menu = 5349;
        public static final int Toolbar_navigationContentDescription = 5350;
        public static final int Toolbar_navigationIcon = 5351;
        public static final int Toolbar_popupTheme = 5352;
        public static final int Toolbar_subtitle = 5353;
        public static final int Toolbar_subtitleTextAppearance = 5354;
        public static final int Toolbar_subtitleTextColor = 5355;
        public static final int Toolbar_title = 5356;
        public static final int Toolbar_titleMargin = 5357;
        public static final int Toolbar_titleMarginBottom = 5358;
        public static final int Toolbar_titleMarginEnd = 5359;
        public static final int Toolbar_titleMarginStart = 5360;
        public static final int Toolbar_titleMarginTop = 5361;
        public static final int Toolbar_titleMargins = 5362;
        public static final int Toolbar_titleTextAppearance = 5363;
        public static final int Toolbar_titleTextColor = 5364;
        /**
         * The Tooltip_ run is 5365 through 5371, which is 7 keys: six android_ keys and then
         * backgroundTint.
         */
        public static final int Tooltip_android_layout_margin = 5365;
        public static final int Tooltip_android_minHeight = 5366;
        public static final int Tooltip_android_minWidth = 5367;
        public static final int Tooltip_android_padding = 5368;
        public static final int Tooltip_android_text = 5369;
        public static final int Tooltip_android_textAppearance = 5370;
        public static final int Tooltip_backgroundTint = 5371;
        /**
         * The Transform_ run is 5372 through 5382, which is 11 keys, all android_. They run from
         * elevation to translationZ, with rotation 5373 preceding rotationX 5374 and rotationY
         * 5375.
         */
        public static final int Transform_android_elevation = 5372;
        public static final int Transform_android_rotation = 5373;
        public static final int Transform_android_rotationX = 5374;
        public static final int Transform_android_rotationY = 5375;
        public static final int Transform_android_scaleX = 5376;
        public static final int Transform_android_scaleY = 5377;
        public static final int Transform_android_transformPivotX = 5378;
        public static final int Transform_android_transformPivotY = 5379;
        public static final int Transform_android_translationX = 5380;
        public static final int Transform_android_translationY = 5381;
        public static final int Transform_android_translationZ = 5382;
        /**
         * The Transition_ run is 5383 through 5393, which is 11 keys. Its pathMotionArc (5390) and
         * Motion_pathMotionArc (4898) are separate values for the same key.
         */
        public static final int Transition_android_id = 5383;
        public static final int Transition_autoTransition = 5384;
        public static final int Transition_constraintSetEnd = 5385;
        public static final int Transition_constraintSetStart = 5386;
        public static final int Transition_duration = 5387;
        public static final int Transition_layoutDuringTransition = 5388;
        public static final int Transition_motionInterpolator = 5389;
        public static final int Transition_pathMotionArc = 5390;
        public static final int Transition_staggered = 5391;
        public static final int Transition_transitionDisable = 5392;
        public static final int Transition_transitionFlags = 5393;
        /**
         * The Variant_ run is 5394 through 5398. Its four region_ keys correspond to attr 740–743
         * by name, a difference of 4654 at each position.
         */
        public static final int Variant_constraints = 5394;
        public static final int Variant_region_heightLessThan = 5395;
        public static final int Variant_region_heightMoreThan = 5396;
        public static final int Variant_region_widthLessThan = 5397;
        public static final int Variant_region_widthMoreThan = 5398;
        /**
         * View_ (5399–5403), ViewBackgroundHelper_ (5404–5406), ViewPager2_ (5407) and
         * ViewStubCompat_ (5408–5410) close the class. View_theme (5403) and View_android_theme
         * (5400) are distinct keys 3 apart.
         */
        public static final int View_android_focusable = 5399;
        public static final int View_android_theme = 5400;
        public static final int View_paddingEnd = 5401;
        public static final int View_paddingStart = 5402;
        public static final int View_theme = 5403;
        public static final int ViewBackgroundHelper_android_background = 5404;
        public static final int ViewBackgroundHelper_backgroundTint = 5405;
        public static final int ViewBackgroundHelper_backgroundTintMode = 5406;
        public static final int ViewPager2_android_orientation = 5407;
        /**
         * ViewStubCompat_android_layout is 5410, the highest value in this nested class and in the
         * whole file.
         */
        public static final int ViewStubCompat_android_id = 5408;
        public static final int ViewStubCompat_android_inflatedId = 5409;
        public static final int ViewStubCompat_android_layout = 5410;
    }


    /**
     * The style constants run 3022 through 3106, which is 85 names in consecutive order. The order
     * matches character-code order, so an uppercase letter sorts before "_":
     * Base_ThemeOverlay_AppCompat (3093) comes before Base_Theme_AppCompat (3105).
     */
    public static final class style {
        public static final int AlertDialog_AppCompat = 3022;
        public static final int AlertDialog_AppCompat_Light = 3023;
        /**
         * AndroidThemeColorAccentYellow is 3024, between AlertDialog_AppCompat_Light (3023) and
         * Animation_AppCompat_Dialog (3025). The "d" in "Android" sorts before the "i" in
         * "Animation".
         */
        public static final int AndroidThemeColorAccentYellow = 3024;
        public static final int Animation_AppCompat_Dialog = 3025;
        public static final int Animation_AppCompat_DropDownUp = 3026;
        public static final int Animation_AppCompat_Tooltip = 3027;
        public static final int Animation_Design_BottomSheetDialog = 3028;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 3029;
        /**
         * The Base_ names start at 3030 and run to the end of this class at 3106. That is 77 of
         * the 85 names.
         */
        public static final int Base_AlertDialog_AppCompat = 3030;
        public static final int Base_AlertDialog_AppCompat_Light = 3031;
        public static final int Base_Animation_AppCompat_Dialog = 3032;
        public static final int Base_Animation_AppCompat_DropDownUp = 3033;
        public static final int Base_Animation_AppCompat_Tooltip = 3034;
        public static final int Base_CardView = 3035;
        /**
         * Base_DialogWindowTitleBackground_AppCompat (3036) comes before
         * Base_DialogWindowTitle_AppCompat (3037) because "B" has a lower character code than "_".
         * A name that is a prefix of another here does not always come first.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 3036;
        public static final int Base_DialogWindowTitle_AppCompat = 3037;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 3038;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 3039;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 3040;
        /**
         * The Base_TextAppearance_AppCompat names run from 3041 to 3085, then the
         * MaterialComponents names take 3086–3089 and the Widget_AppCompat names 3090–3092.
         */
        public static final int Base_TextAppearance_AppCompat = 3041;
        public static final int Base_TextAppearance_AppCompat_Body1 = 3042;
        public static final int Base_TextAppearance_AppCompat_Body2 = 3043;
        public static final int Base_TextAppearance_AppCompat_Button = 3044;
        public static final int Base_TextAppearance_AppCompat_Caption = 3045;
        public static final int Base_TextAppearance_AppCompat_Display1 = 3046;
        public static final int Base_TextAppearance_AppCompat_Display2 = 3047;
        public static final int Base_TextAppearance_AppCompat_Display3 = 3048;
        public static final int Base_TextAppearance_AppCompat_Display4 = 3049;
        public static final int Base_TextAppearance_AppCompat_Headline = 3050;
        public static final int Base_TextAppearance_AppCompat_Inverse = 3051;
        public static final int Base_TextAppearance_AppCompat_Large = 3052;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 3053;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 3054;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 3055;
        public static final int Base_TextAppearance_AppCompat_Medium = 3056;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 3057;
        public static final int Base_TextAppearance_AppCompat_Menu = 3058;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 3059;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 3060;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 3061;
        public static final int Base_TextAppearance_AppCompat_Small = 3062;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 3063;
        public static final int Base_TextAppearance_AppCompat_Subhead = 3064;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 3065;
        public static final int Base_TextAppearance_AppCompat_Title = 3066;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 3067;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 3068;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 3069;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 3070;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 3071;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 3072;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 3073;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 3074;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 3075;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 3076;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 3077;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 3078;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 3079;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 3080;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 3081;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 3082;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 3083;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 3084;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 3085;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 3086;
        public static final int Base_TextAppearance_MaterialComponents_Button = 3087;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 3088;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 3089;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 3090;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 3091;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 3092;
        /**
         * The ThemeOverlay names take 3093–3104 and the Base_Theme_ names the last two values,
         * 3105 and 3106.
         */
        public static final int Base_ThemeOverlay_AppCompat = 3093;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 3094;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 3095;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 3096;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 3097;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 3098;
        public static final int Base_ThemeOverlay_AppCompat_Light = 3099;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 3100;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 3101;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 3102;
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 3103;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 3104;
        public static final int Base_Theme_AppCompat = 3105;
        public static final int Base_Theme_AppCompat_CompactMenu = 3106;
    }


    /**
     * The id constants run 2036 through 2556, which is 521 names in consecutive order. The eight
     * uppercase names BOTTOM_END to TOP_START take 2036–2043 because uppercase letters sort before
     * lowercase ones.
     */
    public static final class id {
        public static final int BOTTOM_END = 2036;
        public static final int BOTTOM_START = 2037;
        public static final int NO_DEBUG = 2038;
        public static final int SHOW_ALL = 2039;
        public static final int SHOW_PATH = 2040;
        public static final int SHOW_PROGRESS = 2041;
        public static final int TOP_END = 2042;
        public static final int TOP_START = 2043;
        public static final int accelerate = 2044;
        public static final int accessibility_action_clickable_span = 2045;
        /**
         * The 32 accessibility_custom_action names (2046–2077) sort as text, so the index in the
         * name cannot be added to 2046. _0 is 2046, _1 is 2047 and _10 is 2048, while _2 is 2058
         * and _9 is 2077.
         */
        public static final int accessibility_custom_action_0 = 2046;
        public static final int accessibility_custom_action_1 = 2047;
        public static final int accessibility_custom_action_10 = 2048;
        public static final int accessibility_custom_action_11 = 2049;
        public static final int accessibility_custom_action_12 = 2050;
        public static final int accessibility_custom_action_13 = 2051;
        public static final int accessibility_custom_action_14 = 2052;
        public static final int accessibility_custom_action_15 = 2053;
        public static final int accessibility_custom_action_16 = 2054;
        public static final int accessibility_custom_action_17 = 2055;
        public static final int accessibility_custom_action_18 = 2056;
        public static final int accessibility_custom_action_19 = 2057;
        public static final int accessibility_custom_action_2 = 2058;
        public static final int accessibility_custom_action_20 = 2059;
        public static final int accessibility_custom_action_21 = 2060;
        public static final int accessibility_custom_action_22 = 2061;
        public static final int accessibility_custom_action_23 = 2062;
        public static final int accessibility_custom_action_24 = 2063;
        public static final int accessibility_custom_action_25 = 2064;
        public static final int accessibility_custom_action_26 = 2065;
        public static final int accessibility_custom_action_27 = 2066;
        public static final int accessibility_custom_action_28 = 2067;
        public static final int accessibility_custom_action_29 = 2068;
        public static final int accessibility_custom_action_3 = 2069;
        public static final int accessibility_custom_action_30 = 2070;
        public static final int accessibility_custom_action_31 = 2071;
        public static final int accessibility_custom_action_4 = 2072;
        public static final int accessibility_custom_action_5 = 2073;
        public static final int accessibility_custom_action_6 = 2074;
        public static final int accessibility_custom_action_7 = 2075;
        public static final int accessibility_custom_action_8 = 2076;
        public static final int accessibility_custom_action_9 = 2077;
        /**
         * action0 (2078) precedes action_bar (2079) because the digit "0" has a lower character
         * code than "_".
         */
        public static final int action0 = 2078;
        public static final int action_bar = 2079;
        public static final int action_bar_activity_content = 2080;
        public static final int action_bar_container = 2081;
        public static final int action_bar_root = 2082;
        public static final int action_bar_spinner = 2083;
        public static final int action_bar_subtitle = 2084;
        public static final int action_bar_title = 2085;
        public static final int action_container = 2086;
        public static final int action_context_bar = 2087;
        public static final int action_divider = 2088;
        public static final int action_image = 2089;
        public static final int action_menu_divider = 2090;
        public static final int action_menu_presenter = 2091;
        public static final int action_mode_bar = 2092;
        public static final int action_mode_bar_stub = 2093;
        public static final int action_mode_close_button = 2094;
        public static final int action_text = 2095;
        public static final int actions = 2096;
        public static final int activity_chooser_view_content = 2097;
        public static final int add = 2098;
        public static final int alertTitle = 2099;
        public static final int aligned = 2100;
        public static final int always = 2101;
        public static final int animateToEnd = 2102;
        public static final int animateToStart = 2103;
        public static final int appBar = 2104;
        public static final int arc = 2105;
        public static final int asConfigured = 2106;
        public static final int async = 2107;
        public static final int auto = 2108;
        public static final int autoComplete = 2109;
        public static final int autoCompleteToEnd = 2110;
        public static final int autoCompleteToStart = 2111;
        public static final int back_btn = 2112;
        public static final int barrier = 2113;
        public static final int baseline = 2114;
        public static final int bivPic = 2115;
        public static final int bivPlayBtn = 2116;
        public static final int blocking = 2117;
        public static final int bottom = 2118;
        public static final int bottom_layout = 2119;
        public static final int bounce = 2120;
        public static final int btn_close = 2121;
        public static final int btn_download = 2122;
        public static final int buttonPanel = 2123;
        public static final int cancel_action = 2124;
        public static final int cancel_button = 2125;
        public static final int center = 2126;
        public static final int chain = 2127;
        public static final int chat_add = 2128;
        public static final int chat_enter = 2129;
        public static final int chat_item_content_text = 2130;
        public static final int chat_item_fail = 2131;
        public static final int chat_item_layout_content = 2132;
        public static final int chat_item_progress = 2133;
        public static final int chat_item_support = 2134;
        public static final int chat_mic = 2135;
        public static final int checkbox = 2136;
        public static final int checked = 2137;
        /**
         * chip (2138), chip1 to chip3 (2139–2141) and chip_group (2142) follow the same
         * character-code order, digits first and then "_".
         */
        public static final int chip = 2138;
        public static final int chip1 = 2139;
        public static final int chip2 = 2140;
        public static final int chip3 = 2141;
        public static final int chip_group = 2142;
        public static final int chronometer = 2143;
        public static final int circle_center = 2144;
        public static final int clear_text = 2145;
        public static final int clockwise = 2146;
        public static final int confirm_button = 2147;
        public static final int container = 2148;
        public static final int content = 2149;
        public static final int contentPanel = 2150;
        public static final int contiguous = 2151;
        public static final int coordinator = 2152;
        public static final int cos = 2153;
        public static final int counterclockwise = 2154;
        public static final int custom = 2155;
        public static final int customPanel = 2156;
        public static final int cut = 2157;
        public static final int date_picker_actions = 2158;
        public static final int decelerate = 2159;
        public static final int decelerateAndComplete = 2160;
        public static final int decor_content_parent = 2161;
        public static final int default_activity_button = 2162;
        public static final int deltaRelative = 2163;
        public static final int desc = 2164;
        public static final int design_bottom_sheet = 2165;
        public static final int design_menu_item_action_area = 2166;
        public static final int design_menu_item_action_area_stub = 2167;
        public static final int design_menu_item_text = 2168;
        public static final int design_navigation_view = 2169;
        public static final int dialog_button = 2170;
        public static final int dialog_content = 2171;
        public static final int dialog_title = 2172;
        public static final int disconnect_btn = 2173;
        public static final int disconnect_dialog_cancel = 2174;
        public static final int disconnect_dialog_sure = 2175;
        public static final int disjoint = 2176;
        public static final int dragDown = 2177;
        public static final int dragEnd = 2178;
        public static final int dragLeft = 2179;
        public static final int dragRight = 2180;
        public static final int dragStart = 2181;
        public static final int dragUp = 2182;
        public static final int dropdown_menu = 2183;
        public static final int easeIn = 2184;
        public static final int easeInOut = 2185;
        public static final int easeOut = 2186;
        public static final int edit_query = 2187;
        public static final int edit_support_code = 2188;
        public static final int elastic = 2189;
        public static final int end = 2190;
        public static final int endToStart = 2191;
        public static final int end_padder = 2192;
        public static final int et_content = 2193;
        /**
         * The exo_ names run 2194 through 2242, which is 49 names. exo_play (2222) precedes
         * exo_play_pause (2223) and exo_playback_speed (2224), since "_" sorts before "b".
         */
        public static final int exo_ad_overlay = 2194;
        public static final int exo_artwork = 2195;
        public static final int exo_audio_track = 2196;
        public static final int exo_basic_controls = 2197;
        public static final int exo_bottom_bar = 2198;
        public static final int exo_buffering = 2199;
        public static final int exo_center_controls = 2200;
        public static final int exo_check = 2201;
        public static final int exo_content_frame = 2202;
        public static final int exo_controller = 2203;
        public static final int exo_controller_placeholder = 2204;
        public static final int exo_controls_background = 2205;
        public static final int exo_duration = 2206;
        public static final int exo_error_message = 2207;
        public static final int exo_extra_controls = 2208;
        public static final int exo_extra_controls_scroll_view = 2209;
        public static final int exo_ffwd = 2210;
        public static final int exo_ffwd_with_amount = 2211;
        public static final int exo_fullscreen = 2212;
        public static final int exo_icon = 2213;
        public static final int exo_main_text = 2214;
        public static final int exo_minimal_controls = 2215;
        public static final int exo_minimal_fullscreen = 2216;
        public static final int exo_next = 2217;
        public static final int exo_overflow_hide = 2218;
        public static final int exo_overflow_show = 2219;
        public static final int exo_overlay = 2220;
        public static final int exo_pause = 2221;
        public static final int exo_play = 2222;
        public static final int exo_play_pause = 2223;
        public static final int exo_playback_speed = 2224;
        public static final int exo_position = 2225;
        public static final int exo_prev = 2226;
        public static final int exo_progress = 2227;
        public static final int exo_progress_placeholder = 2228;
        public static final int exo_repeat_toggle = 2229;
        public static final int exo_rew = 2230;
        public static final int exo_rew_with_amount = 2231;
        public static final int exo_settings = 2232;
        public static final int exo_settings_listview = 2233;
        public static final int exo_shuffle = 2234;
        public static final int exo_shutter = 2235;
        public static final int exo_sub_text = 2236;
        public static final int exo_subtitle = 2237;
        public static final int exo_subtitles = 2238;
        public static final int exo_text = 2239;
        public static final int exo_time = 2240;
        public static final int exo_track_selection_view = 2241;
        public static final int exo_vr = 2242;
        public static final int expand_activities_button = 2243;
        public static final int expanded_menu = 2244;
        public static final int fade = 2245;
        public static final int failed_close = 2246;
        public static final int feedback_content = 2247;
        public static final int feedback_selected_text = 2248;
        public static final int feedback_send_btn = 2249;
        public static final int fill = 2250;
        public static final int filled = 2251;
        public static final int fit = 2252;
        public static final int fixed = 2253;
        public static final int fixed_height = 2254;
        public static final int fixed_width = 2255;
        public static final int flip = 2256;
        public static final int floating = 2257;
        public static final int forever = 2258;
        public static final int fragment_container_view_tag = 2259;
        public static final int full_size_pic_view = 2260;
        public static final int ghost_view = 2261;
        public static final int ghost_view_holder = 2262;
        public static final int glide_custom_view_target_tag = 2263;
        public static final int gone = 2264;
        public static final int group_divider = 2265;
        public static final int guideline = 2266;
        public static final int header_title = 2267;
        public static final int home = 2268;
        public static final int honorRequest = 2269;
        public static final int icon = 2270;
        public static final int icon_group = 2271;
        public static final int ignore = 2272;
        public static final int ignoreRequest = 2273;
        public static final int image = 2274;
        public static final int imageView = 2275;
        public static final int info = 2276;
        public static final int invisible = 2277;
        public static final int inward = 2278;
        public static final int italic = 2279;
        public static final int item_touch_helper_previous_elevation = 2280;
        public static final int ivAlbum = 2281;
        public static final int ivAudio = 2282;
        public static final int ivCamera = 2283;
        public static final int ivVideo = 2284;
        public static final int jumpToEnd = 2285;
        public static final int jumpToStart = 2286;
        public static final int kps_bottom = 2287;
        public static final int labeled = 2288;
        public static final int layout = 2289;
        public static final int left = 2290;
        public static final int leftToRight = 2291;
        public static final int line1 = 2292;
        public static final int line3 = 2293;
        public static final int linear = 2294;
        public static final int listMode = 2295;
        public static final int list_item = 2296;
        public static final int llAdd = 2297;
        public static final int llContent = 2298;
        public static final int ll_feedback_text = 2299;
        public static final int ll_remote_assistance = 2300;
        public static final int ll_seperate_line = 2301;
        public static final int ll_status_receive = 2302;
        public static final int ll_talk_to_expert = 2303;
        public static final int ll_text_receive = 2304;
        public static final int ll_text_send = 2305;
        public static final int masked = 2306;
        public static final int material_clock_display = 2307;
        public static final int material_clock_face = 2308;
        public static final int material_clock_hand = 2309;
        public static final int material_clock_period_am_button = 2310;
        public static final int material_clock_period_pm_button = 2311;
        public static final int material_clock_period_toggle = 2312;
        public static final int material_hour_text_input = 2313;
        public static final int material_hour_tv = 2314;
        public static final int material_label = 2315;
        public static final int material_minute_text_input = 2316;
        public static final int material_minute_tv = 2317;
        public static final int material_textinput_timepicker = 2318;
        public static final int material_timepicker_cancel_button = 2319;
        public static final int material_timepicker_container = 2320;
        public static final int material_timepicker_edit_text = 2321;
        public static final int material_timepicker_mode_button = 2322;
        public static final int material_timepicker_ok_button = 2323;
        public static final int material_timepicker_view = 2324;
        public static final int material_value_index = 2325;
        public static final int media_actions = 2326;
        public static final int media_controller_compat_view_tag = 2327;
        public static final int message = 2328;
        public static final int middle = 2329;
        public static final int mini = 2330;
        public static final int month_grid = 2331;
        public static final int month_navigation_bar = 2332;
        public static final int month_navigation_fragment_toggle = 2333;
        public static final int month_navigation_next = 2334;
        public static final int month_navigation_previous = 2335;
        public static final int month_title = 2336;
        public static final int motion_base = 2337;
        /**
         * motion_text0 to motion_text4 are consecutive at 2338–2342. With only single digits the
         * index can be added to 2338, unlike the accessibility names.
         */
        public static final int motion_text0 = 2338;
        public static final int motion_text1 = 2339;
        public static final int motion_text2 = 2340;
        public static final int motion_text3 = 2341;
        public static final int motion_text4 = 2342;
        public static final int msg_date = 2343;
        public static final int mtrl_anchor_parent = 2344;
        public static final int mtrl_calendar_day_selector_frame = 2345;
        public static final int mtrl_calendar_days_of_week = 2346;
        public static final int mtrl_calendar_frame = 2347;
        public static final int mtrl_calendar_main_pane = 2348;
        public static final int mtrl_calendar_months = 2349;
        public static final int mtrl_calendar_selection_frame = 2350;
        public static final int mtrl_calendar_text_input_frame = 2351;
        public static final int mtrl_calendar_year_selector_frame = 2352;
        public static final int mtrl_card_checked_layer_id = 2353;
        public static final int mtrl_child_content_container = 2354;
        public static final int mtrl_internal_children_alpha_tag = 2355;
        public static final int mtrl_motion_snapshot_view = 2356;
        public static final int mtrl_picker_fullscreen = 2357;
        public static final int mtrl_picker_header = 2358;
        public static final int mtrl_picker_header_selection_text = 2359;
        public static final int mtrl_picker_header_title_and_selection = 2360;
        public static final int mtrl_picker_header_toggle = 2361;
        public static final int mtrl_picker_text_input_date = 2362;
        public static final int mtrl_picker_text_input_range_end = 2363;
        public static final int mtrl_picker_text_input_range_start = 2364;
        public static final int mtrl_picker_title_text = 2365;
        public static final int mtrl_view_tag_bottom_padding = 2366;
        public static final int multiply = 2367;
        public static final int navigation_bar_item_icon_view = 2368;
        public static final int navigation_bar_item_labels_group = 2369;
        public static final int navigation_bar_item_large_label_view = 2370;
        public static final int navigation_bar_item_small_label_view = 2371;
        public static final int navigation_header_container = 2372;
        public static final int never = 2373;
        public static final int none = 2374;
        public static final int normal = 2375;
        public static final int notification_background = 2376;
        public static final int notification_main_column = 2377;
        public static final int notification_main_column_container = 2378;
        public static final int off = 2379;
        public static final int on = 2380;
        public static final int outline = 2381;
        public static final int outward = 2382;
        public static final int packed = 2383;
        public static final int parallax = 2384;
        public static final int parent = 2385;
        public static final int parentPanel = 2386;
        public static final int parentRelative = 2387;
        public static final int parent_matrix = 2388;
        public static final int password_toggle = 2389;
        public static final int path = 2390;
        public static final int pathRelative = 2391;
        public static final int percent = 2392;
        public static final int pin = 2393;
        public static final int player_view = 2394;
        public static final int position = 2395;
        public static final int postLayout = 2396;
        public static final int progress_circular = 2397;
        public static final int progress_horizontal = 2398;
        public static final int question_spinner = 2399;
        public static final int radio = 2400;
        public static final int receive_img_progressbar = 2401;
        public static final int rectangles = 2402;
        public static final int remote_assist_bar = 2403;
        public static final int remote_no_btn = 2404;
        public static final int remote_no_view = 2405;
        public static final int remote_view = 2406;
        public static final int remote_yes_btn = 2407;
        public static final int remote_yes_view = 2408;
        public static final int reverseSawtooth = 2409;
        public static final int right = 2410;
        public static final int rightToLeft = 2411;
        public static final int right_icon = 2412;
        public static final int right_side = 2413;
        public static final int rlAlbum = 2414;
        public static final int rlAudio = 2415;
        public static final int rlCamera = 2416;
        public static final int rlVideo = 2417;
        public static final int rounded = 2418;
        public static final int row_index_key = 2419;
        public static final int rv_chat_list = 2420;
        public static final int save_non_transition_alpha = 2421;
        public static final int save_overlay_view = 2422;
        public static final int sawtooth = 2423;
        public static final int scale = 2424;
        public static final int screen = 2425;
        public static final int scrollIndicatorDown = 2426;
        public static final int scrollIndicatorUp = 2427;
        public static final int scrollView = 2428;
        public static final int scrollable = 2429;
        public static final int sdLayout = 2430;
        public static final int search_badge = 2431;
        public static final int search_bar = 2432;
        public static final int search_button = 2433;
        public static final int search_close_btn = 2434;
        public static final int search_edit_frame = 2435;
        public static final int search_go_btn = 2436;
        public static final int search_mag_icon = 2437;
        public static final int search_plate = 2438;
        public static final int search_src_text = 2439;
        public static final int search_voice_btn = 2440;
        public static final int select_dialog_listview = 2441;
        public static final int selected = 2442;
        public static final int selection_type = 2443;
        public static final int shortcut = 2444;
        public static final int sin = 2445;
        public static final int slide = 2446;
        public static final int snackbar_action = 2447;
        public static final int snackbar_text = 2448;
        public static final int spacer = 2449;
        public static final int special_effects_controller_view_tag = 2450;
        public static final int spherical_gl_surface_view = 2451;
        public static final int spinner_view = 2452;
        public static final int spline = 2453;
        public static final int split_action_bar = 2454;
        public static final int spread = 2455;
        public static final int spread_inside = 2456;
        public static final int square = 2457;
        public static final int src_atop = 2458;
        public static final int src_in = 2459;
        public static final int src_over = 2460;
        public static final int standard = 2461;
        /**
         * star0 to star4 are consecutive at 2462–2466, so starN equals 2462 plus N for N from 0 to
         * 4.
         */
        public static final int star0 = 2462;
        public static final int star1 = 2463;
        public static final int star2 = 2464;
        public static final int star3 = 2465;
        public static final int star4 = 2466;
        public static final int start = 2467;
        public static final int startHorizontal = 2468;
        public static final int startToEnd = 2469;
        public static final int startVertical = 2470;
        public static final int staticLayout = 2471;
        public static final int staticPostLayout = 2472;
        public static final int status_bar_latest_event_content = 2473;
        public static final int status_content_text = 2474;
        public static final int status_date_text = 2475;
        public static final int stop = 2476;
        public static final int stretch = 2477;
        public static final int submenuarrow = 2478;
        public static final int submit_area = 2479;
        public static final int surface_view = 2480;
        public static final int swipe_chat = 2481;
        public static final int tabMode = 2482;
        /**
         * The tag_ names run 2483 through 2495, which is 13 names, between tabMode (2482) and
         * talk_btn (2496).
         */
        public static final int tag_accessibility_actions = 2483;
        public static final int tag_accessibility_clickable_spans = 2484;
        public static final int tag_accessibility_heading = 2485;
        public static final int tag_accessibility_pane_title = 2486;
        public static final int tag_on_apply_window_listener = 2487;
        public static final int tag_on_receive_content_listener = 2488;
        public static final int tag_on_receive_content_mime_types = 2489;
        public static final int tag_screen_reader_focusable = 2490;
        public static final int tag_state_description = 2491;
        public static final int tag_transition_group = 2492;
        public static final int tag_unhandled_key_event_manager = 2493;
        public static final int tag_unhandled_key_listeners = 2494;
        public static final int tag_window_insets_animation_callback = 2495;
        public static final int talk_btn = 2496;
        public static final int test_checkbox_android_button_tint = 2497;
        public static final int test_checkbox_app_button_tint = 2498;
        public static final int test_radiobutton_android_button_tint = 2499;
        public static final int test_radiobutton_app_button_tint = 2500;
        public static final int text = 2501;
        public static final int text2 = 2502;
        public static final int textSpacerNoButtons = 2503;
        public static final int textSpacerNoTitle = 2504;
        public static final int text_error_token = 2505;
        public static final int text_input_end_icon = 2506;
        public static final int text_input_error_icon = 2507;
        public static final int text_input_start_icon = 2508;
        public static final int text_offduty = 2509;
        public static final int text_view_spinner = 2510;
        public static final int textinput_counter = 2511;
        public static final int textinput_error = 2512;
        public static final int textinput_helper_text = 2513;
        public static final int textinput_placeholder = 2514;
        public static final int textinput_prefix_text = 2515;
        public static final int textinput_suffix_text = 2516;
        public static final int texture_view = 2517;
        public static final int time = 2518;
        public static final int title = 2519;
        public static final int titleDividerNoCustom = 2520;
        public static final int title_template = 2521;
        public static final int toast_image = 2522;
        public static final int toolbar = 2523;
        public static final int top = 2524;
        public static final int topPanel = 2525;
        public static final int touch_outside = 2526;
        public static final int transition_current_scene = 2527;
        public static final int transition_layout_save = 2528;
        public static final int transition_position = 2529;
        public static final int transition_scene_layoutid_cache = 2530;
        public static final int transition_transform = 2531;
        public static final int triangle = 2532;
        public static final int tv_typing = 2533;
        public static final int unchecked = 2534;
        public static final int uniform = 2535;
        public static final int unlabeled = 2536;
        public static final int up = 2537;
        public static final int utvBottomIconView = 2538;
        public static final int utvLeftIconView = 2539;
        public static final int utvRightIconView = 2540;
        public static final int utvTopIconView = 2541;
        public static final int videoView = 2542;
        public static final int video_decoder_gl_surface_view = 2543;
        public static final int video_loading_hint = 2544;
        public static final int view_offset_helper = 2545;
        public static final int view_tree_lifecycle_owner = 2546;
        public static final int view_tree_saved_state_registry_owner = 2547;
        public static final int view_tree_view_model_store_owner = 2548;
        public static final int visible = 2549;
        public static final int visible_removing_fragment_view_tag = 2550;
        public static final int when_playing = 2551;
        public static final int withinBounds = 2552;
        public static final int wrap = 2553;
        public static final int wrap_content = 2554;
        public static final int zero_corner_chip = 2555;
        /**
         * zoom is 2556, the last id value. The anim class starts again from 1, so the id range and
         * the anim range are far apart.
         */
        public static final int zoom = 2556;
    }


    /**
     * The anim constants run 1 through 32, the lowest range in the file. array continues directly
     * at 33, so together these two classes fill 1–35 with no unused value.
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
        /**
         * The six btn_checkbox_ names take 13–18 and the six btn_radio_ names take 19–24, each set
         * alphabetical within itself.
         */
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
        /**
         * mtrl_bottom_sheet_slide_in (30) and slide_out (31) sit apart from
         * design_bottom_sheet_slide_in (25) and slide_out (26). mtrl_card_lowers_interpolator is
         * the last anim value, 32.
         */
        public static final int mtrl_bottom_sheet_slide_in = 30;
        public static final int mtrl_bottom_sheet_slide_out = 31;
        public static final int mtrl_card_lowers_interpolator = 32;
    }

    /**
     * The array class holds three names at 33–35, one past the last anim value, 32.
     */
    public static final class array {
        public static final int exo_playback_speeds = 33;
        public static final int exo_speed_multiplied_by_100 = 34;
        public static final int start_questions = 35;
    }

    /**
     * The attr constants run 719 through 998, which is 280 names in consecutive order, starting at
     * popupMenuBackground. Keys here share names with keys after a styleable prefix but never
     * their values: attr.strokeWidth is 825, while MaterialButton_strokeWidth is 4797.
     */
    public static final class attr {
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
        /**
         * show_buffering (783) comes after showTitle (782) because "T" has a lower character code
         * than "_". The show_ names then continue through show_vr_button at 791.
         */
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
        /**
         * The state_ names take 815–820, and statusBarBackground follows at 821 because "state_"
         * sorts before "statu".
         */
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
        /**
         * The textAppearance names run 875 through 896, which is 22 names. Headline1 to Headline6
         * are consecutive at 879–884, so HeadlineN equals 878 plus N.
         */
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
        /**
         * time_bar_min_update_interval (923) falls between tickVisible (922) and tint (924), since
         * "tim" sorts before "tin".
         */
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
        /**
         * touch_target_height (949) follows touchRegionId (948) because "R" has a lower character
         * code than "_".
         */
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
        /**
         * use_artwork (971) and use_controller (972) come after useMaterialThemeColors (970) for
         * the same reason, "M" before "_".
         */
        public static final int use_artwork = 971;
        public static final int use_controller = 972;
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
        /**
         * The eleven window names take 984–994 minus one, running 984 through 993. xOffset (994)
         * and yOffset (995) follow them.
         */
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
         * yearTodayStyle is 998, the highest attr value. The id class starts at 2036, so there is
         * a wide stretch of unused numbers between attr and id in this file.
         */
        public static final int yearTodayStyle = 998;
    }
}
