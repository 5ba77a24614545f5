/*
 * Groups int id values into three nested holders, LayoutIds, ViewIds and StringIds, with no
 * methods and no logic, so every use is a direct field read by code elsewhere. Most fields are
 * compile-time constants: javac copies their values into each class that reads them, so a changed
 * value reaches a caller only after that caller is recompiled. The few fields set in each holder's
 * static block are not constants, so they are read from here at run time and the first such read
 * initializes that holder. The value ranges do not overlap (LayoutIds 2130903048 to 2130903295,
 * StringIds 2131165184 to 2131166629, ViewIds 2131558400 to 2131559351), so a value alone shows
 * which holder it came from.
 */
package com.daldato.notify.ui;

/**
 * Has no fields or methods of its own and only scopes the three holders, which is why one short
 * name can sit in two holders with different values without a clash. Callers must therefore name
 * the holder, for example NotifyUiResources.ViewIds.title, which is 2131558407 and not the
 * 2130903260 of LayoutIds.title.
 */
public final class NotifyUiResources {
    /**
     * In this holder each value is larger than the one declared before it, and names are declared
     * in ascending character order, so name order and value order agree. The values are not
     * consecutive, for example 2130903048 is followed by 2130903053, so stepping through a numeric
     * range would land on numbers that no field here names. notify_push_simple is the only field
     * left blank at its declaration.
     */
    public static final class LayoutIds {

        /**
         * Lowest value in LayoutIds; the highest, yellowpage_list_item at 2130903295, is 247 above
         * it, with many numbers in between unused by any field here.
         */
        public static final int activity_web_browser = 2130903048;

        public static final int app_file_mgr_add_folder_dialog = 2130903053;

        public static final int dn_download_end_notification = 2130903085;

        /**
         * Declared after dn_download_end_notification because "_e" sorts before "_n", and its
         * value 2130903086 is one above that field's 2130903085, keeping the ascending rule of
         * this holder.
         */
        public static final int dn_download_notificaition = 2130903086;

        public static final int dx_action_button2 = 2130903089;

        public static final int dx_auth_permission_dialog = 2130903090;

        public static final int dx_dialog2 = 2130903091;

        public static final int dx_dialog_buttons2 = 2130903092;

        public static final int dx_dialog_list_item_checkedtext2 = 2130903093;

        public static final int dx_dialog_list_item_text2 = 2130903094;

        public static final int dx_divider_horizontal2 = 2130903095;

        public static final int dx_divider_horizontal_card = 2130903096;

        public static final int dx_divider_settings2 = 2130903097;

        public static final int dx_divider_vertical = 2130903098;

        public static final int dx_divider_vertical2 = 2130903099;

        /**
         * Value 2130903101 follows dx_divider_vertical2 at 2130903099; 2130903100 is not used by
         * any field here, so code should never compute this id by adding one to its neighbour.
         */
        public static final int dx_empty_view2 = 2130903101;

        public static final int dx_ios_progress_dialog = 2130903103;

        public static final int dx_list_header = 2130903104;

        public static final int dx_list_item_checkbox = 2130903105;

        public static final int dx_list_item_icon_text = 2130903106;

        public static final int dx_loading_inside = 2130903108;

        public static final int dx_loading_inside2 = 2130903109;

        public static final int dx_loading_view2 = 2130903111;

        public static final int dx_page_bottom_button2 = 2130903113;

        public static final int dx_page_tips_common = 2130903114;

        public static final int dx_preference2 = 2130903115;

        public static final int dx_tapaction_layout = 2130903116;

        public static final int dx_title_flow_indicator = 2130903117;

        public static final int dx_title_flow_indicator_v2 = 2130903118;

        /**
         * Sorts after dx_title_flow_indicator_v2 because "_" is below "b" in character order,
         * which matches its value 2130903119 being one above that field's 2130903118.
         */
        public static final int dx_titlebar = 2130903119;

        public static final int dx_toast_view1 = 2130903120;

        public static final int dx_toast_view2 = 2130903121;

        public static final int filelist = 2130903130;

        public static final int filelist_item = 2130903131;

        public static final int fragment_activity2 = 2130903132;

        public static final int main_titlebar2 = 2130903156;

        /**
         * notification_action and notification_action_tombstone take 2130903159 and 2130903160,
         * then the notification_media and notification_template fields run from 2130903164 to
         * 2130903176 with no gap; 2130903161 to 2130903163 belong to no field here.
         */
        public static final int notification_action = 2130903159;

        public static final int notification_action_tombstone = 2130903160;

        public static final int notification_media_action = 2130903164;

        public static final int notification_media_cancel_action = 2130903165;

        public static final int notification_template_big_media = 2130903166;

        public static final int notification_template_big_media_custom = 2130903167;

        public static final int notification_template_big_media_narrow = 2130903168;

        public static final int notification_template_big_media_narrow_custom = 2130903169;

        public static final int notification_template_custom_big = 2130903170;

        public static final int notification_template_icon_group = 2130903171;

        public static final int notification_template_lines_media = 2130903172;

        public static final int notification_template_media = 2130903173;

        public static final int notification_template_media_custom = 2130903174;

        public static final int notification_template_part_chronometer = 2130903175;

        public static final int notification_template_part_time = 2130903176;

        public static final int notify_agent = 2130903181;

        public static final int notify_notifycationbar_download_progress_layout = 2130903182;

        public static final int notify_notifycationbar_tips_layout = 2130903183;

        /**
         * Blank at its declaration and given 2130903184 in the static block at the end of
         * LayoutIds, which sits between notify_notifycationbar_tips_layout at 2130903183 and
         * notify_push_splash at 2130903185 and so keeps the ascending order. Because it is not a
         * constant, it cannot be a switch case label, and reading it initializes LayoutIds.
         */
        public static final int notify_push_simple;

        public static final int notify_push_splash = 2130903185;

        public static final int notify_push_splash_multi = 2130903186;

        /**
         * A compile-time constant, unlike ViewIds.notify_share_btn_layout, which has the same name
         * but is 2131558914 and set at class init; a switch on layout ids can use this one as a
         * case label, while the ViewIds one can only be compared with if or equals tests.
         */
        public static final int notify_share_btn_layout = 2130903187;

        public static final int number_picker_with_selector_wheel = 2130903188;

        /**
         * Value 2130903209 is 21 above number_picker_with_selector_wheel at 2130903188, the
         * largest gap between neighbours in this holder's notify to process stretch.
         */
        public static final int process_item = 2130903209;

        public static final int process_item_header = 2130903210;

        public static final int process_list = 2130903211;

        public static final int quickaction2_item2 = 2130903218;

        public static final int quickaction2_popup2 = 2130903220;

        public static final int quickaction2_separator2 = 2130903222;

        public static final int space_clean_apk_trash_detail_dialog = 2130903240;

        public static final int space_clean_fast_preview_dialog = 2130903241;

        public static final int space_cleaning_layout = 2130903242;

        public static final int space_clear = 2130903243;

        public static final int space_clear_card_layout = 2130903244;

        public static final int space_trash_data_warn_layout = 2130903245;

        public static final int space_uninstall_data_warn_layout = 2130903246;

        public static final int super_phone_accelerate = 2130903249;

        public static final int superacc_dialog_msg = 2130903251;

        public static final int superacc_footer_process_item = 2130903252;

        public static final int superacc_main = 2130903253;

        /**
         * Shares its name with StringIds.task_man_settings, whose value is 2131166456; an
         * unqualified static import of both holders would make the bare name ambiguous and fail to
         * compile.
         */
        public static final int task_man_settings = 2130903255;

        public static final int taskman_protected_list = 2130903256;

        public static final int taskman_protected_list_item = 2130903257;

        public static final int taskman_protecting_list_item = 2130903258;

        public static final int taskman_select_list = 2130903259;

        /**
         * Same name as ViewIds.title (2131558407) but a different value, 2130903260; passing the
         * wrong holder's field compiles without complaint, since both are plain ints.
         */
        public static final int title = 2130903260;

        public static final int trash_group_layout = 2130903266;

        public static final int trash_item_large_file_tips = 2130903267;

        public static final int trash_item_layout = 2130903268;

        public static final int trash_item_tips_layout_item = 2130903269;

