package com.belrirel.coloring;

/**
 * Each constant is an Android resource identifier for one drawable, in the packed 0xPPTTEEEE form:
 * the top byte is the package (0x7f for the app's own package), the next byte is the resource type
 * (0x08 for every drawable here), and the low 16 bits are the entry index within that type. For
 * example, 0x7f080011 splits into package 0x7f, type 0x08 and entry 0x0011, which is 17. These
 * numbers are produced by the resource build step from the names of the drawable resources. Any
 * edit to the values by hand is lost on the next build and breaks the match with the packaged
 * resource table.
 */
public final class R$drawable {
    /**
     * The entries run contiguously in ascending order, one index per name, with no gaps. From this
     * first entry (index 0x11 = 17) to window_background (index 0x1fc = 508) there are 508 - 17 +
     * 1 = 492 indexes, one for each of the 492 constants listed.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080011;
    public static final int abc_action_bar_item_background_material = 0x7f080012;
    public static final int abc_btn_borderless_material = 0x7f080013;
    public static final int abc_btn_check_material = 0x7f080014;
    public static final int abc_btn_check_material_anim = 0x7f080015;
    /**
     * Indexes follow plain ASCII order of the names, so the zero-padded suffixes keep frame-like
     * sequences in numeric order. Here _000 gets 0x16 and _015 gets 0x17. Without the padding, a
     * name ending in 15 would sort before one ending in 2.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080016;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080017;
    public static final int abc_btn_colored_material = 0x7f080018;
    public static final int abc_btn_default_mtrl_shape = 0x7f080019;
    public static final int abc_btn_radio_material = 0x7f08001a;
    public static final int abc_btn_radio_material_anim = 0x7f08001b;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001c;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08001d;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001e;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001f;
    public static final int abc_cab_background_internal_bg = 0x7f080020;
    public static final int abc_cab_background_top_material = 0x7f080021;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080022;
    public static final int abc_control_background_material = 0x7f080023;
    public static final int abc_dialog_material_background = 0x7f080024;
    public static final int abc_edit_text_material = 0x7f080025;
    public static final int abc_ic_ab_back_material = 0x7f080026;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080027;
    public static final int abc_ic_clear_material = 0x7f080028;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080029;
    public static final int abc_ic_go_search_api_material = 0x7f08002a;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002b;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002c;
    public static final int abc_ic_menu_overflow_material = 0x7f08002d;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002e;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002f;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080030;
    public static final int abc_ic_search_api_material = 0x7f080031;
    public static final int abc_ic_star_black_16dp = 0x7f080032;
    public static final int abc_ic_star_black_36dp = 0x7f080033;
    public static final int abc_ic_star_black_48dp = 0x7f080034;
    public static final int abc_ic_star_half_black_16dp = 0x7f080035;
    public static final int abc_ic_star_half_black_36dp = 0x7f080036;
    public static final int abc_ic_star_half_black_48dp = 0x7f080037;
    public static final int abc_ic_voice_search_api_material = 0x7f080038;
    public static final int abc_item_background_holo_dark = 0x7f080039;
    public static final int abc_item_background_holo_light = 0x7f08003a;
    public static final int abc_list_divider_material = 0x7f08003b;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08003c;
    public static final int abc_list_focused_holo = 0x7f08003d;
    public static final int abc_list_longpressed_holo = 0x7f08003e;
    public static final int abc_list_pressed_holo_dark = 0x7f08003f;
    public static final int abc_list_pressed_holo_light = 0x7f080040;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080041;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080042;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080043;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080044;
    public static final int abc_list_selector_holo_dark = 0x7f080045;
    public static final int abc_list_selector_holo_light = 0x7f080046;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080047;
    public static final int abc_popup_background_mtrl_mult = 0x7f080048;
    public static final int abc_ratingbar_indicator_material = 0x7f080049;
    public static final int abc_ratingbar_material = 0x7f08004a;
    public static final int abc_ratingbar_small_material = 0x7f08004b;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08004c;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08004d;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004e;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004f;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080050;
    public static final int abc_seekbar_thumb_material = 0x7f080051;
    public static final int abc_seekbar_tick_mark_material = 0x7f080052;
    public static final int abc_seekbar_track_material = 0x7f080053;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080054;
    public static final int abc_spinner_textfield_background_material = 0x7f080055;
    public static final int abc_switch_thumb_material = 0x7f080056;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080057;
    public static final int abc_tab_indicator_material = 0x7f080058;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080059;
    public static final int abc_text_cursor_material = 0x7f08005a;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08005b;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08005c;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08005d;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08005e;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005f;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080060;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080061;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080062;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080063;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080064;
    public static final int abc_textfield_search_material = 0x7f080065;
    public static final int abc_vector_test = 0x7f080066;
    public static final int achieve_btn_complete = 0x7f080067;
    public static final int achieve_btn_disable = 0x7f080068;
    public static final int achieve_btn_hint = 0x7f080069;
    public static final int achieve_dlg_blue_circle = 0x7f08006a;
    public static final int achieve_dlg_red_circle = 0x7f08006b;
    public static final int achieve_dlg_title = 0x7f08006c;
    /**
     * The applovin_ names come from the AppLovin SDK resources. They are numbered in the same
     * name-ordered sequence as the app's drawables, between achieve_dlg_title and arrow_right. The
     * 28 mediation icons on the following lines hold the consecutive indexes 0x70 through 0x8b.
     */
    public static final int applovin_ic_check_mark_bordered = 0x7f08006d;
    public static final int applovin_ic_check_mark_borderless = 0x7f08006e;
    public static final int applovin_ic_disclosure_arrow = 0x7f08006f;
    public static final int applovin_ic_mediation_adcolony = 0x7f080070;
    public static final int applovin_ic_mediation_admob = 0x7f080071;
    public static final int applovin_ic_mediation_amazon = 0x7f080072;
    public static final int applovin_ic_mediation_applovin = 0x7f080073;
    public static final int applovin_ic_mediation_chartboost = 0x7f080074;
    public static final int applovin_ic_mediation_facebook = 0x7f080075;
    public static final int applovin_ic_mediation_fyber = 0x7f080076;
    public static final int applovin_ic_mediation_google_ad_manager = 0x7f080077;
    public static final int applovin_ic_mediation_hyprmx = 0x7f080078;
    public static final int applovin_ic_mediation_inmobi = 0x7f080079;
    public static final int applovin_ic_mediation_ironsource = 0x7f08007a;
    public static final int applovin_ic_mediation_line = 0x7f08007b;
    public static final int applovin_ic_mediation_maio = 0x7f08007c;
    public static final int applovin_ic_mediation_mintegral = 0x7f08007d;
    public static final int applovin_ic_mediation_mopub = 0x7f08007e;
    public static final int applovin_ic_mediation_mytarget = 0x7f08007f;
    public static final int applovin_ic_mediation_nend = 0x7f080080;
    public static final int applovin_ic_mediation_ogury_presage = 0x7f080081;
    public static final int applovin_ic_mediation_pangle = 0x7f080082;
    public static final int applovin_ic_mediation_placeholder = 0x7f080083;
    public static final int applovin_ic_mediation_smaato = 0x7f080084;
    public static final int applovin_ic_mediation_snap = 0x7f080085;
    public static final int applovin_ic_mediation_tapjoy = 0x7f080086;
    public static final int applovin_ic_mediation_tiktok = 0x7f080087;
    public static final int applovin_ic_mediation_unity = 0x7f080088;
    public static final int applovin_ic_mediation_verizon = 0x7f080089;
    public static final int applovin_ic_mediation_vungle = 0x7f08008a;
    public static final int applovin_ic_mediation_yandex = 0x7f08008b;
    public static final int applovin_ic_share = 0x7f08008c;
    public static final int applovin_ic_white_small = 0x7f08008d;
    public static final int applovin_ic_x_mark = 0x7f08008e;
    public static final int arrow_right = 0x7f08008f;
    public static final int arrow_right_gray = 0x7f080090;
    public static final int avd_hide_password = 0x7f080091;
    public static final int avd_show_password = 0x7f080092;
    public static final int banner_selected_radius = 0x7f080093;
    public static final int banner_unselected_radius = 0x7f080094;
    /**
     * bg2 (index 0x95) sorts ahead of bg_banner_btn_blue (index 0x96) because the digit '2' (0x32)
     * is below the underscore '_' (0x5f) in ASCII. Renaming either one can swap their order and
     * their numbers.
     */
    public static final int bg2 = 0x7f080095;
    public static final int bg_banner_btn_blue = 0x7f080096;
    public static final int bg_banner_btn_pink = 0x7f080097;
    public static final int bg_btn_achieve_level = 0x7f080098;
    public static final int bg_btn_disabled = 0x7f080099;
    public static final int bg_btn_pink = 0x7f08009a;
    public static final int bg_btn_pink_normal = 0x7f08009b;
    public static final int bg_btn_pink_selected = 0x7f08009c;
    public static final int bg_btn_violet = 0x7f08009d;
    public static final int bg_btn_violet_normal = 0x7f08009e;
    public static final int bg_btn_violet_select = 0x7f08009f;
    public static final int bg_circle_overlay = 0x7f0800a0;
    public static final int bg_daily_title_new = 0x7f0800a1;
    public static final int bg_dlg_bottom_confirm = 0x7f0800a2;
    public static final int bg_dlg_report = 0x7f0800a3;
    public static final int bg_dlg_title = 0x7f0800a4;
    public static final int bg_exchange = 0x7f0800a5;
    public static final int bg_gain = 0x7f0800a6;
    public static final int bg_gain_effects = 0x7f0800a7;
    public static final int bg_gain_item = 0x7f0800a8;
    public static final int bg_gain_item_gray = 0x7f0800a9;
    public static final int bg_green = 0x7f0800aa;
    public static final int bg_green_medium = 0x7f0800ab;
    public static final int bg_hint_card = 0x7f0800ac;
    public static final int bg_item_tab_selector = 0x7f0800ad;
    public static final int bg_library_progress = 0x7f0800ae;
    public static final int bg_page_head = 0x7f0800af;
    public static final int bg_progress = 0x7f0800b0;
    public static final int bg_radius_10 = 0x7f0800b1;
    public static final int bg_radius_4 = 0x7f0800b2;
    public static final int bg_shadow_square_tran_2x = 0x7f0800b3;
    public static final int bg_shadow_square_tran_temp_2x = 0x7f0800b4;
    public static final int bg_text_overlay = 0x7f0800b5;
    public static final int bg_tips_anim_text = 0x7f0800b6;
    public static final int bg_toast2 = 0x7f0800b7;
    public static final int black_background = 0x7f0800b8;
    public static final int blueaddline = 0x7f0800b9;
    public static final int blueaddlinechecked = 0x7f0800ba;
    public static final int bluedelete = 0x7f0800bb;
    public static final int bluemore = 0x7f0800bc;
    public static final int bluepickcolor = 0x7f0800bd;
    public static final int bluepickcolorchecked = 0x7f0800be;
    public static final int blueredo = 0x7f0800bf;
    public static final int blueshare = 0x7f0800c0;
    public static final int blueundo = 0x7f0800c1;
    public static final int blueupload = 0x7f0800c2;
    public static final int btn_checkbox_checked_mtrl = 0x7f0800c3;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800c4;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800c5;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800c6;
    public static final int btn_radio_off_mtrl = 0x7f0800c7;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800c8;
    public static final int btn_radio_on_mtrl = 0x7f0800c9;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800ca;
    public static final int button_shadow = 0x7f0800cb;
    /**
     * The com_facebook_ names come from the Facebook SDK resources merged into the app. They share
     * the one index sequence, so adding or dropping that SDK renumbers every drawable whose name
     * sorts after com_facebook_.
     */
    public static final int com_facebook_auth_dialog_background = 0x7f0800cc;
    public static final int com_facebook_auth_dialog_cancel_background = 0x7f0800cd;
    public static final int com_facebook_auth_dialog_header_background = 0x7f0800ce;
    public static final int com_facebook_button_background = 0x7f0800cf;
    public static final int com_facebook_button_icon = 0x7f0800d0;
    public static final int com_facebook_button_like_background = 0x7f0800d1;
    public static final int com_facebook_button_like_icon_selected = 0x7f0800d2;
    public static final int com_facebook_button_send_background = 0x7f0800d3;
    public static final int com_facebook_button_send_icon_blue = 0x7f0800d4;
    public static final int com_facebook_button_send_icon_white = 0x7f0800d5;
    public static final int com_facebook_close = 0x7f0800d6;
    public static final int com_facebook_favicon_blue = 0x7f0800d7;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f0800d8;
    public static final int com_facebook_profile_picture_blank_square = 0x7f0800d9;
    public static final int com_facebook_send_button_icon = 0x7f0800da;
    public static final int com_facebook_tooltip_black_background = 0x7f0800db;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f0800dc;
    public static final int com_facebook_tooltip_black_topnub = 0x7f0800dd;
    public static final int com_facebook_tooltip_black_xout = 0x7f0800de;
    public static final int com_facebook_tooltip_blue_background = 0x7f0800df;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0800e0;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f0800e1;
    public static final int com_facebook_tooltip_blue_xout = 0x7f0800e2;
    /**
     * The common_google_signin_ names come from Google Play services resources. As with the other
     * library prefixes, they take indexes in name order alongside the app's own drawables.
     */
    public static final int common_full_open_on_phone = 0x7f0800e3;
    public static final int common_google_signin_btn_icon_dark = 0x7f0800e4;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800e5;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800e6;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800e7;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800e8;
    public static final int common_google_signin_btn_icon_light = 0x7f0800e9;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800ea;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800eb;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800ec;
    public static final int common_google_signin_btn_text_dark = 0x7f0800ed;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800ee;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800ef;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800f0;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800f1;
    public static final int common_google_signin_btn_text_light = 0x7f0800f2;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800f3;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800f4;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800f5;
    public static final int default_user_upload = 0x7f0800f6;
    /**
     * The design_ and mtrl_ names belong to the Material Components resources merged into the app.
     * They keep no reserved block of numbers and are interleaved by name with everything else.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0800f7;
    public static final int design_fab_background = 0x7f0800f8;
    public static final int design_ic_visibility = 0x7f0800f9;
    public static final int design_ic_visibility_off = 0x7f0800fa;
    public static final int design_password_eye = 0x7f0800fb;
    public static final int design_snackbar_background = 0x7f0800fc;
    public static final int divider_color_selection = 0x7f0800fd;
    public static final int divider_shadow = 0x7f0800fe;
    public static final int ex_tips_anim = 0x7f0800ff;
    public static final int featured_banner = 0x7f080100;
    public static final int googleg_disabled_color_18 = 0x7f080101;
    public static final int googleg_standard_color_18 = 0x7f080102;
    public static final int gradual_color = 0x7f080103;
    public static final int gray_radius = 0x7f080104;
    public static final int greyredo = 0x7f080105;
    public static final int greyundo = 0x7f080106;
    public static final int hidebutton = 0x7f080107;
    public static final int hint_shader64 = 0x7f080108;
    public static final int ia_close = 0x7f080109;
    public static final int ia_collapse = 0x7f08010a;
    public static final int ia_expand = 0x7f08010b;
    public static final int ia_ib_background = 0x7f08010c;
    public static final int ia_ib_close = 0x7f08010d;
    public static final int ia_ib_left_arrow = 0x7f08010e;
    public static final int ia_ib_refresh = 0x7f08010f;
    public static final int ia_ib_right_arrow = 0x7f080110;
    public static final int ia_ib_unleft_arrow = 0x7f080111;
    public static final int ia_ib_unright_arrow = 0x7f080112;
    public static final int ia_mute = 0x7f080113;
    public static final int ia_play = 0x7f080114;
    public static final int ia_progress_bar_drawable = 0x7f080115;
    public static final int ia_round_overlay_bg = 0x7f080116;
    public static final int ia_round_overlay_bg_with_close = 0x7f080117;
    public static final int ia_sel_expand_collapse = 0x7f080118;
    public static final int ia_sel_mute = 0x7f080119;
    public static final int ia_unmute = 0x7f08011a;
    public static final int ic_back_circle = 0x7f08011b;
    public static final int ic_back_page = 0x7f08011c;
    public static final int ic_close_free_hint = 0x7f08011d;
    public static final int ic_close_pink = 0x7f08011e;
    public static final int ic_coin = 0x7f08011f;
    public static final int ic_daily_item_number = 0x7f080120;
    public static final int ic_del_new = 0x7f080121;
    public static final int ic_dlg_close_new = 0x7f080122;
    public static final int ic_download_new = 0x7f080123;
    public static final int ic_feedback = 0x7f080124;
    public static final int ic_gain_bg = 0x7f080125;
    public static final int ic_gain_coin = 0x7f080126;
    public static final int ic_gain_confirm_bg = 0x7f080127;
    public static final int ic_gain_money = 0x7f080128;
    public static final int ic_gain_star = 0x7f080129;
    public static final int ic_gain_star2 = 0x7f08012a;
    public static final int ic_gain_title = 0x7f08012b;
    public static final int ic_gain_video = 0x7f08012c;
    public static final int ic_gallery_empty = 0x7f08012d;
    public static final int ic_hidden = 0x7f08012e;
    public static final int ic_img_fail = 0x7f08012f;
    public static final int ic_launcher_background = 0x7f080130;
    public static final int ic_launcher_foreground = 0x7f080131;
    public static final int ic_main_daily_checked = 0x7f080132;
    public static final int ic_main_daily_normal = 0x7f080133;
    public static final int ic_main_featured_checked = 0x7f080134;
    public static final int ic_main_featured_normal = 0x7f080135;
    public static final int ic_main_library_checked = 0x7f080136;
    public static final int ic_main_library_normal = 0x7f080137;
    public static final int ic_main_self_checked = 0x7f080138;
    public static final int ic_main_self_normal = 0x7f080139;
    public static final int ic_money = 0x7f08013a;
    public static final int ic_mtrl_chip_checked_black = 0x7f08013b;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08013c;
    public static final int ic_mtrl_chip_close_circle = 0x7f08013d;
    public static final int ic_network_err = 0x7f08013e;
    public static final int ic_new = 0x7f08013f;
    public static final int ic_policy = 0x7f080140;
    public static final int ic_press_save = 0x7f080141;
    public static final int ic_rate_us = 0x7f080142;
    public static final int ic_replay = 0x7f080143;
    public static final int ic_restart_new = 0x7f080144;
    public static final int ic_save = 0x7f080145;
    public static final int ic_self_check_true = 0x7f080146;
    public static final int ic_self_setting = 0x7f080147;
    public static final int ic_share_new = 0x7f080148;
    public static final int ic_sounds = 0x7f080149;
    public static final int ic_store = 0x7f08014a;
    public static final int ic_terms_of_use = 0x7f08014b;
    public static final int ic_tips_pink_dot_shape = 0x7f08014c;
    public static final int ic_vibrate = 0x7f08014d;
    public static final int ic_watch_video = 0x7f08014e;
    public static final int ic_zoom_back = 0x7f08014f;
    /**
     * icon (index 0x150) comes after every ic_ name because the underscore (0x5f) sorts below the
     * letter 'o' (0x6f). So ic_zoom_back takes 0x14f just before it, and icon_amazon follows at
     * 0x151.
     */
    public static final int icon = 0x7f080150;
    public static final int icon_amazon = 0x7f080151;
    public static final int icon_back = 0x7f080152;
    public static final int icon_button_click = 0x7f080153;
    public static final int icon_button_unclick = 0x7f080154;
    public static final int icon_coin = 0x7f080155;
    public static final int icon_exchange_coin = 0x7f080156;
    public static final int icon_hint_for_card_default = 0x7f080157;
    public static final int icon_hint_for_card_highlight = 0x7f080158;
    public static final int icon_jigsaw = 0x7f080159;
    public static final int icon_jigsaw_txt = 0x7f08015a;
    public static final int icon_level_default = 0x7f08015b;
    public static final int icon_level_highlight = 0x7f08015c;
    public static final int icon_money = 0x7f08015d;
    public static final int icon_paypal = 0x7f08015e;
    public static final int icon_special = 0x7f08015f;
    public static final int icon_stars = 0x7f080160;
    public static final int icon_tips = 0x7f080161;
    public static final int icon_vip = 0x7f080162;
    public static final int icon_wallpaper = 0x7f080163;
    public static final int icon_wallpaper_txt = 0x7f080164;
    public static final int img_badges = 0x7f080165;
    public static final int img_banner_bg_blue = 0x7f080166;
    public static final int img_banner_bg_pink = 0x7f080167;
    public static final int img_banner_clock = 0x7f080168;
    public static final int img_banner_daily = 0x7f080169;
    public static final int img_banner_fb = 0x7f08016a;
    public static final int img_daily_background = 0x7f08016b;
    public static final int img_electric_light_new = 0x7f08016c;
    public static final int img_frame = 0x7f08016d;
    public static final int img_gift = 0x7f08016e;
    public static final int img_hall_of_badges = 0x7f08016f;
    public static final int img_hall_of_badges_background = 0x7f080170;
    public static final int img_hint_reward = 0x7f080171;
    public static final int img_library_loading = 0x7f080172;
    public static final int img_loading = 0x7f080173;
    public static final int img_loading_error = 0x7f080174;
    /**
     * Several medal names appear as a plain, _default and sometimes _highlight triple, such as
     * img_medal_collect, _default and _highlight at 0x181, 0x182 and 0x183. The base name always
     * sorts first, because a shorter name that is a prefix of a longer one comes earlier. The
     * three numbers stay adjacent only while no other name sorts between them.
     */
    public static final int img_medal_all_category = 0x7f080175;
    public static final int img_medal_all_category_default = 0x7f080176;
    public static final int img_medal_animal = 0x7f080177;
    public static final int img_medal_animal_default = 0x7f080178;
    public static final int img_medal_art = 0x7f080179;
    public static final int img_medal_art_default = 0x7f08017a;
    public static final int img_medal_bonus_pic = 0x7f08017b;
    public static final int img_medal_bonus_pic_default = 0x7f08017c;
    public static final int img_medal_cartoon = 0x7f08017d;
    public static final int img_medal_cartoon_default = 0x7f08017e;
    public static final int img_medal_character = 0x7f08017f;
    public static final int img_medal_character_default = 0x7f080180;
    public static final int img_medal_collect = 0x7f080181;
    public static final int img_medal_collect_default = 0x7f080182;
    public static final int img_medal_collect_highlight = 0x7f080183;
    public static final int img_medal_color = 0x7f080184;
    public static final int img_medal_color_default = 0x7f080185;
    public static final int img_medal_color_highlight = 0x7f080186;
    public static final int img_medal_fashion = 0x7f080187;
    public static final int img_medal_fashion_default = 0x7f080188;
    public static final int img_medal_festival = 0x7f080189;
    public static final int img_medal_festival_default = 0x7f08018a;
    public static final int img_medal_flower = 0x7f08018b;
    public static final int img_medal_flower_default = 0x7f08018c;
    public static final int img_medal_food = 0x7f08018d;
    public static final int img_medal_food_default = 0x7f08018e;
    public static final int img_medal_love = 0x7f08018f;
    public static final int img_medal_love_default = 0x7f080190;
    public static final int img_medal_mandala = 0x7f080191;
    public static final int img_medal_mandala_default = 0x7f080192;
    public static final int img_medal_nature = 0x7f080193;
    public static final int img_medal_nature_default = 0x7f080194;
    public static final int img_medal_others = 0x7f080195;
    public static final int img_medal_others_default = 0x7f080196;
    public static final int img_medal_places = 0x7f080197;
    public static final int img_medal_places_default = 0x7f080198;
    public static final int img_medal_popular = 0x7f080199;
    public static final int img_medal_popular_default = 0x7f08019a;
    public static final int img_medal_quotes = 0x7f08019b;
    public static final int img_medal_quotes_default = 0x7f08019c;
    public static final int img_medal_return = 0x7f08019d;
    public static final int img_medal_return_default = 0x7f08019e;
    public static final int img_medal_return_highlight = 0x7f08019f;
    public static final int img_medal_share = 0x7f0801a0;
    public static final int img_medal_share_default = 0x7f0801a1;
    public static final int img_medal_share_highlight = 0x7f0801a2;
    public static final int img_my_works = 0x7f0801a3;
    public static final int img_my_works_no_pic = 0x7f0801a4;
    public static final int img_network_error = 0x7f0801a5;
    public static final int img_shadow_tips = 0x7f0801a6;
    public static final int login_hint_img = 0x7f0801a7;
    public static final int messenger_bubble_large_blue = 0x7f0801a8;
    public static final int messenger_bubble_large_white = 0x7f0801a9;
    public static final int messenger_bubble_small_blue = 0x7f0801aa;
    public static final int messenger_bubble_small_white = 0x7f0801ab;
    public static final int messenger_button_blue_bg_round = 0x7f0801ac;
    public static final int messenger_button_blue_bg_selector = 0x7f0801ad;
    public static final int messenger_button_send_round_shadow = 0x7f0801ae;
    public static final int messenger_button_white_bg_round = 0x7f0801af;
    public static final int messenger_button_white_bg_selector = 0x7f0801b0;
    /**
     * The mtrl_ entries sit after messenger_ and before mute_to_unmute purely by name order. Their
     * numbers say nothing about which library supplied them.
     */
    public static final int mtrl_snackbar_background = 0x7f0801b1;
    public static final int mtrl_tabs_default_indicator = 0x7f0801b2;
    public static final int mute_to_unmute = 0x7f0801b3;
    public static final int mywork_banner_bk = 0x7f0801b4;
    public static final int mywork_img_bk = 0x7f0801b5;
    public static final int mywork_setting = 0x7f0801b6;
    public static final int myworks_finish = 0x7f0801b7;
    public static final int navigation_empty_icon = 0x7f0801b8;
    public static final int no_banner = 0x7f0801b9;
    public static final int normal_color = 0x7f0801ba;
    public static final int notification_action_background = 0x7f0801bb;
    public static final int notification_bg = 0x7f0801bc;
    public static final int notification_bg_low = 0x7f0801bd;
    public static final int notification_bg_low_normal = 0x7f0801be;
    public static final int notification_bg_low_pressed = 0x7f0801bf;
    public static final int notification_bg_normal = 0x7f0801c0;
    public static final int notification_bg_normal_pressed = 0x7f0801c1;
    public static final int notification_icon_background = 0x7f0801c2;
    public static final int notification_template_icon_bg = 0x7f0801c3;
    public static final int notification_template_icon_low_bg = 0x7f0801c4;
    public static final int notification_tile_bg = 0x7f0801c5;
    public static final int notify_panel_notification_icon_bg = 0x7f0801c6;
    public static final int play_bg = 0x7f0801c7;
    public static final int play_bg2 = 0x7f0801c8;
    public static final int play_button_delete = 0x7f0801c9;
    public static final int play_button_more = 0x7f0801ca;
    public static final int play_button_open = 0x7f0801cb;
    public static final int play_button_save = 0x7f0801cc;
    public static final int play_button_share = 0x7f0801cd;
    public static final int play_checkbox_bg = 0x7f0801ce;
    public static final int play_checked_checkbox = 0x7f0801cf;
    public static final int play_checked_drawline = 0x7f0801d0;
    public static final int play_checked_gradual = 0x7f0801d1;
    public static final int play_checked_pickcolor = 0x7f0801d2;
    public static final int play_firstrow_icon_bg = 0x7f0801d3;
    public static final int play_gray_round_bg = 0x7f0801d4;
    public static final int play_grey_checkbox = 0x7f0801d5;
    public static final int play_ic_autorenew_black_24dp = 0x7f0801d6;
    public static final int play_ic_done_black_24dp = 0x7f0801d7;
    public static final int play_ic_file_download_black_24dp = 0x7f0801d8;
    public static final int play_lightgray_round_bg = 0x7f0801d9;
    public static final int play_main_bg = 0x7f0801da;
    public static final int play_maincolor_border = 0x7f0801db;
    public static final int play_maincolor_border_bg = 0x7f0801dc;
    public static final int play_maincolor_round_bg = 0x7f0801dd;
    public static final int play_normal_checkbox = 0x7f0801de;
    public static final int play_radiobutton_checkchanged = 0x7f0801df;
    public static final int play_textcolor_white_gray = 0x7f0801e0;
    public static final int play_textsize_box = 0x7f0801e1;
    public static final int play_textsize_textcolor = 0x7f0801e2;
    public static final int play_white_bg = 0x7f0801e3;
    public static final int play_white_round_bg = 0x7f0801e4;
    public static final int play_white_round_bg_80 = 0x7f0801e5;
    public static final int play_xiangkuang = 0x7f0801e6;
    public static final int play_xiangkuang2 = 0x7f0801e7;
    public static final int progress_achieve = 0x7f0801e8;
    public static final int progress_download = 0x7f0801e9;
    public static final int progressbar_refresh = 0x7f0801ea;
    public static final int rounded_button = 0x7f0801eb;
    public static final int rounded_text_view_border = 0x7f0801ec;
    public static final int shape_exchange_bg = 0x7f0801ed;
    public static final int showbutton = 0x7f0801ee;
    public static final int smile_loading_gif = 0x7f0801ef;
    public static final int splash = 0x7f0801f0;
    public static final int tab_indicator = 0x7f0801f1;
    public static final int tips_anim = 0x7f0801f2;
    public static final int tooltip_frame_dark = 0x7f0801f3;
    public static final int tooltip_frame_light = 0x7f0801f4;
    public static final int unmute_to_mute = 0x7f0801f5;
    public static final int water_mask_2 = 0x7f0801f6;
    public static final int white_radius = 0x7f0801f7;
    public static final int whitedelete = 0x7f0801f8;
    public static final int whitemore = 0x7f0801f9;
    public static final int whiteshare = 0x7f0801fa;
    public static final int whiteupload = 0x7f0801fb;
    /**
     * This is the highest index in the table, 0x1fc = 508. Any drawable whose name sorts after
     * window_background would receive 0x1fd without disturbing the numbers above. A name that
     * sorts anywhere earlier shifts this and every entry between.
     */
    public static final int window_background = 0x7f0801fc;
}
