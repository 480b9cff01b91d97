package com.pelsavio.landedor_sdk;

/**
 * Holds only int constants grouped by kind, so nothing here needs an instance. Every field is a
 * compile-time constant, so other classes copy the number into their own code when compiled.
 * Changing a value here has no effect on already-built callers until they are recompiled.
 */
public final class R2 {
    /**
     * The constants in this group run from 5156 to 5410 with no gaps and no repeats: 255 fields
     * for 255 values. A new or changed number must not collide with one already used in this
     * class. Code that uses two of these as case labels in one switch stops compiling if their
     * values match.
     */
    public static final class styleable {
        /**
         * A constant stands for one prefix-and-suffix pair, not for the suffix alone. This is
         * 5156, while StyledPlayerView_scrubber_disabled_size below is 5189. Passing one where the
         * other is expected picks up a different entry with no error from the compiler.
         */
        public static final int StyledPlayerControlView_scrubber_disabled_size = 5156;
        public static final int StyledPlayerControlView_scrubber_dragged_size = 5157;
        public static final int StyledPlayerControlView_scrubber_drawable = 5158;
        public static final int StyledPlayerControlView_scrubber_enabled_size = 5159;
        public static final int StyledPlayerControlView_show_fastforward_button = 5160;
        public static final int StyledPlayerControlView_show_next_button = 5161;
        public static final int StyledPlayerControlView_show_previous_button = 5162;
        public static final int StyledPlayerControlView_show_rewind_button = 5163;
        public static final int StyledPlayerControlView_show_shuffle_button = 5164;
        public static final int StyledPlayerControlView_show_subtitle_button = 5165;
        public static final int StyledPlayerControlView_show_timeout = 5166;
        public static final int StyledPlayerControlView_show_vr_button = 5167;
        public static final int StyledPlayerControlView_time_bar_min_update_interval = 5168;
        public static final int StyledPlayerControlView_touch_target_height = 5169;
        public static final int StyledPlayerControlView_unplayed_color = 5170;
        /**
         * Numbering carries straight on from the previous prefix: the last StyledPlayerControlView
         * value is 5170 and this one is 5171. Inserting a constant in the middle of the run shifts
         * every later value unless the new one takes an unused number.
         */
        public static final int StyledPlayerView_ad_marker_color = 5171;
        public static final int StyledPlayerView_ad_marker_width = 5172;
        public static final int StyledPlayerView_animation_enabled = 5173;
        public static final int StyledPlayerView_auto_show = 5174;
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
        public static final int StyledPlayerView_surface_type = 5199;
        public static final int StyledPlayerView_time_bar_min_update_interval = 5200;
        public static final int StyledPlayerView_touch_target_height = 5201;
        public static final int StyledPlayerView_unplayed_color = 5202;
        public static final int StyledPlayerView_use_artwork = 5203;
        public static final int StyledPlayerView_use_controller = 5204;
        /**
         * The gap-free run crosses from one prefix to the next here as well, 5204 to 5205. Values
         * show no prefix boundary, so the name is the only place the grouping is visible.
         */
        public static final int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 5205;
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
        public static final int SwitchMaterial_useMaterialThemeColors = 5220;
        public static final int TabItem_android_icon = 5221;
        public static final int TabItem_android_layout = 5222;
        public static final int TabItem_android_text = 5223;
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
         * Within each prefix the values follow the names in sorted order, not the order the fields
         * are written in. The next few lines are the one place in this class where the two orders
         * differ.
         */
        public static final int TextAppearance_android_fontFamily = 5250;
        public static final int TextAppearance_android_shadowColor = 5251;
        public static final int TextAppearance_android_shadowDx = 5252;
        /**
         * Written before shadowDy, but its value 5254 is one above shadowDy's 5253, which matches
         * sorted name order: shadowDx 5252, shadowDy 5253, shadowRadius 5254. Anything that walks
         * these fields in source order instead of by value sees these two swapped.
         */
        public static final int TextAppearance_android_shadowRadius = 5254;
        /**
         * Keeps 5253 even though it is declared after shadowRadius. Moving the line does not
         * change the number, and renumbering it would clash with shadowRadius.
         */
        public static final int TextAppearance_android_shadowDy = 5253;
        public static final int TextAppearance_android_textColor = 5255;
        public static final int TextAppearance_android_textColorHint = 5256;
        public static final int TextAppearance_android_textColorLink = 5257;
        public static final int TextAppearance_android_textFontWeight = 5258;
        public static final int TextAppearance_android_textSize = 5259;
        public static final int TextAppearance_android_textStyle = 5260;
        public static final int TextAppearance_android_typeface = 5261;
        public static final int TextAppearance_fontFamily = 5262;
        public static final int TextAppearance_fontVariationSettings = 5263;
        public static final int TextAppearance_textAllCaps = 5264;
        public static final int TextAppearance_textLocale = 5265;
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 5266;
        public static final int TextInputLayout_android_enabled = 5267;
        public static final int TextInputLayout_android_hint = 5268;
        public static final int TextInputLayout_android_maxWidth = 5269;
        public static final int TextInputLayout_android_minWidth = 5270;
        public static final int TextInputLayout_android_textColorHint = 5271;
        public static final int TextInputLayout_boxBackgroundColor = 5272;
        public static final int TextInputLayout_boxBackgroundMode = 5273;
        public static final int TextInputLayout_boxCollapsedPaddingTop = 5274;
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
        public static final int TextInputLayout_startIconCheckable = 5324;
        public static final int TextInputLayout_startIconContentDescription = 5325;
        public static final int TextInputLayout_startIconDrawable = 5326;
        public static final int TextInputLayout_startIconTint = 5327;
        public static final int TextInputLayout_startIconTintMode = 5328;
        public static final int TextInputLayout_suffixText = 5329;
        public static final int TextInputLayout_suffixTextAppearance = 5330;
        public static final int TextInputLayout_suffixTextColor = 5331;
        /**
         * The name carries the android_ part in the middle like the other framework attributes
         * here, and it still takes the next number in the run, 5332. Being a framework attribute
         * does not give a constant a separate numbering.
         */
        public static final int ThemeEnforcement_android_textAppearance = 5332;
        public static final int ThemeEnforcement_enforceMaterialTheme = 5333;
        public static final int ThemeEnforcement_enforceTextAppearance = 5334;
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
        public static final int Tooltip_android_layout_margin = 5365;
        public static final int Tooltip_android_minHeight = 5366;
        public static final int Tooltip_android_minWidth = 5367;
        public static final int Tooltip_android_padding = 5368;
        public static final int Tooltip_android_text = 5369;
        public static final int Tooltip_android_textAppearance = 5370;
        public static final int Tooltip_backgroundTint = 5371;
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
        public static final int Variant_constraints = 5394;
        public static final int Variant_region_heightLessThan = 5395;
        public static final int Variant_region_heightMoreThan = 5396;
        public static final int Variant_region_widthLessThan = 5397;
        public static final int Variant_region_widthMoreThan = 5398;
        public static final int View_android_focusable = 5399;
        public static final int View_android_theme = 5400;
        public static final int View_paddingEnd = 5401;
        public static final int View_paddingStart = 5402;
        public static final int View_theme = 5403;
        public static final int ViewBackgroundHelper_android_background = 5404;
        public static final int ViewBackgroundHelper_backgroundTint = 5405;
        public static final int ViewBackgroundHelper_backgroundTintMode = 5406;
        public static final int ViewPager2_android_orientation = 5407;
        public static final int ViewStubCompat_android_id = 5408;
        public static final int ViewStubCompat_android_inflatedId = 5409;
        /**
         * Last value of this group is 5410. It sits well above the style group's top of 3106, so
         * the two groups do not overlap. A value added after this one should continue from 5411 to
         * keep the run gap-free.
         */
        public static final int ViewStubCompat_android_layout = 5410;
    }