        public static final int trash_recommend_card_view = 2130903270;

        public static final int trash_subitem_layout = 2130903271;

        public static final int trash_subtem_title_layout = 2130903272;

        /**
         * ViewIds declares a field with this same name at 2131559308; this one is 2130903284, and
         * nothing in the types stops one from being used where the other is meant.
         */
        public static final int yellow_page_item_detail_activity = 2130903284;

        public static final int yellow_page_items_activity = 2130903285;

        public static final int yellow_page_main_activity = 2130903286;

        public static final int yellow_page_number_search_titlebar = 2130903287;

        public static final int yellow_page_search_activity = 2130903288;

        public static final int yellow_page_search_history_fragment = 2130903289;

        public static final int yellow_page_search_history_lv_item = 2130903290;

        public static final int yellow_page_search_result_fragment = 2130903291;

        public static final int yellow_page_search_result_item = 2130903292;

        public static final int yellowpage_detail_item = 2130903293;

        public static final int yellowpage_grid_item = 2130903294;

        /**
         * Highest value in LayoutIds; together with the ascending rule this means any new layout
         * field with a larger value belongs after it to keep name order and value order in step.
         */
        public static final int yellowpage_list_item = 2130903295;

        // Assigned at class init, so it is not a compile-time constant.
        static {
            // A blank static final must be definitely assigned exactly once in a static
            // initializer, so removing this assignment or adding a second one is a compile error,
            // not a runtime fault.
            notify_push_simple = 2130903184;
        }
    }

    /**
     * Values here do not follow declaration order: acc_card is 2131559211 and acc_card_button
     * 2131559212, then acc_process_result drops to 2131559196. The lowest is line1 at 2131558400
     * and the highest menu_settings at 2131559351. Eight fields are blank at their declarations
     * and set together in the static block at the end of this holder.
     */
    public static final class ViewIds {

        public static final int acc_card = 2131559211;

        public static final int acc_card_button = 2131559212;

        public static final int acc_process_result = 2131559196;

        public static final int acc_progress = 2131559223;

        public static final int acc_result = 2131559198;

        public static final int acc_settings = 2131559195;

        public static final int action0 = 2131558877;

        public static final int action_container = 2131558872;

        public static final int action_divider = 2131558880;

        public static final int action_image = 2131558873;

        public static final int action_text = 2131558874;

        public static final int actions = 2131558888;

        public static final int activity_yellow_page_items = 2131559310;

        /**
         * async, blocking, forever, italic and normal take 2131558408 through 2131558412 in that
         * order, directly after title at 2131558407, so these six form one consecutive run even
         * though they are declared far apart.
         */
        public static final int async = 2131558408;

        public static final int auth_dialog_close = 2131558663;

        public static final int auth_permission_btn = 2131558665;

        public static final int auth_permission_desc = 2131558664;

        public static final int authority_tips_container = 2131558981;

        public static final int back_container = 2131559317;

        public static final int background = 2131558706;

        public static final int black_layer = 2131558912;

        public static final int blocking = 2131558409;

        /**
         * blue_circle is 2131558687 and red_circle 2131558688, one apart; neither is read by
         * anything in this holder, so their closeness carries no meaning here.
         */
        public static final int blue_circle = 2131558687;

        public static final int bottom_margin_view = 2131558672;

        /**
         * Blank here and set to 2131558910 in the static block; not a constant, so any switch over
         * view ids must test it outside the case labels, and its first read runs ViewIds
         * initialization.
         */
        public static final int btn_close;

        public static final int btn_extend = 2131558714;

        public static final int btn_extend_tips = 2131558715;

        /**
         * Set to 2131558911 in the static block; it is a different field from ok_btn (2131558590),
         * which is a compile-time constant, so the two cannot stand in for each other.
         */
        public static final int btn_ok;

        public static final int btn_panel = 2131558623;

        /**
         * Set to 2131558915 in the static block, one above notify_share_btn_layout at 2131558914
         * and one below share_list at 2131558916.
         */
        public static final int btn_share;

        /**
         * Set to 2131558917 in the static block; like the other blank fields here it is only
         * readable after ViewIds has been initialized, which the first read triggers.
         */
        public static final int btn_sina_weibo;

        /**
         * A compile-time constant at 2131558913, yet it lies inside the run 2131558909 to
         * 2131558918 that the static block fills; black_layer at 2131558912 is the other constant
         * inside that run, so only these two of its values can be switch case labels.
         */
        public static final int btn_splash_ok = 2131558913;

        /**
         * Set to 2131558918 in the static block, the top of the run that starts with push_image at
         * 2131558909.
         */
        public static final int btn_weixin_pyq;

        public static final int button = 2131558676;

        public static final int call_btn = 2131559345;

        public static final int cancel_action = 2131558878;

        public static final int cancel_btn = 2131558608;

        public static final int card = 2131559314;

        public static final int card_button = 2131559022;

        public static final int card_content_text = 2131559273;

        public static final int card_download_text = 2131559275;

        public static final int card_download_view = 2131559274;

        public static final int card_layout = 2131559179;

        public static final int check = 2131558760;

        public static final int check_area = 2131558759;

        public static final int checkbox = 2131558617;

        public static final int checkbox_panel = 2131558689;

        public static final int chronometer = 2131558885;

        public static final int clean_button = 2131558757;

        public static final int clean_button_view = 2131559177;

        public static final int clean_circle_bg = 2131559108;

        /**
         * clean_dust_circle_view, clean_circle_bg and clean_circle_dust_a to clean_circle_dust_c
         * take 2131559107 to 2131559111, so in value order the view comes first even though it is
         * declared after the three dust fields.
         */
        public static final int clean_circle_dust_a = 2131559109;

        public static final int clean_circle_dust_b = 2131559110;

        public static final int clean_circle_dust_c = 2131559111;

        public static final int clean_dust_circle_view = 2131559107;

        public static final int clean_find_out_button = 2131559129;

        public static final int clean_guide_new_function_guide = 2131559143;

        public static final int clean_guide_view = 2131559135;

        public static final int clean_holder = 2131559176;

        public static final int clean_user_education_view = 2131559126;

        public static final int clean_user_month_report_find_out_button = 2131559134;

        public static final int clean_user_month_report_view = 2131559131;

        public static final int cleaned_result_info = 2131559115;

        public static final int cleaning_info = 2131559112;

        public static final int close_layout = 2131558662;

        public static final int content_holder = 2131558613;

        public static final int content_holder2 = 2131558614;

        public static final int content_stub = 2131558670;

        public static final int content_stub_holder = 2131558669;

        public static final int content_stub_holder2 = 2131558671;

        public static final int content_view = 2131559154;

        public static final int continue_clean_when_canceled = 2131559122;

        public static final int corelist_header = 2131559201;

        public static final int count_tip = 2131558699;

        public static final int cover_layout = 2131558539;

        public static final int des_panel = 2131559231;

        public static final int desc_layout = 2131558970;

        public static final int description = 2131558525;

        public static final int detail = 2131559214;

        public static final int detail_apk_path = 2131559101;

        public static final int detail_apk_size = 2131559100;

        public static final int detail_apk_version = 2131559099;

        public static final int detail_icon = 2131558506;

        public static final int detail_white_list = 2131559104;

        public static final int detail_white_list_area = 2131559102;

        public static final int detail_white_list_check = 2131559103;

        public static final int directory_buttons = 2131558750;

        public static final int directory_navigator = 2131558752;

        public static final int divider = 2131558728;

        public static final int dlg_view = 2131558610;

        public static final int dx_loading_inside_msg_below = 2131558684;

        public static final int dx_loading_view = 2131558683;

        public static final int empty = 2131558753;

        public static final int empty_text = 2131558754;

        public static final int end_padder = 2131558890;

        public static final int error_placeholder = 2131558496;

        public static final int expandablelist = 2131559174;

        public static final int filemanager_menu_scroller = 2131558751;

        public static final int filemanager_textview_banner = 2131558749;

        public static final int forever = 2131558410;

        public static final int fragment = 2131558761;

        public static final int front = 2131559230;

        public static final int go_white_list = 2131559247;

        public static final int goto_deep_clean_page = 2131559123;

        public static final int goto_deep_clean_page_titlebar = 2131559156;

        public static final int group_count = 2131558976;

