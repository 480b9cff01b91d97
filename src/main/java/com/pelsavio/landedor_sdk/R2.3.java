package com.pelsavio.landedor_sdk;

/**
 * Holds only compile-time int constants, grouped in the nested id class. Because each field is a
 * static final int initialised with a literal, javac copies the number into every class that reads
 * it rather than looking the field up at run time. Editing a value here therefore has no effect on
 * already-compiled callers until they are rebuilt, and a mismatched build will silently use the
 * old numbers.
 */
public final class R2 {

    /**
     * Every id constant is unique and the set is contiguous: 2036 through 2556 inclusive, one per
     * field, which is 2556 - 2036 + 1 = 521 values for 521 fields. Each value is one more than the
     * field above it. Because the values are constant expressions, they can appear as case labels
     * in a switch. Two fields sharing a value would make a switch that lists both fail to compile
     * with a duplicate label, so uniqueness must be kept when adding or renumbering entries.
     */
    public static final class id {
        /**
         * Fields are ordered by plain character code of the name, not case-insensitively. All
         * upper-case letters sort before '_' and the lower-case letters, so this all-caps block
         * comes first and takes the lowest values, 2036 to 2043. Numbering follows that order, so
         * inserting a name anywhere in the middle shifts every later value by one if the block is
         * kept contiguous.
         */
        public static final int BOTTOM_END = 2036;
        public static final int BOTTOM_START = 2037;
        public static final int NO_DEBUG = 2038;
        public static final int SHOW_ALL = 2039;
        public static final int SHOW_PATH = 2040;
        public static final int SHOW_PROGRESS = 2041;
        public static final int TOP_END = 2042;
        public static final int TOP_START = 2043;
        /**
         * The first lower-case name starts right after the all-caps block ends at TOP_START =
         * 2043, so it gets 2044. From here on, each value is its position in the sorted list plus
         * 2036 counted from BOTTOM_END at position zero. For example, accelerate sits at position
         * 8, so 2036 + 8 = 2044.
         */
        public static final int accelerate = 2044;
        public static final int accessibility_action_clickable_span = 2045;
        /**
         * The numeric suffixes here are ordered as text, not as numbers. That gives 0, 1, 10 to
         * 19, 2, 20 to 29, 3, 30, 31, then 4 to 9. The id for a given suffix cannot be computed as
         * a base plus the suffix. For example, _1 is 2047 but _10 is 2048, not 2056.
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
        /**
         * The suffix 2 maps to 2058, not 2048, because the ten names _10 to _19 sort ahead of it.
         * Any loop that builds these ids from a counter has to look each one up by name or through
         * a table, not by adding to accessibility_custom_action_0.
         */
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
        /**
         * The suffixes 4 to 9 come last in the group because '4' to '9' sort after '3'. They
         * occupy 2072 to 2077, just after _31 = 2071.
         */
        public static final int accessibility_custom_action_4 = 2072;
        public static final int accessibility_custom_action_5 = 2073;
        public static final int accessibility_custom_action_6 = 2074;
        public static final int accessibility_custom_action_7 = 2075;
        public static final int accessibility_custom_action_8 = 2076;
        public static final int accessibility_custom_action_9 = 2077;
        /**
         * A digit sorts before '_', since '0' is code 48 and '_' is 95. So action0 = 2078 precedes
         * action_bar = 2079, even though the underscore names look like the base form.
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
        /**
         * actions follows the whole action_ group because 's' (115) sorts after '_' (95). It
         * therefore gets 2096, after action_text = 2095, rather than sitting next to action0.
         */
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
        public static final int chip = 2138;
        /**
         * The same digit-before-underscore rule places chip1 to chip3 (2139 to 2141) between chip
         * (2138) and chip_group (2142).
         */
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
        /**
         * Only line1 and line3 exist under this prefix. The values stay consecutive, 2292 and
         * 2293, so adding a name that sorts between them would take 2293 and push line3 and
         * everything after it up by one.
         */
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
        /**
         * Within a shared prefix, an upper-case letter sorts before a lower-case one. That gives
         * scrollIndicatorDown (2426), scrollIndicatorUp (2427), scrollView (2428), then scrollable
         * (2429).
         */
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
        /**
         * These four show the full ordering rule in one place. text (2501) comes first as the
         * shortest prefix, then '2' (50), then 'S' (83), then '_' (95). That yields text2 = 2502,
         * textSpacerNoButtons = 2503, textSpacerNoTitle = 2504 and text_error_token = 2505.
         */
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
        /**
         * The utv names start with a lower-case letter, so they fall in normal lower-case order
         * after up = 2537, taking 2538 to 2541. Their inner capitals affect only their order among
         * themselves: Bottom, Left, Right, Top.
         */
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
         * This is the last and highest value, 2556, which closes the contiguous range that began
         * at 2036. A new name sorting after zoom would take 2557 without renumbering anything
         * else. A name sorting anywhere earlier would change every value from its insertion point
         * to here.
         */
        public static final int zoom = 2556;
    }
}
