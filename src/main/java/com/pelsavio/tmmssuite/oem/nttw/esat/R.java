package com.pelsavio.tmmssuite.oem.nttw.esat;

public final class R {

    public static final class color {
        public static final int black = 2131099688;
        public static final int blue = 2131099689;
        public static final int charcoal = 2131099707;
        public static final int esat_background = 2131099854;
        public static final int gray = 2131099883;
        public static final int orange = 2131100011;
        public static final int transparent = 2131100079;
        public static final int uniform_link = 2131100083;
        public static final int white = 2131100085;
        public static final int nttw_status0 = 2131100001;
        public static final int nttw_status1 = 2131100002;
        public static final int nttw_status2 = 2131100003;
        public static final int nttw_status3 = 2131100004;
        public static final int nttw_status4 = 2131100005;
        public static final int nttw_status5 = 2131100006;

        private color() {
            // empty constructor.
        }
    }

    public static final class drawable {
        public static final int banner_esat = 2131230868;
        public static final int banner_w_xlarge_esat = 2131230869;
        public static final int bg_btn_gray = 2131230878;
        public static final int bg_btn_gray_disable = 2131230879;
        public static final int bg_btn_gray_press = 2131230880;
        public static final int btn_checkbox_checked = 2131230992;
        public static final int btn_checkbox_checked_disable = 2131230993;
        public static final int btn_checkbox_checked_hold = 2131230995;
        public static final int btn_checkbox_uncheck = 2131231001;
        public static final int btn_checkbox_uncheck_disable = 2131231002;
        public static final int btn_checkbox_uncheck_hold = 2131231003;
        public static final int divider = 2131231171;
        public static final int esat_icon_notification = 2131231192;
        public static final int editbox_background_focus = 2131231186;
        public static final int editbox_background_normal = 2131231187;
        public static final int editbox_signin = 2131231191;

        private drawable() {
            // empty constructor.
        }
    }
    
    public static final class layout {
        public static final int esat_eula = 2131558604;
        public static final int esat_error = 2131558602;
        public static final int esat_login = 2131558607;
        public static final int esat_error_connectivity_check = 2131558603;
        public static final int esat_change_email = 2131558599;
        public static final int esat_main = 2131558608;
        public static final int esat_normal_install = 2131558609;
        public static final int esat_overwrite_install = 2131558610;
        public static final int esat_serial_contents = 2131558612;
        public static final int esat_input_caf_and_access_key = 2131558606;
        public static final int esat_header = 2131558605;
        public static final int esat_warning_mailaddress_blank = 2131558613;
        public static final int esat_progress_dialog = 2131558611;
        public static final int esat_common_dialog = 2131558600;
        public static final int esat_common_dialog_item = 2131558601;
        public static final int fragment_esat_change_email = 2131558644;
        public static final int fragment_esat_error = 2131558645;
        public static final int fragment_esat_login = 2131558646;
        public static final int fragment_esat_main = 2131558647;
        public static final int fragment_esat_normal_install = 2131558648;
        public static final int fragment_esat_overwrite_install = 2131558649;
        public static final int activity_esat_fallback_webview = 2131558448;

        private layout() {
            // empty constructor.
        }
    }