        public static final int group_icon = 2131559260;

        public static final int group_scanning = 2131558975;

        public static final int group_size = 2131559261;

        public static final int group_title = 2131558974;

        public static final int group_title_and_app_name = 2131559097;

        public static final int guide_phone_acc_best_button = 2131559142;

        public static final int guide_phone_acc_button = 2131559141;

        public static final int guide_storage_clean_button = 2131559153;

        public static final int header = 2131558624;

        /**
         * Numeric order differs from declaration order here: history_hot_food is 2131559324,
         * history_hot_express 2131559325, history_hot_bank 2131559326 and history_hot_taxi
         * 2131559327, so sorting these ids by value puts food first and taxi last.
         */
        public static final int history_hot_bank = 2131559326;

        public static final int history_hot_express = 2131559325;

        public static final int history_hot_food = 2131559324;

        public static final int history_hot_taxi = 2131559327;

        public static final int icon = 2131558567;

        public static final int icon_group = 2131558889;

        public static final int image = 2131558625;

        public static final int info = 2131558758;

        public static final int installed_state = 2131559098;

        public static final int ios_progress_msg = 2131558678;

        public static final int italic = 2131558411;

        public static final int item_check = 2131558679;

        public static final int item_checkbox = 2131558680;

        public static final int item_desp = 2131559268;

        public static final int item_divider = 2131559341;

        public static final int item_icon = 2131559266;

        public static final int item_icon_holder = 2131559265;

        public static final int item_layout = 2131559342;

        public static final int item_size = 2131559269;

        public static final int item_text = 2131559347;

        public static final int item_title = 2131559267;

        public static final int kill_process_button = 2131559202;

        public static final int kill_process_count = 2131559210;

        public static final int kill_result = 2131559203;

        public static final int kill_result_count_layout = 2131559208;

        public static final int kill_result_ok = 2131559204;

        public static final int kill_result_percent = 2131559209;

        /**
         * kill_result_star_1 to kill_result_star_3 are consecutive, 2131559205 to 2131559207,
         * placed between kill_result_ok at 2131559204 and kill_result_count_layout at 2131559208.
         */
        public static final int kill_result_star_1 = 2131559205;

        public static final int kill_result_star_2 = 2131559206;

        public static final int kill_result_star_3 = 2131559207;

        public static final int label = 2131558661;

        public static final int layout_extend = 2131558713;

        public static final int layout_settings = 2131558717;

        public static final int layout_show = 2131558707;

        /**
         * Lowest value in ViewIds; line3 is 2131558401, directly above, and no field here is named
         * line2.
         */
        public static final int line1 = 2131558400;

        public static final int line3 = 2131558401;

        public static final int list = 2131558560;

        public static final int list_header = 2131558619;

        public static final int loaded_content_view = 2131558528;

        public static final int loading = 2131558502;

        public static final int loading_list_view = 2131559175;

        public static final int loading_panel = 2131558682;

        public static final int loading_view = 2131558677;

        public static final int logo = 2131558712;

        public static final int main = 2131558705;

        public static final int media_actions = 2131558879;

        public static final int mem_des = 2131559234;

        public static final int mem_panel = 2131559226;

        public static final int mem_percent = 2131559227;

        public static final int memory_info = 2131559213;

        public static final int memory_size = 2131558971;

        /**
         * Highest value in ViewIds, 2131559351, and also the name of StringIds.menu_settings,
         * whose value is 2131165799; the holder prefix is what tells the two apart.
         */
        public static final int menu_settings = 2131559351;

        public static final int message = 2131558615;

        public static final int mid_btn = 2131558609;

        public static final int more = 2131558704;

        public static final int move_copy_to_this = 2131558756;

        public static final int name = 2131558697;

        public static final int new_tip = 2131558698;

        public static final int nf_app = 2131558654;

        public static final int nf_icon = 2131558653;

        public static final int nf_percent = 2131558655;

        public static final int nf_progress = 2131558656;

        public static final int nfe_icon = 2131558651;

        public static final int nfe_label = 2131558652;

        public static final int normal = 2131558412;

        public static final int normal_panel = 2131558696;

        public static final int notification_background = 2131558887;

        public static final int notification_main_column = 2131558882;

        public static final int notification_main_column_container = 2131558881;

        public static final int notify_notifycationbar_download_progress_tips = 2131558906;

        public static final int notify_notifycationbar_download_progress_title = 2131558904;

        public static final int notify_notifycationbar_download_progressbar = 2131558905;

        public static final int notify_notifycationbar_tips_content = 2131558908;

        public static final int notify_notifycationbar_tips_title = 2131558907;

        public static final int notify_process = 2131558979;

        /**
         * Not the LayoutIds field of the same name: this one is blank here and set to 2131558914
         * in the static block, while LayoutIds.notify_share_btn_layout is the constant 2130903187.
         */
        public static final int notify_share_btn_layout;

        /**
         * np__decrement and np__increment are 2131558402 and 2131558403, next to line3 at
         * 2131558401, so they belong to the low run that opens this holder's range.
         */
        public static final int np__decrement = 2131558402;

        public static final int np__increment = 2131558403;

        public static final int np__numberpicker_input = 2131558919;

        public static final int ok_btn = 2131558590;

        public static final int open_icon = 2131559280;

        public static final int page_header = 2131559197;

        public static final int phone_acc_light = 2131559192;

        public static final int phone_acc_star_bg = 2131559190;

        /**
         * In value order the pref fields interleave with their dividers: pref_column_lock_screen
         * 2131559238, pref_kill_app_lock_setting_div 2131559239, pref_auto_acc_by_lock_screen
         * 2131559240, pref_kill_app_unlock_setting_div 2131559241, pref_auto_acc_by_unlock_screen
         * 2131559242, pref_column_function_setting 2131559243, pref_is_low_power_monitor
         * 2131559244.
         */
        public static final int pref_auto_acc_by_lock_screen = 2131559240;

        public static final int pref_auto_acc_by_unlock_screen = 2131559242;

        public static final int pref_column_function_setting = 2131559243;

        public static final int pref_column_lock_screen = 2131559238;

        public static final int pref_is_low_power_monitor = 2131559244;

        public static final int pref_kill_app_lock_setting_div = 2131559239;

        public static final int pref_kill_app_unlock_setting_div = 2131559241;

        public static final int process_body = 2131558968;

        public static final int process_image = 2131558969;

        public static final int process_listview = 2131558980;

        public static final int process_name = 2131558973;

        public static final int process_result_desc = 2131559200;

        public static final int process_status = 2131558978;

        public static final int process_text_all = 2131558977;

        public static final int process_unit = 2131559199;

        public static final int progress_bar = 2131558622;

        public static final int progress_panel = 2131558620;

        public static final int progress_percent = 2131558621;

        public static final int progressbar = 2131559167;

        public static final int protected_process_addbtn = 2131559250;

        public static final int protected_process_added = 2131559251;

        public static final int protected_process_del = 2131559252;

        public static final int protected_process_image = 2131559248;

        public static final int protected_process_name = 2131559249;

        public static final int protection_list = 2131559216;

        /**
         * Set to 2131558909 in the static block, the lowest value of the eight fields assigned
         * there, even though it is assigned near the end of that block.
         */
        public static final int push_image;

        /**
         * quickaction2_arrow_down is 2131559010, one above quickaction2_arrow_up at 2131559009, so
         * declaration order and value order are reversed for this pair.
         */
        public static final int quickaction2_arrow_down = 2131559010;

        public static final int quickaction2_arrow_up = 2131559009;

        public static final int quickaction2_icon = 2131558404;

        public static final int quickaction2_scroller = 2131559007;

        public static final int quickaction2_title = 2131559006;

        public static final int quickaction2_tracks = 2131559008;

        public static final int recommend_card_finish = 2131559125;

        public static final int recommend_card_view = 2131559124;

        public static final int red_circle = 2131558688;

        /**
         * result_bg is 2131559219, then result_mid 2131559220, result_left 2131559221 and
         * result_right 2131559222, so by value the middle one precedes the left one.
         */
        public static final int result_bg = 2131559219;

        public static final int result_left = 2131559221;

        public static final int result_mid = 2131559220;

        public static final int result_right = 2131559222;

        public static final int right_divider = 2131558692;