    /**
     * The constants in this group run from 3022 to 3106 with no gaps and no repeats: 85 fields for
     * 85 values. The same rules as for the group above apply. Values are compile-time constants
     * copied into callers, and a number must not be reused within this class.
     */
    public static final class style {
        /**
         * Lowest value of this group. Like the others it follows sorted name order. For example
         * AlertDialog_AppCompat at 3022 comes just before AlertDialog_AppCompat_Light at 3023
         * because the longer name sorts after it.
         */
        public static final int AlertDialog_AppCompat = 3022;
        public static final int AlertDialog_AppCompat_Light = 3023;
        /**
         * Not in the AppCompat or MaterialComponents naming pattern. It still fills the next slot,
         * 3024, between the AlertDialog and Animation entries where its name sorts. Renaming it
         * would change where it belongs in the run.
         */
        public static final int AndroidThemeColorAccentYellow = 3024;
        public static final int Animation_AppCompat_Dialog = 3025;
        public static final int Animation_AppCompat_DropDownUp = 3026;
        public static final int Animation_AppCompat_Tooltip = 3027;
        public static final int Animation_Design_BottomSheetDialog = 3028;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 3029;
        public static final int Base_AlertDialog_AppCompat = 3030;
        public static final int Base_AlertDialog_AppCompat_Light = 3031;
        public static final int Base_Animation_AppCompat_Dialog = 3032;
        public static final int Base_Animation_AppCompat_DropDownUp = 3033;
        public static final int Base_Animation_AppCompat_Tooltip = 3034;
        public static final int Base_CardView = 3035;
        /**
         * Sorted order puts DialogWindowTitleBackground at 3036 ahead of
         * DialogWindowTitle_AppCompat at 3037. The underscore sorts after the letters that follow
         * "Title" in the longer name. Adding a neighbour here means checking the sort rather than
         * reading the prefix by eye.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 3036;
        public static final int Base_DialogWindowTitle_AppCompat = 3037;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 3038;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 3039;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 3040;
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
        /**
         * The Light variants of PopupMenu, 3054 and 3055, come well before the plain
         * Widget_PopupMenu ones at 3082 and 3083. This is because "Light" sorts before "Medium"
         * and "Widget". Related styles are therefore not numbered next to each other.
         */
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
        /**
         * Base_Theme entries start at 3105, after every Base_ThemeOverlay entry. Sorted order
         * places "Theme_" after "ThemeOverlay_" here. The highest value in this group is 3106 on
         * the next line.
         */
        public static final int Base_Theme_AppCompat = 3105;
        public static final int Base_Theme_AppCompat_CompactMenu = 3106;
    }
}
