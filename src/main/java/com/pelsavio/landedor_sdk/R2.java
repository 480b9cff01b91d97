package com.pelsavio.landedor_sdk;

/**
 * Holds only int constants and is never instantiated. Each field is a static final int set from a
 * literal, so Java treats it as a compile-time constant: code using it gets the number copied in
 * at compile time. Changing a value here has no effect on classes already compiled against the old
 * value until they are recompiled.
 */
public final class R2 {

    /**
     * Every constant is named after its group, such as MaterialButton or NavigationView, then an
     * underscore, then the attribute name. Every value in this class is distinct. Because the
     * values are compile-time constants they can serve as switch case labels. A duplicated value
     * would make two such labels clash and fail to compile.
     */
    public static final class styleable {

        /**
         * The MaterialButton group runs without gaps from 4778 to 4797, which is 4797 - 4778 + 1 =
         * 20 entries. Inserting a name in the middle would mean renumbering everything after it in
         * the sequence.
         */
        public static final int MaterialButton_android_checkable = 4778;
        public static final int MaterialButton_android_insetBottom = 4779;
        public static final int MaterialButton_android_insetLeft = 4780;
        public static final int MaterialButton_android_insetRight = 4781;
        public static final int MaterialButton_android_insetTop = 4782;
        public static final int MaterialButton_backgroundTint = 4783;
        public static final int MaterialButton_backgroundTintMode = 4784;
        public static final int MaterialButton_cornerRadius = 4785;
        public static final int MaterialButton_elevation = 4786;
        public static final int MaterialButton_icon = 4787;
        public static final int MaterialButton_iconGravity = 4788;
        public static final int MaterialButton_iconPadding = 4789;
        public static final int MaterialButton_iconSize = 4790;
        public static final int MaterialButton_iconTint = 4791;
        public static final int MaterialButton_iconTintMode = 4792;
        public static final int MaterialButton_rippleColor = 4793;
        public static final int MaterialButton_shapeAppearance = 4794;
        public static final int MaterialButton_shapeAppearanceOverlay = 4795;
        public static final int MaterialButton_strokeColor = 4796;
        public static final int MaterialButton_strokeWidth = 4797;
        /**
         * Listing order does not match numeric order here. MaterialCalendarItem is written before
         * MaterialCalendar, but its values 4811 to 4820 come after MaterialCalendar's 4801 to
         * 4810. Do not guess a value from the line above or below.
         */
        public static final int MaterialCalendarItem_android_insetBottom = 4811;
        public static final int MaterialCalendarItem_android_insetLeft = 4812;
        public static final int MaterialCalendarItem_android_insetRight = 4813;
        public static final int MaterialCalendarItem_android_insetTop = 4814;
        public static final int MaterialCalendarItem_itemFillColor = 4815;
        public static final int MaterialCalendarItem_itemShapeAppearance = 4816;
        public static final int MaterialCalendarItem_itemShapeAppearanceOverlay = 4817;
        public static final int MaterialCalendarItem_itemStrokeColor = 4818;
        public static final int MaterialCalendarItem_itemStrokeWidth = 4819;
        public static final int MaterialCalendarItem_itemTextColor = 4820;
        /**
         * The MaterialCalendar block, 4801 to 4810, sits numerically between MaterialButton's last
         * value 4797 and MaterialCalendarItem's first value 4811.
         */
        public static final int MaterialCalendar_android_windowFullscreen = 4801;
        public static final int MaterialCalendar_dayInvalidStyle = 4802;
        public static final int MaterialCalendar_daySelectedStyle = 4803;
        public static final int MaterialCalendar_dayStyle = 4804;
        public static final int MaterialCalendar_dayTodayStyle = 4805;
        public static final int MaterialCalendar_nestedScrollable = 4806;
        public static final int MaterialCalendar_rangeFillColor = 4807;
        public static final int MaterialCalendar_yearSelectedStyle = 4808;
        public static final int MaterialCalendar_yearStyle = 4809;
        public static final int MaterialCalendar_yearTodayStyle = 4810;
        /**
         * MaterialCardView picks up at 4821, directly after MaterialCalendarItem_itemTextColor at
         * 4820.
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
        public static final int MaterialCardView_state_dragged = 4830;
        public static final int MaterialCardView_strokeColor = 4831;
        public static final int MaterialCardView_strokeWidth = 4832;
        public static final int MaterialCheckBox_buttonTint = 4833;
        public static final int MaterialCheckBox_useMaterialThemeColors = 4834;
        public static final int MaterialRadioButton_buttonTint = 4835;
        public static final int MaterialRadioButton_useMaterialThemeColors = 4836;
        public static final int MaterialShape_shapeAppearance = 4837;
        public static final int MaterialShape_shapeAppearanceOverlay = 4838;
        public static final int MaterialTextAppearance_android_letterSpacing = 4839;
        public static final int MaterialTextAppearance_android_lineHeight = 4840;
        public static final int MaterialTextAppearance_lineHeight = 4841;
        public static final int MaterialTextView_android_lineHeight = 4842;
        public static final int MaterialTextView_android_textAppearance = 4843;
        public static final int MaterialTextView_lineHeight = 4844;
        public static final int MaterialTimePicker_clockIcon = 4845;
        public static final int MaterialTimePicker_keyboardIcon = 4846;
        public static final int MaterialToolbar_navigationIconTint = 4847;
        public static final int MaterialToolbar_subtitleCentered = 4848;
        public static final int MaterialToolbar_titleCentered = 4849;
        public static final int MenuGroup_android_checkableBehavior = 4850;
        public static final int MenuGroup_android_enabled = 4851;
        public static final int MenuGroup_android_id = 4852;
        public static final int MenuGroup_android_menuCategory = 4853;
        public static final int MenuGroup_android_orderInCategory = 4854;
        public static final int MenuGroup_android_visible = 4855;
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
        public static final int MenuItem_android_title = 4870;
        public static final int MenuItem_android_titleCondensed = 4871;
        public static final int MenuItem_android_visible = 4872;
        public static final int MenuItem_contentDescription = 4873;
        public static final int MenuItem_iconTint = 4874;
        public static final int MenuItem_iconTintMode = 4875;
        public static final int MenuItem_numericModifiers = 4876;
        public static final int MenuItem_showAsAction = 4877;
        public static final int MenuItem_tooltipText = 4878;
        public static final int MenuView_android_headerBackground = 4879;
        public static final int MenuView_android_horizontalDivider = 4880;
        public static final int MenuView_android_itemBackground = 4881;
        public static final int MenuView_android_itemIconDisabledAlpha = 4882;
        public static final int MenuView_android_itemTextAppearance = 4883;
        public static final int MenuView_android_verticalDivider = 4884;
        public static final int MenuView_android_windowAnimationStyle = 4885;
        public static final int MenuView_preserveIconSpacing = 4886;
        public static final int MenuView_subMenuArrow = 4887;
        public static final int MockView_mock_diagonalsColor = 4888;
        public static final int MockView_mock_label = 4889;
        public static final int MockView_mock_labelBackgroundColor = 4890;
        public static final int MockView_mock_labelColor = 4891;
        public static final int MockView_mock_showDiagonals = 4892;
        public static final int MockView_mock_showLabel = 4893;
        /**
         * Motion holds six entries, 4894 to 4899. MotionHelper, MotionLayout and the other
         * Motion-prefixed groups below are separate groups and continue from 4900.
         */
        public static final int Motion_animate_relativeTo = 4894;
        public static final int Motion_drawPath = 4895;
        public static final int Motion_motionPathRotate = 4896;
        public static final int Motion_motionStagger = 4897;
        public static final int Motion_pathMotionArc = 4898;
        public static final int Motion_transitionEasing = 4899;
        public static final int MotionHelper_onHide = 4900;
        public static final int MotionHelper_onShow = 4901;
        public static final int MotionLayout_applyMotionScene = 4902;
        public static final int MotionLayout_currentState = 4903;
        public static final int MotionLayout_layoutDescription = 4904;
        public static final int MotionLayout_motionDebug = 4905;
        public static final int MotionLayout_motionProgress = 4906;
        public static final int MotionLayout_showPaths = 4907;
        public static final int MotionScene_defaultDuration = 4908;
        public static final int MotionScene_layoutDuringTransition = 4909;
        public static final int MotionTelltales_telltales_tailColor = 4910;
        public static final int MotionTelltales_telltales_tailScale = 4911;
        public static final int MotionTelltales_telltales_velocityMode = 4912;
        /**
         * An attribute name that appears in several groups gets a separate value in each group.
         * NavigationBarView_elevation is 4914 but MaterialButton_elevation is 4786, so a constant
         * from one group cannot stand in for the same-named one from another.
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
        public static final int NavigationRailView_headerLayout = 4924;
        public static final int NavigationRailView_menuGravity = 4925;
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
        public static final int NavigationView_itemShapeInsetBottom = 4940;
        public static final int NavigationView_itemShapeInsetEnd = 4941;
        public static final int NavigationView_itemShapeInsetStart = 4942;
        public static final int NavigationView_itemShapeInsetTop = 4943;
        public static final int NavigationView_itemTextAppearance = 4944;
        public static final int NavigationView_itemTextColor = 4945;
        public static final int NavigationView_menu = 4946;
        public static final int NavigationView_shapeAppearance = 4947;
        public static final int NavigationView_shapeAppearanceOverlay = 4948;
        public static final int NiceSpinner_arrowDrawable = 4949;
        public static final int NiceSpinner_arrowTint = 4950;
        public static final int NiceSpinner_backgroundSelector = 4951;
        public static final int NiceSpinner_dropDownListPaddingBottom = 4952;
        public static final int NiceSpinner_entries = 4953;
        public static final int NiceSpinner_hideArrow = 4954;
        public static final int NiceSpinner_popupTextAlignment = 4955;
        public static final int NiceSpinner_textTint = 4956;
        public static final int OnClick_clickAction = 4957;
        public static final int OnClick_targetId = 4958;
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
         * The PlayerControlView block runs from 4971 to 4993, which is 23 entries.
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
         * PlayerView repeats many suffixes from PlayerControlView but has its own numbers. For
         * example, PlayerControlView_ad_marker_color is 4971 and PlayerView_ad_marker_color is
         * 4994, 23 apart because the whole PlayerControlView block lies between them.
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
        public static final int PlayerView_player_layout_id = 5006;
        public static final int PlayerView_repeat_toggle_modes = 5007;
        public static final int PlayerView_resize_mode = 5008;
        public static final int PlayerView_scrubber_color = 5009;
        public static final int PlayerView_scrubber_disabled_size = 5010;
        public static final int PlayerView_scrubber_dragged_size = 5011;
        public static final int PlayerView_scrubber_drawable = 5012;
        public static final int PlayerView_scrubber_enabled_size = 5013;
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
        public static final int PopupWindow_android_popupAnimationStyle = 5024;
        public static final int PopupWindow_android_popupBackground = 5025;
        public static final int PopupWindow_overlapAnchor = 5026;

        /**
         * The blank line above does not break the sequence: 5027 follows PopupWindow_overlapAnchor
         * at 5026.
         */
        public static final int PopupWindowBackgroundState_state_above_anchor = 5027;
        public static final int PropertySet_android_alpha = 5028;
        public static final int PropertySet_android_visibility = 5029;
        public static final int PropertySet_layout_constraintTag = 5030;
        public static final int PropertySet_motionProgress = 5031;
        public static final int PropertySet_visibilityMode = 5032;
        public static final int RadialViewGroup_materialCircleRadius = 5033;
        public static final int RangeSlider_minSeparation = 5034;
        public static final int RangeSlider_values = 5035;
        public static final int RecycleListView_paddingBottomNoButtons = 5036;
        public static final int RecycleListView_paddingTopNoTitle = 5037;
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
         * The blank line above is not a gap in values either: 5050 follows
         * RecyclerView_stackFromEnd at 5049.
         */
        public static final int ScrimInsetsFrameLayout_insetForeground = 5050;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 5051;
        public static final int SdLayout_bgColor = 5052;
        public static final int SdLayout_blurRadius = 5053;
        public static final int SdLayout_hasEffect = 5054;
        public static final int SdLayout_sdColor = 5055;
        public static final int SdLayout_sdRadius = 5056;
        public static final int SdLayout_xOffset = 5057;
        public static final int SdLayout_yOffset = 5058;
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
         * This entry is out of place in both listing order and value. It is listed before the
         * ShapeAppearance block (5076 to 5085), but its value 5096 comes right after
         * ShapeableImageView_strokeColor at 5095 and right before Slider_android_enabled at 5097.
         */
        public static final int ShapeableImageView_strokeWidth = 5096;
        /**
         * ShapeAppearance takes 5076 to 5085, ten entries. Its first value follows
         * SearchView_voiceIcon at 5075, not the ShapeableImageView line written just above.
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
         * Together with ShapeableImageView_strokeWidth above, the ShapeableImageView group covers
         * 5086 to 5096, which is eleven entries.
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
        public static final int Slider_tickColor = 5111;
        public static final int Slider_tickColorActive = 5112;
        public static final int Slider_tickColorInactive = 5113;
        public static final int Slider_tickVisible = 5114;
        public static final int Slider_trackColor = 5115;
        public static final int Slider_trackColorActive = 5116;
        public static final int Slider_trackColorInactive = 5117;
        public static final int Slider_trackHeight = 5118;
        /**
         * Snackbar, 5119 to 5121, and SnackbarLayout, 5122 to 5129, are separate groups that
         * happen to share a prefix.
         */
        public static final int Snackbar_snackbarButtonStyle = 5119;
        public static final int Snackbar_snackbarStyle = 5120;
        public static final int Snackbar_snackbarTextViewStyle = 5121;
        public static final int SnackbarLayout_actionTextColorAlpha = 5122;
        public static final int SnackbarLayout_android_maxWidth = 5123;
        public static final int SnackbarLayout_animationMode = 5124;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 5125;
        public static final int SnackbarLayout_backgroundTint = 5126;
        public static final int SnackbarLayout_backgroundTintMode = 5127;
        public static final int SnackbarLayout_elevation = 5128;
        public static final int SnackbarLayout_maxActionInlineWidth = 5129;
        public static final int Spinner_android_dropDownWidth = 5130;
        public static final int Spinner_android_entries = 5131;
        public static final int Spinner_android_popupBackground = 5132;
        public static final int Spinner_android_prompt = 5133;
        public static final int Spinner_popupTheme = 5134;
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
         * StyledPlayerControlView begins at 5145 and continues without gaps across the blank line
         * below, to 5155 at the end of this class.
         */
        public static final int StyledPlayerControlView_ad_marker_color = 5145;

        /**
         * This continues from StyledPlayerControlView_ad_marker_color at 5145. Its attribute names
         * overlap with PlayerControlView, but the two groups' values never coincide.
         */
        public static final int StyledPlayerControlView_ad_marker_width = 5146;
        public static final int StyledPlayerControlView_animation_enabled = 5147;
        public static final int StyledPlayerControlView_bar_gravity = 5148;
        public static final int StyledPlayerControlView_bar_height = 5149;
        public static final int StyledPlayerControlView_buffered_color = 5150;
        public static final int StyledPlayerControlView_controller_layout_id = 5151;
        public static final int StyledPlayerControlView_played_ad_marker_color = 5152;
        public static final int StyledPlayerControlView_played_color = 5153;
        public static final int StyledPlayerControlView_repeat_toggle_modes = 5154;
        public static final int StyledPlayerControlView_scrubber_color = 5155;
    }
}