        public static final int right_icon = 2131558886;

        public static final int right_side = 2131558883;

        public static final int rl_result = 2131559218;

        public static final int root_view = 2131559312;

        public static final int rotate = 2131559225;

        public static final int scan = 2131559224;

        public static final int scan_progress = 2131558755;

        public static final int search_back = 2131559318;

        public static final int search_btn = 2131559321;

        public static final int search_clear_btn = 2131559322;

        public static final int search_edit = 2131559320;

        public static final int search_edittext_layout = 2131559319;

        public static final int search_empty = 2131559333;

        public static final int search_history_container = 2131559328;

        public static final int search_history_lv = 2131559330;

        public static final int search_history_record_item_tx = 2131559331;

        public static final int search_loading = 2131559332;

        public static final int search_phone_info = 2131559334;

        public static final int search_result = 2131559335;

        public static final int search_result_item_divider = 2131559339;

        public static final int search_result_item_img = 2131559336;

        public static final int search_result_item_location = 2131559338;

        public static final int search_result_item_tag = 2131559340;

        public static final int search_result_lv_item_number = 2131559337;

        public static final int second_header_can_clean_size = 2131559171;

        public static final int second_header_info = 2131559170;

        public static final int second_header_select_size = 2131559172;

        public static final int select_list_header = 2131559255;

        public static final int setting_tips = 2131558718;

        public static final int setting_view = 2131559253;

        public static final int settings = 2131558612;

        /**
         * Set to 2131558916 in the static block, between btn_share at 2131558915 and
         * btn_sina_weibo at 2131558917.
         */
        public static final int share_list;

        public static final int shortcuttool_folder_add_dialog_edittext_title = 2131558526;

        public static final int show_popu_view = 2131559254;

        public static final int space_clean_history_total = 2131559121;

        public static final int space_clean_ok = 2131559116;

        public static final int space_clean_size = 2131559113;

        public static final int space_clean_star = 2131559117;

        public static final int space_clean_star_a = 2131559118;

        public static final int space_clean_star_b = 2131559119;

        public static final int space_clean_tips = 2131559166;

        public static final int space_clean_total = 2131559120;

        public static final int space_clean_unit = 2131559114;

        public static final int space_desp = 2131559169;

        public static final int space_go = 2131559178;

        public static final int space_manage_data_view = 2131559144;

        public static final int space_manage_percent = 2131559146;

        public static final int space_manage_usage = 2131559145;

        public static final int space_manage_warning_view = 2131559147;

        public static final int space_qq_button = 2131559183;

        public static final int space_qq_card = 2131559182;

        public static final int space_size = 2131559160;

        public static final int space_size_desp = 2131559165;

        public static final int space_small_size = 2131559163;

        public static final int space_small_unit = 2131559164;

        public static final int space_storage_button = 2131559181;

        public static final int space_storage_card = 2131559180;

        public static final int space_trash_data_warn_size = 2131559184;

        public static final int space_uninstall_data_warn_content = 2131559185;

        public static final int space_unit = 2131559161;

        public static final int star_trace = 2131559191;

        public static final int star_trace_alpha = 2131559193;

        public static final int status_bar_latest_event_content = 2131558831;

        public static final int sticky_content = 2131559173;

        public static final int sticky_header = 2131559158;

        public static final int sticky_layout = 2131559157;

        public static final int stop_process_button = 2131558982;

        public static final int storage_clean_circle_view = 2131559148;

        public static final int storage_clean_size = 2131559150;

        public static final int storage_clean_size_unit_view = 2131559149;

        public static final int storage_clean_unit = 2131559151;

        public static final int storage_clean_zero_view = 2131559152;

        public static final int sub_item_icon = 2131559276;

        public static final int sub_item_title = 2131559279;

        public static final int sub_title = 2131558668;

        public static final int subitem_holder = 2131559270;

        public static final int subitem_size = 2131559278;

        public static final int subitem_title = 2131559277;

        public static final int suggestion = 2131558972;

        public static final int summary = 2131558565;

        public static final int super_phone_acc_footer = 2131559217;

        public static final int tab_title = 2131558708;

        public static final int tab_title_tips = 2131558709;

        public static final int tab_top_sigle_tv = 2131558486;

        public static final int text = 2131558405;

        public static final int text2 = 2131558406;

        public static final int time = 2131558884;

        public static final int time_des = 2131559235;

        public static final int time_unit = 2131559236;

        public static final int tips = 2131558673;

        public static final int tips_close_cross = 2131558694;

        public static final int tips_close_cross_left = 2131558690;

        public static final int tips_message = 2131558691;

        public static final int tips_open_arrow = 2131558693;

        public static final int tips_open_button = 2131558695;

        /**
         * Same name as LayoutIds.title (2130903260); this one is 2131558407, the value just below
         * the async to normal run.
         */
        public static final int title = 2131558407;

        public static final int title_back = 2131558485;

        public static final int title_back_layout = 2131558484;

        public static final int title_panel = 2131558710;

        public static final int title_progress = 2131558711;

        public static final int title_progress_extend = 2131558716;

        public static final int title_right = 2131559257;

        public static final int title_right_layout = 2131559256;

        public static final int titlebar = 2131558454;

        public static final int titlebar_content = 2131559316;

        public static final int titlebar_layout = 2131559194;

        public static final int titlebar_panel = 2131558666;

        public static final int titlebar_panel_divider = 2131558667;

        public static final int tk_no_protected_app_msg = 2131559245;

        public static final int tk_protected_list_view = 2131559246;

        public static final int toast_content_icon = 2131558721;

        public static final int toast_content_layout = 2131558720;

        public static final int toast_content_txt = 2131558722;

        public static final int toast_title = 2131558719;

        public static final int toggle = 2131558572;

        public static final int total_mem = 2131559232;

        public static final int total_time = 2131559237;

        public static final int total_unit = 2131559233;

        public static final int trash_clean_close = 2131559127;

        public static final int trash_clean_memory_holder = 2131559138;

        public static final int trash_clean_memory_percent = 2131559140;

        public static final int trash_clean_memory_usage = 2131559139;

        public static final int trash_clean_speed_already = 2131559137;

        public static final int trash_clean_speed_icon = 2131559136;

        public static final int trash_clean_user_month_report_close = 2131559132;

        public static final int trash_clean_why = 2131559130;

        public static final int trash_color_view = 2131559155;

        public static final int trash_folder = 2131559106;

        public static final int trash_item_large_file_name = 2131559263;

        public static final int trash_item_large_file_size = 2131559264;

        public static final int trash_item_large_file_tips_label = 2131559262;

        public static final int trash_item_tips_layout_item_detail = 2131559271;

        public static final int trash_item_tips_layout_item_size = 2131559272;

        public static final int trash_scan_progressbar = 2131559168;

        public static final int trash_size = 2131559105;

        public static final int trash_total_header = 2131559159;

        public static final int trash_total_small_header = 2131559162;

        public static final int triangle = 2131558703;

        public static final int triangle_name = 2131558701;

        public static final int triangle_panel = 2131558700;

        public static final int triangle_summary = 2131558702;

        public static final int tv_scan = 2131559229;

        public static final int tx_clear_history = 2131559329;

        public static final int unit = 2131559228;

        public static final int update_loading = 2131559313;

        public static final int user_education_text_view = 2131559128;

        public static final int user_user_month_report_text_view = 2131559133;

        public static final int webview = 2131558495;

        public static final int white_list_icon = 2131559215;

        /**
         * Shares its name with the LayoutIds field at 2130903284; this one is 2131559308, one
         * below yp_item_detail_list at 2131559309.
         */
        public static final int yellow_page_item_detail_activity = 2131559308;

        public static final int yellow_page_search_fragment_container = 2131559323;

        public static final int yp_category_grid = 2131559315;

        public static final int yp_item = 2131559346;

        public static final int yp_item_detail_list = 2131559309;

        public static final int yp_item_icon = 2131559349;

        public static final int yp_item_layout = 2131559348;

        public static final int yp_item_list = 2131559311;

        public static final int yp_item_name = 2131559350;

        public static final int yp_item_subtitle = 2131559344;

        public static final int yp_item_title = 2131559343;