    public static class id {
        public static final int cb_show_accesskey = 2131362147;
        public static final int esat_data_collection_notice_desc = 2131362335;
        public static final int esat_tm_privacy_policy = 2131362340;
        public static final int ly_buttons = 2131363135;
        public static final int edit_caf = 2131362305;
        public static final int edit_access_key = 2131362304;
        public static final int btn_ok = 2131362071;
        public static final int desc = 2131362251;
        public static final int message = 2131363233;
        public static final int title = 2131363950;
        public static final int edit_ma_normal_install = 2131362307;
        public static final int edit_nn_normal_install = 2131362308;
        public static final int btn_cancel_normal_install = 2131362018;
        public static final int btn_install_normal_install = 2131362053;
        public static final int btn_neutral = 2131362067;
        public static final int edit_ma_change_email = 2131362306;
        public static final int check_change_email_nttw_dm_agreement = 2131362166;
        public static final int btn_cancel_change_email = 2131362016;
        public static final int btn_change_email = 2131362024;
        public static final int custom = 2131362237;
        public static final int list = 2131362930;
        public static final int radio = 2131363439;
        public static final int btn_cancel = 2131362015;
        public static final int checkbox = 2131362172;
        public static final int btn_esat_login = 2131362049;
        public static final int btn_cancel_overwrite_install = 2131362019;
        public static final int btn_install_overwrite_install = 2131362054;
        public static final int btn_error_status_list = 2131362048;
        public static final int esat_eula_link = 2131362337;
        public static final int text_detail_link = 2131363854;
        public static final int check_nttw_dm_agreement = 2131362171;
        public static final int esat_error_connectivity_check = 2131362336;
        public static final int text_checkbox_description = 2131363852;
        public static final int text_change_email_detail_link = 2131363851;
        public static final int text_nickname = 2131363869;
        public static final int text_nickname_value = 2131363870;
        public static final int text_ma_value_overwrite_install = 2131363868;
        public static final int text_nn_overwrite_install = 2131363873;
        public static final int text_nn_value_overwrite_install = 2131363874;
        public static final int text_serial_number = 2131363880;
        public static final int text_serial_number_value = 2131363881;
        public static final int text_serial_status = 2131363883;
        public static final int text_serial_status_value = 2131363884;
        public static final int text_sn_normail_install = 2131363885;
        public static final int text_sn_overwrite_install = 2131363886;
        public static final int text_sn_value_normal_install = 2131363887;
        public static final int text_sn_value_overwrite_install = 2131363888;
        public static final int text_error_code = 2131363856;
        public static final int text_error_description = 2131363857;
        public static final int btn_update = 2131362100;
        public static final int list_serial_info = 2131362937;
        public static final int btn_error_login = 2131362046;
        public static final int btn_error_retry_status_list = 2131362047;
        public static final int esat_progress_dialog_bar = 2131362338;
        public static final int esat_progress_dialog_message = 2131362339;
        public static final int ll_top_header = 2131363072;
        public static final int btn_error_close = 2131362045;
        public static final int text_current_caf = 2131363853;
        public static final int text_caf_description = 2131363850;
        public static final int text_access_key = 2131363849;
        public static final int text_device_info_agreement = 2131363855;
        public static final int esat_webview_fallback = 2131362341;
        public static final int check_device_info_agreement = 2131362167;
        public static final int text_normal_install_description = 2131363875;
        public static final int text_nn_input_description = 2131363871;
        public static final int text_nn_normal_install = 2131363872;
        public static final int text_ma_input_description = 2131363865;
        public static final int text_overwrite_install_description = 2131363879;
        public static final int text_login_description = 2131363864;
        public static final int text_information_description = 2131363860;
        public static final int text_ma_normal_install = 2131363866;
        public static final int text_ma_overwrite_install = 2131363867;
        public static final int text_nttw_dm_agreement = 2131363877;
        public static final int text_serial_select_description = 2131363882;
        public static final int fragment_esat_change_email = 2131362495;
        public static final int fragment_esat_error = 2131362496;
        public static final int fragment_esat_login = 2131362497;
        public static final int fragment_esat_main = 2131362498;
        public static final int fragment_esat_normal_install = 2131362499;
        public static final int fragment_esat_overwrite_install = 2131362500;
        public static final int banner_nttw = 2131361952;

        private id() {
            // Empty constructor.
        }
    }

    /** Read like {@link id} by the fragments and adapters. */
    public static final class ResourceIds extends id {
    }

    public static final class style {
        public static final int button_normal = 2131952444;
        public static final int esat_common = 2131952456;
        public static final int esat_dialog_body_text = 2131952457;
        public static final int esat_dialog_title_text = 2131952458;
        public static final int esat_editbox_common = 2131952459;

        private style() {
            // empty constructor.
        }
    }