        // Assigned at class init, so these are not compile-time constants.
        static {
            // Each of the eight blank finals declared above gets exactly one assignment here; none
            // reads another, so the order of these lines has no effect, and adding a ninth blank
            // field without a line here is a compile error.
            btn_close = 2131558910;
            btn_ok = 2131558911;
            btn_share = 2131558915;
            btn_sina_weibo = 2131558917;
            btn_weixin_pyq = 2131558918;
            // The ViewIds value 2131558914, which differs from LayoutIds.notify_share_btn_layout
            // at 2130903187; the two are separate fields despite the shared name.
            notify_share_btn_layout = 2131558914;
            // Assigned after btn_close though its value 2131558909 is lower, which is harmless
            // because the whole block runs before any of these fields can be read from outside.
            push_image = 2131558909;
            share_list = 2131558916;
        }
    }

    /**
     * Values here mostly rise in declaration order, but status_bar_notification_info_overflow
     * breaks it: declared between splash_screen_v6_login (2131166347) and stop_process
     * (2131166361), its value 2131165184 is the lowest in the holder. notify_system_share_title is
     * the only field here set in a static block.
     */
    public static final class StringIds {

        /**
         * acc_card_button_text through acc_time_unit take 2131165246 to 2131165252, the lowest
         * values in this holder apart from status_bar_notification_info_overflow, which is 62
         * below.
         */
        public static final int acc_card_button_text = 2131165246;

        public static final int acc_card_msg = 2131165247;

        public static final int acc_card_title = 2131165248;

        public static final int acc_percent_unit = 2131165249;

        /**
         * acc_string_0 is 2131165250 and acc_string_B 2131165251; "0" sorts before "B" in
         * character order, matching the value order.
         */
        public static final int acc_string_0 = 2131165250;

        public static final int acc_string_B = 2131165251;

        public static final int acc_time_unit = 2131165252;

        public static final int app_memory = 2131165285;

        public static final int app_name = 2131165286;

        public static final int app_sort_dialog_default = 2131165295;

        public static final int app_sort_dialog_name = 2131165296;

        public static final int application_not_available = 2131165314;

        public static final int authority_btn_enable = 2131165348;

        public static final int back = 2131165361;

        public static final int baiduguard_paysecurity_tips = 2131165365;

        public static final int baiduguard_tips = 2131165366;

        public static final int bd_assist_guide_btn_desc = 2131165367;

        public static final int bd_assist_guide_main_title = 2131165368;

        public static final int bd_assist_guide_sub_title = 2131165369;

        public static final int bd_assist_guide_titlebar = 2131165370;

        public static final int card_btn_downloading = 2131165380;

        public static final int card_btn_installing = 2131165381;

        public static final int card_btn_text = 2131165384;

        public static final int common_allow = 2131165398;

        public static final int common_apply = 2131165399;

        public static final int common_back = 2131165400;

        /**
         * common_back is 2131165400 and common_cancel 2131165402; 2131165401 belongs to no field
         * here, and the common run likewise skips 2131165403, 2131165415 and 2131165508.
         */
        public static final int common_cancel = 2131165402;

        public static final int common_category = 2131165404;

        public static final int common_clean = 2131165405;

        public static final int common_clean_with_num = 2131165406;

        public static final int common_clear_empty = 2131165407;

        public static final int common_color_text_green = 2131165408;

        public static final int common_color_text_red = 2131165409;

        public static final int common_delete = 2131165410;

        public static final int common_details = 2131165411;

        public static final int common_detecting = 2131165412;

        public static final int common_dialog_title_tip = 2131165413;

        public static final int common_download = 2131165414;

        public static final int common_edit = 2131165416;

        public static final int common_email_client_not_found = 2131165417;

        public static final int common_enable = 2131165418;

        public static final int common_end = 2131165419;

        public static final int common_exit = 2131165420;

        public static final int common_failure = 2131165421;

        public static final int common_finish = 2131165422;

        public static final int common_forbid = 2131165423;

        public static final int common_help_error = 2131165424;

        public static final int common_html_br = 2131165425;

        public static final int common_ignore = 2131165426;

        public static final int common_info_apk_occupy = 2131165427;

        public static final int common_info_apk_size = 2131165428;

        public static final int common_info_apk_version = 2131165429;

        public static final int common_info_storage_all_buildin_external = 2131165430;

        public static final int common_info_storage_all_sd = 2131165431;

        public static final int common_info_storage_internal_only = 2131165432;

        public static final int common_install = 2131165433;

        public static final int common_install_action_continue = 2131165434;

        public static final int common_install_apk_file_parse_error = 2131165435;

        public static final int common_install_apk_not_found = 2131165436;

        public static final int common_install_apk_not_found_and_redownload = 2131165437;

        public static final int common_install_inconsistent_cert_prompt = 2131165438;

        public static final int common_install_permission_dismiss = 2131165439;

        public static final int common_install_permission_grand = 2131165440;

        public static final int common_install_permission_message = 2131165441;

        public static final int common_install_state_installing_ticker = 2131165442;

        public static final int common_install_state_installing_with_dot = 2131165443;

        public static final int common_install_state_success_message = 2131165444;

        public static final int common_install_state_success_ticker = 2131165445;

        public static final int common_install_system_app_inconsistent_cert = 2131165446;

        public static final int common_installing = 2131165447;

        public static final int common_know = 2131165448;

        public static final int common_know_timing = 2131165449;

        public static final int common_loading = 2131165450;

        public static final int common_loading_2 = 2131165451;

        public static final int common_loading_short = 2131165452;

        public static final int common_loading_with_percent = 2131165453;

        public static final int common_manage = 2131165454;

        public static final int common_move = 2131165455;

        public static final int common_msg_app_cannot_launch = 2131165456;

        public static final int common_msg_app_cannot_launch_freezed = 2131165457;

        public static final int common_msg_beta_tips = 2131165458;

        public static final int common_msg_click_view_details = 2131165459;

        public static final int common_msg_no_network_available = 2131165460;

        public static final int common_msg_no_prompt_again = 2131165461;

        public static final int common_msg_no_requried_apps = 2131165462;

        public static final int common_msg_root_dialog_tips = 2131165463;

        public static final int common_network_settings = 2131165464;

        public static final int common_next = 2131165465;

        public static final int common_no = 2131165466;

        public static final int common_no_network_click_refresh = 2131165467;

        public static final int common_ok = 2131165468;

        public static final int common_onekey_clean = 2131165469;

        public static final int common_onekey_clean_with_num = 2131165470;

        public static final int common_open = 2131165471;

        public static final int common_open_tips = 2131165472;

        public static final int common_optimize = 2131165473;

        public static final int common_percent = 2131165474;

        public static final int common_pick_hint = 2131165475;

        public static final int common_processing = 2131165476;

        public static final int common_recovery = 2131165477;

        public static final int common_refresh = 2131165478;

        public static final int common_remove = 2131165479;

        public static final int common_restore = 2131165480;

        public static final int common_review_details = 2131165481;

        public static final int common_safe = 2131165482;

        public static final int common_saveflow = 2131165483;

        public static final int common_select_all = 2131165484;

        public static final int common_send = 2131165485;

        public static final int common_settings = 2131165486;

        public static final int common_settings_go = 2131165487;

        public static final int common_share = 2131165488;

        public static final int common_skip = 2131165489;

        public static final int common_sort = 2131165490;

        public static final int common_start = 2131165491;

        public static final int common_state_not_supported = 2131165492;

        public static final int common_state_off = 2131165493;

        public static final int common_state_on = 2131165494;

        public static final int common_state_supported = 2131165495;

        public static final int common_status = 2131165496;

        public static final int common_stop = 2131165497;

        public static final int common_success = 2131165498;

        public static final int common_switch_off = 2131165499;

        public static final int common_switch_on = 2131165500;

        public static final int common_switch_temporary_not_off = 2131165501;

        public static final int common_system_setting = 2131165502;

        public static final int common_time_hour = 2131165503;

        public static final int common_time_minute = 2131165504;

        public static final int common_time_second = 2131165505;

        public static final int common_tip_new = 2131165506;

        public static final int common_toast_tips = 2131165507;

        public static final int common_uninstall = 2131165509;

        public static final int common_update = 2131165510;

        public static final int common_update_now = 2131165511;

        public static final int common_wait = 2131165512;

        public static final int common_waiting = 2131165513;

        public static final int common_yes = 2131165514;

        public static final int copied_file_name = 2131165521;

        public static final int copied_file_name_2 = 2131165522;

        public static final int copy_button = 2131165523;

        public static final int dashi_hot_item_tip = 2131165527;

        public static final int dashi_new_function_tip = 2131165528;

        public static final int default_space_unit = 2131165533;

        public static final int detail_guide_title = 2131165556;

        /**
         * detail_guide_txt_1_0 through detail_guide_txt_2_3 are eight consecutive values,
         * 2131165557 to 2131165564, in the order declared, with detail_guide_title one below at
         * 2131165556.
         */
        public static final int detail_guide_txt_1_0 = 2131165557;

        public static final int detail_guide_txt_1_1 = 2131165558;

        public static final int detail_guide_txt_1_2 = 2131165559;

        public static final int detail_guide_txt_1_3 = 2131165560;

        public static final int detail_guide_txt_2_0 = 2131165561;

        public static final int detail_guide_txt_2_1 = 2131165562;

        public static final int detail_guide_txt_2_2 = 2131165563;

        public static final int detail_guide_txt_2_3 = 2131165564;

        public static final int detail_guide_txt_open = 2131165565;

        public static final int dialog_ok = 2131165572;

        public static final int download_complete = 2131165589;

        public static final int download_failed = 2131165592;

        public static final int download_install_permission_fail = 2131165593;

        public static final int download_install_permission_grand = 2131165594;

        public static final int download_nf_download_label = 2131165596;

        public static final int download_nf_end_failed = 2131165597;

        public static final int download_nf_end_label = 2131165598;

        public static final int download_nf_end_success = 2131165599;

        public static final int downloading_app = 2131165605;

        public static final int dx_auth_permission_btn = 2131165610;

        public static final int dx_auth_permission_camera = 2131165611;

        public static final int dx_auth_permission_camera_eng = 2131165612;

        public static final int dx_auth_permission_combine = 2131165613;

        public static final int dx_auth_permission_combine_end = 2131165614;

        public static final int dx_auth_permission_contacts = 2131165615;

        public static final int dx_auth_permission_contacts_eng = 2131165616;

        public static final int dx_auth_permission_desc_settings = 2131165617;

        public static final int dx_auth_permission_desc_storage = 2131165618;

        public static final int dx_auth_permission_location = 2131165619;

        public static final int dx_auth_permission_location_eng = 2131165620;

        public static final int dx_auth_permission_phone = 2131165621;

        public static final int dx_auth_permission_phone_eng = 2131165622;

        public static final int dx_auth_permission_setting = 2131165623;

        public static final int dx_auth_permission_sms = 2131165624;

        public static final int dx_auth_permission_sms_eng = 2131165625;

        public static final int dx_auth_permission_storage = 2131165626;

        public static final int dx_auth_permission_storage_eng = 2131165627;

        public static final int dx_auth_permission_title = 2131165628;

        public static final int dxbs_guide_btn_desc = 2131165629;

        public static final int dxbs_guide_main_title = 2131165630;

        public static final int dxbs_guide_sub_title = 2131165631;

        public static final int dxbs_guide_titlebar = 2131165632;

        public static final int error_copying_file = 2131165637;

        public static final int error_deleting_child_file = 2131165638;

        public static final int error_deleting_file = 2131165639;

        public static final int error_deleting_folder = 2131165640;

        public static final int error_file_does_not_exists = 2131165641;

        public static final int error_moving_file = 2131165642;

        public static final int error_moving_folder = 2131165643;

        public static final int error_renaming_file = 2131165644;

        public static final int error_renaming_folder = 2131165645;

        public static final int feedback_send_fail = 2131165683;

        public static final int file_batch_delete_warning = 2131165689;

        public static final int file_copied = 2131165690;

        public static final int file_deleted = 2131165691;

        public static final int file_manage_operate = 2131165692;

        public static final int file_moved = 2131165693;

        public static final int file_renamed = 2131165694;

        public static final int filemanager_memory_title = 2131165695;

        public static final int filemanager_memory_title_2 = 2131165696;

        public static final int flash_light_guide_toast_tips_success = 2131165702;

        /**
         * flash_screen_text1_1 through flash_screen_text4_2 take 2131165703 to 2131165708 in
         * declaration order; there is no field for texts numbered 3_x beyond flash_screen_text3
         * itself.
         */
        public static final int flash_screen_text1_1 = 2131165703;

        public static final int flash_screen_text1_2 = 2131165704;

        public static final int flash_screen_text2 = 2131165705;

        public static final int flash_screen_text3 = 2131165706;

        public static final int flash_screen_text4_1 = 2131165707;

        public static final int flash_screen_text4_2 = 2131165708;

        public static final int folder_deleted = 2131165709;

        public static final int folder_moved = 2131165710;

        public static final int folder_renamed = 2131165711;

        public static final int guide_join_free_now = 2131165721;

        public static final int guide_payment_paysecurity_clause_text = 2131165722;

        public static final int guide_start = 2131165723;

        public static final int guide_start_claims = 2131165724;

        public static final int hello_world = 2131165725;

        public static final int http_status_error = 2131165727;

        public static final int install_weisi_failure = 2131165757;

        public static final int install_weisi_sucess = 2131165758;

        public static final int installer_not_found = 2131165761;

        public static final int installing_app = 2131165763;

        public static final int main_avtivity_phone_acc = 2131165788;

        public static final int menu_copy = 2131165795;

        public static final int menu_move = 2131165796;

        public static final int menu_open = 2131165797;

        public static final int menu_rename = 2131165798;

        public static final int menu_settings = 2131165799;

        public static final int mobile_pay = 2131165800;

        public static final int move_button = 2131165801;

        public static final int msg_no_network_availabel = 2131165803;

        public static final int msg_protect = 2131165804;

        public static final int new_feature_prefs_create_shrotcut = 2131165818;

        public static final int new_feature_prefs_float_window_desc_off = 2131165819;

        public static final int new_feature_prefs_float_window_desc_on = 2131165820;

        public static final int new_feature_prefs_float_window_title = 2131165821;

        public static final int new_feature_prefs_status_bar_title = 2131165822;

        public static final int new_feature_prefs_statusbar_desc_off = 2131165823;

        public static final int new_feature_prefs_statusbar_desc_on = 2131165824;

        public static final int new_feature_prefs_title = 2131165825;

        public static final int new_splash_screen_enter = 2131165826;

        public static final int new_splash_screen_start = 2131165827;

        public static final int new_splash_screen_start_prize_tip = 2131165828;

        public static final int new_splash_screen_start_with_prize = 2131165829;

        public static final int newmessage = 2131165831;

        /**
         * The four nm_channel fields are consecutive, 2131165839 to 2131165842, in name order
         * common, download, notification, notify.
         */
        public static final int nm_channel_common = 2131165839;

        public static final int nm_channel_download = 2131165840;

        public static final int nm_channel_notification = 2131165841;

        public static final int nm_channel_notify = 2131165842;

        public static final int no_wifi = 2131165848;

        public static final int normal_process = 2131165850;

        public static final int notification_acc = 2131165853;

        public static final int notification_anticall = 2131165855;

        public static final int notification_antisms = 2131165856;

        public static final int notification_antismscall = 2131165857;

        public static final int notification_app_icon_text = 2131165858;

        public static final int notification_apps = 2131165859;

        public static final int notification_feedback_switch = 2131165860;

        public static final int notification_flash_light_guide_toast_tips = 2131165861;

        public static final int notification_flashlight = 2131165862;

        public static final int notification_float_acc_clean_ok = 2131165863;

        public static final int notification_float_acc_clean_process = 2131165864;

        public static final int notification_float_acc_ing = 2131165865;

        public static final int notification_float_acc_memory = 2131165866;

        public static final int notification_flow_left = 2131165867;

        public static final int notification_flow_monitor = 2131165868;

        public static final int notification_flow_over = 2131165869;

        public static final int notification_flow_setting = 2131165870;

        public static final int notification_fun_thing = 2131165872;

        public static final int notification_function_category = 2131165873;

        public static final int notification_function_content = 2131165874;

        public static final int notification_function_summary = 2131165875;