    public static final class string {
        public static final int accept = 2131886128;
        public static final int accept_esat_eula_desc = 2131886129;
        public static final int cancel_overwrite_confirm = 2131886644;
        public static final int close_error = 2131886685;
        public static final int customer_id = 2131886776;
        public static final int decline = 2131886785;
        public static final int detail_link = 2131886852;
        public static final int dialog_description_overwrite_confirm = 2131886880;
        public static final int dialog_title_warning = 2131886887;
        public static final int esat_data_collection_notice_desc = 2131887018;
        public static final int esat_data_collection_notice_title = 2131887019;
        public static final int esat_dcn_caution_desc = 2131887020;
        public static final int esat_dcn_caution_title = 2131887021;
        public static final int esat_eula = 2131887022;
        public static final int esat_tm_privacy_policy = 2131887026;
        public static final int esat_serial_number = 2131887025;
        public static final int exit_connect = 2131887037;
        public static final int normal_progress_message = 2131887648;
        public static final int error_disable_serial = 2131887009;
        public static final int error_invalid_serial = 2131887015;
        public static final int no_blank_warning = 2131887634;
        public static final int yes_blank_warning = 2131889085;
        public static final int retry_connect = 2131888418;
        public static final int retry_error = 2131888419;
        public static final int tmms_nttw = 2131888750;
        public static final int warning_title = 2131888961;
        public static final int toast_error_message_for_no_associate_package = 2131888761;
        public static final int updated_message_for_toast = 2131888881;
        public static final int error_update_list = 2131887017;
        public static final int status_list_error = 2131888654;
        public static final int ok_install_complete = 2131887774;
        public static final int esat_version = 2131887027;
        public static final int change_email_description = 2131886656;
        public static final int device_info_agreement = 2131886860;
        public static final int serial_select_description = 2131888519;
        public static final int checkbox_description = 2131886671;
        public static final int caf_description = 2131886537;
        public static final int caf_title = 2131886538;
        public static final int access_key_description = 2131886134;
        public static final int show_accesskey = 2131888559;
        public static final int install_normal_install = 2131887376;
        public static final int normal_install_description = 2131887647;
        public static final int install_overwrite_install = 2131887377;
        public static final int overwrite_install_description = 2131887811;
        public static final int nickname_input_description = 2131887631;
        public static final int mailaddress_input_description = 2131887479;
        public static final int information_description = 2131887370;
        public static final int login_description = 2131887471;
        public static final int login_esat = 2131887473;
        public static final int login_error = 2131887472;
        public static final int change_email_for_toast = 2131886657;
        public static final int error_blank_mailaddress_for_toast = 2131886964;
        public static final int serial_status_installing = 2131888522;
        public static final int serial_status_reinstalling = 2131888523;
        public static final int serial_status_active = 2131888521;
        public static final int serial_status_stop = 2131888524;
        public static final int serial_status_waiting_install = 2131888525;
        public static final int serial_status_waiting_registration = 2131888526;
        public static final int serial_status = 2131888520;
        public static final int error_not_ascii_mailaddress = 2131887016;
        public static final int error_blank_mailaddress = 2131886963;
        public static final int error_halfwidth_kana_nickname = 2131887011;
        public static final int error_include_fullsize_char_mailaddress = 2131887013;
        public static final int error_invalid_char_nickname = 2131887014;
        public static final int error_bytes_limit_nickname = 2131886966;
        public static final int error_duplicate_nickname = 2131887010;
        public static final int error_blank_nickname = 2131886965;
        public static final int change_email_change_email = 2131886655;
        public static final int nttw_dm_agreement = 2131887745;
        public static final int checkbox_description_for_change_email = 2131886672;
        public static final int cancel_normal_install = 2131886643;
        public static final int ok_overwrite_confirm = 2131887775;
        public static final int cancel_change_email = 2131886642;
        public static final int cancel_overwrite_install = 2131886645;
        public static final int update_button_description = 2131888872;
        public static final int warning_mailaddress_blank = 2131888960;
        public static final int install_progress_title = 2131887379;
        public static final int install_progress_message = 2131887378;
        public static final int esat_notification_title = 2131887024;
        public static final int esat_notification_channel = 2131887023;
        public static final int error_change_email = 2131886969;
        public static final int error_connectivity_check = 2131886986;
        public static final int nick_name = 2131887629;
        public static final int nick_name_with_description = 2131887630;
        public static final int mail_address_normal_install = 2131887477;
        public static final int mail_address_overwrite_install = 2131887478;
        public static final int mail_address_change_email = 2131887476;
        public static final int reinstall_progress_title = 2131888287;
        public static final int reinstall_progress_message = 2131888286;
        public static final int error_description_access_service_decreasing = 2131886992;
        public static final int error_description_no_available_serial = 2131886999;
        public static final int error_description_nickname_input = 2131886998;
        public static final int error_description_noproviding = 2131887001;
        public static final int error_description_system_maintenance = 2131887005;
        public static final int error_description_unusual = 2131887007;
        public static final int error_description_serial_status = 2131887004;
        public static final int error_description_serial_check_timeout = 2131887002;
        public static final int error_description_serial_check_timeout_retry = 2131887003;
        public static final int error_description_cannot_connect = 2131886993;
        public static final int error_code_access_service_decreasing = 2131886972;
        public static final int error_code_format = 2131886975;
        public static final int error_code_no_available_serial = 2131886977;
        public static final int error_code_nickname_input = 2131886976;
        public static final int error_code_noprovideing = 2131886978;
        public static final int error_code_access_service_contract_not_exists = 2131886971;
        public static final int error_code_system_maintenance = 2131886982;
        public static final int error_code_cannot_connect = 2131886973;
        public static final int error_code_unusual = 2131886985;
        public static final int error_code_serial_status = 2131886981;
        public static final int error_code_serial_check_timeout_retry = 2131886980;
        public static final int error_code_unknown = 2131886984;
        public static final int error_code_contract_status = 2131886974;
        public static final int error_code_serial_check_timeout = 2131886979;
        public static final int error_code_access_authentication = 2131886970;
        public static final int error_code_title = 2131886983;
        public static final int error_caf_format = 2131886968;
        public static final int error_caf_blank = 2131886967;
        public static final int error_access_key_format = 2131886962;
        public static final int error_access_key_blank = 2131886961;
        public static final int error_description_format_for_toast = 2131886997;
        public static final int error_description_noprovideing_for_toast = 2131887000;
        public static final int error_description_cannot_connect_for_toast = 2131886994;
        public static final int error_description_unusual_for_toast = 2131887008;
        public static final int error_description_access_authentication_for_toast = 2131886989;
        public static final int error_description_access_authentication_before_login = 2131886988;
        public static final int error_description_access_authentication = 2131886987;
        public static final int error_description_access_service_contract_not_exists = 2131886990;
        public static final int error_description_access_service_contract_not_exists_for_toast = 2131886991;
        public static final int error_description_format = 2131886996;
        public static final int error_description_contract_status = 2131886995;
        public static final int error_description_unknown = 2131887006;

        private string() {
            // empty constructor.
        }
    }

    public static final class xml {
        public static final int btn_normal = 2132082696;
        public static final int cb_common = 2132082698;
        public static final int link_bg_color_list = 2132082703;

        private xml() {
            // empty constructor.
        }
    }

    private R() {
        // Empty constructor.
    }
}