        public static final int notification_group_question = 2131165876;

        public static final int notification_group_show_swtich = 2131165877;

        public static final int notification_hot = 2131165878;

        public static final int notification_hotapp_dlg_btn1 = 2131165879;

        public static final int notification_hotapp_dlg_btn2 = 2131165880;

        public static final int notification_hotapp_dlg_title = 2131165881;

        public static final int notification_hotapp_triangle = 2131165882;

        public static final int notification_more = 2131165883;

        public static final int notification_optimize_now = 2131165884;

        public static final int notification_setting_guide = 2131165887;

        public static final int notification_setting_qa = 2131165888;

        public static final int notification_setting_qa_title = 2131165889;

        public static final int notification_setting_question_answer = 2131165890;

        public static final int notification_setting_status_icon_text1 = 2131165891;

        public static final int notification_setting_status_icon_text2 = 2131165892;

        public static final int notification_setting_status_icon_text3 = 2131165893;

        public static final int notification_setting_title = 2131165894;

        public static final int notification_show_switch = 2131165895;

        public static final int notification_slogan = 2131165896;

        public static final int notification_space_clear = 2131165897;

        public static final int notification_statusbar_category = 2131165898;

        public static final int notification_statusbar_optimizer_logo = 2131165899;

        public static final int notification_statusbar_power_logo = 2131165900;

        /**
         * The notification_theme fields run from 2131165901 to 2131165907 in name order, so
         * notification_theme_category (2131165903) sits between the blue and default entries by
         * value as well.
         */
        public static final int notification_theme_black = 2131165901;

        public static final int notification_theme_blue = 2131165902;

        public static final int notification_theme_category = 2131165903;

        public static final int notification_theme_default = 2131165904;

        public static final int notification_theme_green = 2131165905;

        public static final int notification_theme_pink = 2131165906;

        public static final int notification_theme_white = 2131165907;

        public static final int notification_toast_apply = 2131165908;

        public static final int notification_toast_fun_disabled = 2131165909;

        public static final int notification_toast_fun_enabled = 2131165910;

        public static final int notification_toast_statusbar_closed = 2131165911;

        public static final int notification_toast_statusbar_opened = 2131165912;

        public static final int notify_system_pandora_start_error = 2131165920;

        /**
         * Blank here and set to 2131165921 in the static block at the end of StringIds, one above
         * notify_system_pandora_start_error at 2131165920; it is not a constant, so it cannot be a
         * switch case label, and its first read initializes StringIds.
         */
        public static final int notify_system_share_title;

        /**
         * Value 2131165944 is 23 above notify_system_share_title at 2131165921, and the next
         * field, pref_acc_column_function_setting, jumps a further 148 to 2131166092.
         */
        public static final int percent = 2131165944;

        public static final int pref_acc_column_function_setting = 2131166092;

        public static final int pref_acc_column_lock_screen = 2131166093;

        public static final int pref_auto_acc_by_lock_screen_subtitle = 2131166094;

        public static final int pref_auto_acc_by_lock_screen_title = 2131166095;

        public static final int pref_auto_acc_by_unlock_screen_subtitle = 2131166096;

        public static final int pref_auto_acc_by_unlock_screen_title = 2131166097;

        public static final int pref_low_power_monitor_subtitle = 2131166098;

        public static final int pref_low_power_monitor_title = 2131166099;

        public static final int pref_superacc_battery_des = 2131166100;

        public static final int pref_superacc_mem_des = 2131166101;

        public static final int pref_superacc_scanning = 2131166102;

        public static final int process_add_white_list = 2131166105;

        public static final int process_empty = 2131166106;

        public static final int process_notify = 2131166107;

        public static final int process_shortcut_name = 2131166108;

        public static final int rationale_ask = 2131166120;

        public static final int really_delete = 2131166123;

        /**
         * Value 2131166213 is 90 above really_delete at 2131166123, one of the wider gaps between
         * neighbours in this holder.
         */
        public static final int root_tools = 2131166213;

        public static final int root_tools_size_version = 2131166214;

        public static final int running_status = 2131166217;

        public static final int send_not_available = 2131166228;

        public static final int shortcuttool_folder_title_hint = 2131166258;

        public static final int space_card_btn = 2131166261;

        public static final int space_card_message = 2131166262;

        public static final int space_card_qq_message = 2131166263;

        public static final int space_card_qq_title = 2131166264;

        public static final int space_card_title = 2131166265;

        public static final int space_cease = 2131166266;

        public static final int space_clean_apk_trash_detail_add_white_list = 2131166267;

        public static final int space_clean_apk_trash_detail_apk_path = 2131166268;

        public static final int space_clean_apk_trash_detail_apk_size = 2131166269;

        public static final int space_clean_apk_trash_detail_apk_version = 2131166270;

        public static final int space_clean_apk_trash_detail_ok = 2131166271;

        public static final int space_clean_apk_trash_detail_title = 2131166272;

        public static final int space_clean_cancel_cleaning_prompt = 2131166273;

        public static final int space_clean_cancel_scanning_prompt = 2131166274;

        public static final int space_clean_cease = 2131166275;

        public static final int space_clean_continue = 2131166276;

        public static final int space_clean_delete_effect_default = 2131166277;

        public static final int space_clean_fast_tips = 2131166278;

        public static final int space_clean_finish = 2131166279;

        public static final int space_clean_guide_acc_phone = 2131166280;

        public static final int space_clean_guide_phone_acc = 2131166281;

        public static final int space_clean_guide_phone_acc_best = 2131166282;

        public static final int space_clean_new_function_guide = 2131166283;

        public static final int space_clean_no_enough_space = 2131166284;

        public static final int space_clean_thumbnail_tip = 2131166285;

        public static final int space_clean_tip_deep_app_trash_tip_tick = 2131166286;

        public static final int space_clean_tip_text2 = 2131166287;

        public static final int space_clean_tip_text3 = 2131166288;

        public static final int space_clean_tip_text5 = 2131166289;

        public static final int space_clean_tip_text6 = 2131166290;

        public static final int space_clean_user_education_find_out = 2131166291;

        public static final int space_clean_user_education_text = 2131166292;

        public static final int space_clean_user_month_report_find_out = 2131166293;

        public static final int space_clean_user_month_report_text = 2131166294;

        public static final int space_clean_with_no_num = 2131166295;

        public static final int space_clear_title = 2131166296;

        public static final int space_common_msg_no_sdcard_when_clean = 2131166297;

        public static final int space_continue = 2131166298;

        public static final int space_continue_clear_with_num = 2131166299;

        public static final int space_fast_clean_num = 2131166300;

        public static final int space_fast_select_num = 2131166301;

        public static final int space_files_clean_history_total = 2131166302;

        public static final int space_files_clean_total = 2131166303;

        public static final int space_files_scan_cmment3 = 2131166304;

        public static final int space_files_scan_going = 2131166305;

        public static final int space_files_scan_stop = 2131166306;

        public static final int space_files_scan_stopping = 2131166307;

        public static final int space_group_item_apk_broken = 2131166308;

        public static final int space_group_item_apk_installed = 2131166309;

        public static final int space_group_item_apk_old = 2131166310;

        public static final int space_group_item_file_count = 2131166311;

        public static final int space_group_title = 2131166312;

        public static final int space_group_title_apk_clean = 2131166313;

        public static final int space_group_title_app_cache = 2131166314;

        public static final int space_group_title_app_data = 2131166315;

        public static final int space_group_title_large_files = 2131166316;

        public static final int space_group_title_memory_trash = 2131166317;

        public static final int space_group_title_others = 2131166318;

        public static final int space_group_title_system_trash = 2131166319;

        public static final int space_group_title_temp_files = 2131166320;

        public static final int space_group_title_uninstalled = 2131166321;

        public static final int space_group_title_useless_apk = 2131166322;

        public static final int space_item_title_empty_folder = 2131166323;

        public static final int space_item_title_log = 2131166324;

        public static final int space_item_title_system_cache = 2131166325;

        public static final int space_item_title_temp_files = 2131166326;

        public static final int space_item_title_thumbnail = 2131166327;

        public static final int space_no_slecet_tip = 2131166328;

        public static final int space_onekey_clean_with_num = 2131166329;

        public static final int space_preview_close = 2131166330;

        public static final int space_preview_tip = 2131166331;

        public static final int space_preview_title = 2131166332;

        public static final int space_preview_vie_detail = 2131166333;

        public static final int space_start_scan_tip = 2131166334;

        public static final int space_storage_clear = 2131166335;

        public static final int space_storage_clear_with_num = 2131166336;

        /**
         * space_string_0 is 2131166337 and space_string_M 2131166338; as with the acc_string pair,
         * the digit sorts before the letter and gets the lower value.
         */
        public static final int space_string_0 = 2131166337;

        public static final int space_string_M = 2131166338;

        public static final int space_subitem_title_app_cache = 2131166339;

        public static final int space_subitem_title_app_data = 2131166340;

        public static final int space_subitem_title_default = 2131166341;

        public static final int space_subitem_title_system_cache = 2131166342;

        public static final int space_subitem_title_uninstalled_app = 2131166343;

        public static final int space_total_size_desp_fast_clean = 2131166344;

        public static final int splash_copyright = 2131166345;

        public static final int splash_ok = 2131166346;

        public static final int splash_screen_v6_login = 2131166347;

        /**
         * The lowest value in StringIds although it is declared near the end, so code that expects
         * these ids to rise with declaration order would place it wrongly.
         */
        public static final int status_bar_notification_info_overflow = 2131165184;

        public static final int stop_process = 2131166361;

        public static final int stop_process_text = 2131166362;

        public static final int stop_succeed = 2131166363;

        public static final int stop_with_count = 2131166364;

        public static final int super_model = 2131166368;

        public static final int superacc_acc_noneed = 2131166381;

        public static final int superacc_acc_progress = 2131166382;

        public static final int superacc_acc_speed_up = 2131166383;

        public static final int superacc_clean_process_count = 2131166384;

        public static final int superacc_core_process = 2131166385;

        public static final int superacc_core_result_header = 2131166386;

        public static final int superacc_dialog_add_white = 2131166387;

        public static final int superacc_dialog_app_memory = 2131166388;

        public static final int superacc_dialog_clean = 2131166389;

        public static final int superacc_dialog_remove_white = 2131166390;

        public static final int superacc_kill_process_normal_text = 2131166391;

        public static final int superacc_kill_with_count = 2131166392;

        public static final int superacc_list_header = 2131166393;

        public static final int superacc_list_header_new = 2131166394;

        public static final int superacc_list_header_tips_unit = 2131166395;

        public static final int superacc_low_power_monitor_msg = 2131166396;

        public static final int superacc_low_power_monitor_title = 2131166397;

        public static final int superacc_no_process_kill = 2131166398;

        public static final int superacc_pro_count = 2131166399;

        public static final int superacc_process_details = 2131166400;

        public static final int superacc_screen_unlock_acc_toast = 2131166401;

        public static final int superacc_screen_unlock_entend_time = 2131166402;

        public static final int superacc_screen_unlock_entend_time_hour = 2131166403;

        public static final int superacc_screen_unlock_entend_time_min = 2131166404;

        public static final int superacc_title = 2131166405;

        public static final int superacc_total_selected_process = 2131166406;

        public static final int superacc_total_selected_process_2 = 2131166407;

        public static final int sys_process = 2131166420;

        public static final int task_man_settings = 2131166456;

        public static final int taskman_stop_tip = 2131166457;

        public static final int tk_add_white_list = 2131166470;

        public static final int tk_authority_enable = 2131166471;

        public static final int tk_go_add_white_list = 2131166472;

        public static final int tk_msg_unprotect = 2131166473;

        public static final int tk_no_protected_app = 2131166474;

        public static final int tk_pref_protected_list = 2131166475;

        public static final int tk_process_kill_toast = 2131166476;

        public static final int tk_protected_top_tip = 2131166477;

        public static final int tk_remove_white_list = 2131166478;

        public static final int tk_suggestion = 2131166479;

        public static final int tk_usr_select = 2131166480;

        public static final int tk_weishi_default = 2131166481;

        public static final int tk_white_list_added = 2131166482;

        public static final int toast_no_settings = 2131166492;

        public static final int toolbox_download_error_nosdcard = 2131166500;

        public static final int toolbox_filemanger = 2131166501;

        public static final int trash_apk_unknown = 2131166508;

        public static final int trash_make_sure_large_file_delete = 2131166509;

        public static final int udpate_downlaod_error_device_not_ready = 2131166511;

        public static final int udpate_download_error_checksum_failure = 2131166512;

        public static final int uninstaller_btn_uninstall = 2131166539;

        public static final int uninstaller_oldversion_message = 2131166540;

        public static final int unknown = 2131166547;

        public static final int update_download_cancel = 2131166552;

        public static final int update_download_continue = 2131166553;

        public static final int update_download_error_http = 2131166557;

        public static final int update_download_error_insuffient_space = 2131166558;

        public static final int update_download_error_no_network = 2131166559;

        public static final int update_download_error_retry_failed = 2131166560;

        public static final int update_download_error_unknown = 2131166561;

        public static final int update_download_error_wait_retry = 2131166562;

        public static final int update_download_message = 2131166563;

        public static final int update_install_message = 2131166564;

        public static final int update_market_select_tip = 2131166566;

        public static final int update_merket_update_server = 2131166567;

        public static final int update_msg_checking_updates = 2131166568;

        public static final int update_msg_network_busy = 2131166569;

        public static final int update_msg_no_updates = 2131166570;

        public static final int update_msg_normal_update = 2131166571;

        public static final int update_retry = 2131166574;

        public static final int update_title_checking_failure = 2131166576;

        public static final int update_title_download = 2131166577;

        public static final int update_title_download_error = 2131166578;

        public static final int update_title_update_tip = 2131166579;

        public static final int update_update_now = 2131166580;

        public static final int update_update_skip = 2131166581;

        public static final int use_now = 2131166585;

        public static final int user_plan_agreement = 2131166590;

        public static final int user_plan_agreement_title = 2131166591;

        /**
         * Holds an int like every field here, not the text of a link; nothing in this holder maps
         * the number to a string, so the text must come from whatever lookup callers pass it to.
         */
        public static final int user_plan_agreement_url = 2131166592;

        public static final int user_plan_dashi = 2131166593;

        public static final int user_plan_details = 2131166594;

        public static final int user_plan_join_plan = 2131166595;

        public static final int user_plan_recommend = 2131166596;

        public static final int user_plan_title = 2131166597;

        /**
         * Also just an int, 2131166598, twelve above user_plan_agreement_url at 2131166592; the
         * two are unrelated numbers as far as this code goes.
         */
        public static final int user_plan_url = 2131166598;

        public static final int webview_error = 2131166603;

        public static final int weishi_app_name = 2131166604;

        public static final int wifi_unavailable = 2131166611;

        public static final int yp_antispam_card_button = 2131166612;

        public static final int yp_antispam_card_msg = 2131166613;

        public static final int yp_antispam_card_title = 2131166614;

        public static final int yp_install_weisi_failure = 2131166615;

        public static final int yp_install_weisi_sucess = 2131166616;

        public static final int yp_more_numbers_detail = 2131166617;

        public static final int yp_net_not_available = 2131166618;

        public static final int yp_search_bar_hint = 2131166619;

        public static final int yp_search_number_empty = 2131166620;

        public static final int yp_search_number_history = 2131166621;

        public static final int yp_search_number_history_clear = 2131166622;

        public static final int yp_search_number_hot = 2131166623;

        public static final int yp_search_number_hot_bank = 2131166624;

        public static final int yp_search_number_hot_express = 2131166625;

        public static final int yp_search_number_hot_food = 2131166626;

        public static final int yp_search_number_hot_taxi = 2131166627;

        public static final int yp_useful_numbers = 2131166628;

        /**
         * Highest value in StringIds, 2131166629, one above yp_useful_numbers at 2131166628, and
         * still below the ViewIds range, which starts at 2131558400.
         */
        public static final int yp_wifi_unavailable = 2131166629;

        // Assigned at class init, so it is not a compile-time constant.
        static {
            // The only assignment in this block and the only non-constant field in StringIds; as
            // with the other holders, the blank final must be assigned here exactly once or the
            // class will not compile.
            notify_system_share_title = 2131165921;
        }
    }
}
