/*
 * Holds the integer identifiers of the app's drawable resources as public static final int
 * constants, one for each name, and nothing else. Callers read a constant and pass the number on
 * as a drawable resource id. The values are distinct and climb by one from constant to constant,
 * in the character-code order of the names. That means a value depends on how many names sort
 * before it, not on anything in the name itself.
 */
package com.lannelor.venus.view;

/**
 * The class is final and declares no constructor, so Java supplies a default one. Its instances
 * would carry no state, because every member is static. Every field is a compile-time constant, so
 * javac copies the number into each class that reads it, and that class keeps the copied value
 * until it is recompiled. The dollar sign is a legal identifier character, so this is a top-level
 * class whose full name is R$drawable, and code outside this package refers to it by that name.
 */
public final class R$drawable {
    /**
     * All constants share the high half 0x7f02, and the low half counts their position from
     * 0x0000. For example, app_add_new_app is 0x7f02000a, low half 10, so it is the eleventh
     * constant. None of the values is zero.
     */
    public static final int abc_spinner_ab_default_holo_light=0x7f020000;
    public static final int abc_spinner_ab_pressed_holo_light=0x7f020001;
    public static final int account_introduce=0x7f020002;
    public static final int add_bank_image_normal=0x7f020003;
    public static final int add_bank_image_pressed=0x7f020004;
    public static final int add_bank_selector=0x7f020005;
    public static final int add_bank_supportbank=0x7f020006;
    public static final int add_photo_normal=0x7f020007;
    public static final int add_photo_pressed=0x7f020008;
    public static final int alipay_divier_line=0x7f020009;
    public static final int app_add_new_app=0x7f02000a;
    public static final int arrow_down=0x7f02000b;
    public static final int arrow_down_logsitics=0x7f02000c;
    public static final int arrow_right_dark_blue=0x7f02000d;
    public static final int arrow_up=0x7f02000e;
    /**
     * A name that is a prefix of another sorts first, so bg comes before bg_001. The six numbered
     * entries follow it directly, which gives bg_n = 0x7f02000f + n; for bg_006 that is
     * 0x7f020015. bg_login comes next, at 0x7f020016, because the digits 0 to 9 sort below
     * lowercase letters.
     */
    public static final int bg=0x7f02000f;
    public static final int bg_001=0x7f020010;
    public static final int bg_002=0x7f020011;
    public static final int bg_003=0x7f020012;
    public static final int bg_004=0x7f020013;
    public static final int bg_005=0x7f020014;
    public static final int bg_006=0x7f020015;
    public static final int bg_login=0x7f020016;
    /**
     * The six bg_small entries run from 0x7f020017 to 0x7f02001c, so bg_small_n = 0x7f020016 + n.
     * bg_small_check comes right after them, since a digit sorts below c.
     */
    public static final int bg_small_001=0x7f020017;
    public static final int bg_small_002=0x7f020018;
    public static final int bg_small_003=0x7f020019;
    public static final int bg_small_004=0x7f02001a;
    public static final int bg_small_005=0x7f02001b;
    public static final int bg_small_006=0x7f02001c;
    public static final int bg_small_check=0x7f02001d;
    public static final int bg_title=0x7f02001e;
    public static final int bitmap_repeat=0x7f02001f;
    /**
     * btn_back sorts before its _normal and _pressed variants because it is their prefix. That
     * puts the three names at 0x7f020020, 0x7f020021 and 0x7f020022.
     */
    public static final int btn_back=0x7f020020;
    public static final int btn_back_normal=0x7f020021;
    public static final int btn_back_pressed=0x7f020022;
    public static final int btn_chat_more_normal=0x7f020023;
    public static final int btn_chat_more_pressed=0x7f020024;
    public static final int btn_chatbtn3_normal=0x7f020025;
    public static final int btn_chatbtn3_press=0x7f020026;
    public static final int btn_contact_add_friend_normal=0x7f020027;
    public static final int btn_contact_add_friend_pressed=0x7f020028;
    public static final int btn_contact_group_normal=0x7f020029;
    public static final int btn_contact_group_pressed=0x7f02002a;
    public static final int btn_contact_new_friend_normal=0x7f02002b;
    public static final int btn_contact_new_friend_pressed=0x7f02002c;
    public static final int btn_contact_recommend_friend_normal=0x7f02002d;
    public static final int btn_contact_recommend_friend_pressed=0x7f02002e;
    public static final int btn_content_center=0x7f02002f;
    public static final int btn_content_down=0x7f020030;
    public static final int btn_content_single=0x7f020031;
    public static final int btn_content_up=0x7f020032;
    public static final int btn_copy_normal=0x7f020033;
    public static final int btn_delete_message_normal=0x7f020034;
    public static final int btn_delete_message_pressed=0x7f020035;
    public static final int btn_exit_normal=0x7f020036;
    public static final int btn_exit_pressed=0x7f020037;
    public static final int btn_judge_dialog_cancel_normal=0x7f020038;
    public static final int btn_judge_dialog_cancel_pressed=0x7f020039;
    public static final int btn_judge_dialog_next_normal=0x7f02003a;
    public static final int btn_judge_dialog_next_pressed=0x7f02003b;
    /**
     * Within one stem, click sorts before normal, and normal sorts before pressed. That gives
     * btn_left_click, btn_left_normal and btn_left_pressed the consecutive values 0x7f02003c to
     * 0x7f02003e.
     */
    public static final int btn_left_click=0x7f02003c;
    public static final int btn_left_normal=0x7f02003d;
    public static final int btn_left_pressed=0x7f02003e;
    public static final int btn_login_normal=0x7f02003f;
    /**
     * The word other sorts between normal and pressed, so the two other variants sit between
     * btn_login_normal (0x7f02003f) and btn_login_pressed (0x7f020042). As a result those two
     * values are three apart, not adjacent.
     */
    public static final int btn_login_other_normal=0x7f020040;
    public static final int btn_login_other_pressed=0x7f020041;
    public static final int btn_login_pressed=0x7f020042;
    public static final int btn_message_contact=0x7f020043;
    public static final int btn_message_group=0x7f020044;
    public static final int btn_message_secret=0x7f020045;
    public static final int btn_more_normal=0x7f020046;
    public static final int btn_more_pressed=0x7f020047;
    public static final int btn_my_normal=0x7f020048;
    public static final int btn_my_pressed=0x7f020049;
    public static final int btn_news_share=0x7f02004a;
    /**
     * This name sorts before btn_news_share_pressed because the second underscore, code 0x5f, is
     * below p, code 0x70. So it takes 0x7f02004b and leaves 0x7f02004c for the other name.
     */
    public static final int btn_news_share__pressed1=0x7f02004b;
    public static final int btn_news_share_pressed=0x7f02004c;
    public static final int btn_next_normol=0x7f02004d;
    public static final int btn_next_pressed=0x7f02004e;
    public static final int btn_not_click=0x7f02004f;
    public static final int btn_recommend_friend_normal=0x7f020050;
    public static final int btn_recommend_friend_pressed=0x7f020051;
    public static final int btn_right_click=0x7f020052;
    public static final int btn_right_normal=0x7f020053;
    public static final int btn_right_pressed=0x7f020054;
    public static final int btn_rigth_normal=0x7f020055;
    public static final int btn_scan_light=0x7f020056;
    public static final int btn_scan_light_pressed=0x7f020057;
    public static final int btn_send_lose_normal=0x7f020058;
    public static final int btn_send_lose_pressed=0x7f020059;
    public static final int btn_send_normal=0x7f02005a;
    public static final int btn_send_pressed=0x7f02005b;
    public static final int btn_show_normal=0x7f02005c;
    public static final int btn_show_pressed=0x7f02005d;
    public static final int btn_small_green_disable=0x7f02005e;
    public static final int btn_small_green_normal=0x7f02005f;
    public static final int btn_small_green_press=0x7f020060;
    public static final int btn_title_submit=0x7f020061;
    public static final int btn_title_submit_pressed=0x7f020062;
    public static final int btn_voice_click_normal=0x7f020063;
    public static final int btn_voice_click_pressed=0x7f020064;
    public static final int btn_white=0x7f020065;
    public static final int btn_white_pressed=0x7f020066;
    public static final int btn_write_small=0x7f020067;
    public static final int btn_write_small_press=0x7f020068;
    public static final int btn_yellow_normal=0x7f020069;
    public static final int btn_yellow_pressed=0x7f02006a;
    /**
     * Every btn_ name sorts before every button_ name, because t is below u at the second letter.
     * So the button_ run starts at 0x7f02006b, right after btn_yellow_pressed at 0x7f02006a.
     */
    public static final int button_add_friend_search_selector=0x7f02006b;
    public static final int button_add_list_selector=0x7f02006c;
    public static final int button_add_news=0x7f02006d;
    public static final int button_add_news_pressed=0x7f02006e;
    public static final int button_add_selector=0x7f02006f;
    public static final int button_back_selector=0x7f020070;
    public static final int button_chat_frame_selector=0x7f020071;
    public static final int button_chat_more_selector=0x7f020072;
    public static final int button_chat_other_photograph_selector=0x7f020073;
    public static final int button_chat_other_takes_photo_selector=0x7f020074;
    public static final int button_chat_other_visiting_selector=0x7f020075;
    public static final int button_contact_add_friend_selector=0x7f020076;
    public static final int button_contact_group_selector=0x7f020077;
    public static final int button_contact_new_friend_selector=0x7f020078;
    public static final int button_contact_recommend_friend_selector=0x7f020079;
    public static final int button_content_center_selector=0x7f02007a;
    public static final int button_content_down_selector=0x7f02007b;
    public static final int button_content_single_selector=0x7f02007c;
    public static final int button_content_up_selector=0x7f02007d;
    public static final int button_delete_expression_selector=0x7f02007e;
    public static final int button_delete_message_selector=0x7f02007f;
    public static final int button_dialog_submit_selector=0x7f020080;
    public static final int button_exit_selector=0x7f020081;
    public static final int button_expression_selector=0x7f020082;
    public static final int button_green_selector=0x7f020083;
    public static final int button_judge_cancel_selector=0x7f020084;
    public static final int button_judge_next_selector=0x7f020085;
    public static final int button_left_selector=0x7f020086;
    public static final int button_login_other_selector=0x7f020087;
    public static final int button_login_selector=0x7f020088;
    public static final int button_more_selector=0x7f020089;
    /**
     * This name has no selector suffix and is placed purely by spelling: m sorts between l and n.
     * That puts it between button_more_selector and button_my_selector.
     */
    public static final int button_mud=0x7f02008a;
    public static final int button_my_selector=0x7f02008b;
    public static final int button_news_manager_comment_selector=0x7f02008c;
    public static final int button_news_manager_delete_selector=0x7f02008d;
    public static final int button_news_manager_favor_selector=0x7f02008e;
    public static final int button_news_manager_share_selector=0x7f02008f;
    public static final int button_next_selector=0x7f020090;
    public static final int button_other_selector=0x7f020091;
    public static final int button_recommend_friend_selector=0x7f020092;
    public static final int button_right_selector=0x7f020093;
    public static final int button_scan_light_selector=0x7f020094;
    public static final int button_selector=0x7f020095;
    public static final int button_send_lose_selector=0x7f020096;
    public static final int button_send_selector=0x7f020097;
    public static final int button_show_selector=0x7f020098;
    public static final int button_small_green_selector=0x7f020099;
    public static final int button_voice_click_selector=0x7f02009a;
    public static final int button_voice_selector=0x7f02009b;
    public static final int button_white_selector=0x7f02009c;
    public static final int button_write_selector=0x7f02009d;
    public static final int button_yellow_selector=0x7f02009e;
    /**
     * The names starting with c begin here, at 0x7f02009f, once the button_ run ends with
     * button_yellow_selector at 0x7f02009e.
     */
    public static final int cb_normal=0x7f02009f;
    public static final int cb_pressed=0x7f0200a0;
    public static final int cb_protocol_normal=0x7f0200a1;
    public static final int cb_protocol_pressed=0x7f0200a2;
    public static final int chat_bottom_bg=0x7f0200a3;
    public static final int chat_frame=0x7f0200a4;
    public static final int chat_frame_normal=0x7f0200a5;
    public static final int chat_frame_pressed=0x7f0200a6;
    public static final int checkbox_message_selector=0x7f0200a7;
    public static final int checkbox_protocol_selector=0x7f0200a8;
    public static final int checkbox_selector=0x7f0200a9;
    /**
     * checked sorts after all three checkbox names, because b is below e at the sixth letter. So
     * checked is 0x7f0200aa, right after checkbox_selector at 0x7f0200a9.
     */
    public static final int checked=0x7f0200aa;
    public static final int coin_manager_circle=0x7f0200ab;
    public static final int coin_manager_coin_title=0x7f0200ac;
    public static final int coin_manager_coin_title2=0x7f0200ad;
    public static final int consume_icon_overdue=0x7f0200ae;
    public static final int consumelist_detail_back=0x7f0200af;
    public static final int consumelist_divide=0x7f0200b0;
    public static final int consumelist_drawmoney=0x7f0200b1;
    public static final int consumelist_icon_ok=0x7f0200b2;
    public static final int consumelist_repayed=0x7f0200b3;
    public static final int consumelist_right=0x7f0200b4;
    /**
     * Each name is compared character by character, so date_edittext_back comes before
     * delete_et_normal: at the second letter, a is below e.
     */
    public static final int date_edittext_back=0x7f0200b5;
    public static final int delete_et_normal=0x7f0200b6;
    public static final int delete_et_pressed=0x7f0200b7;
    public static final int delete_selector=0x7f0200b8;
    public static final int dialog_background=0x7f0200b9;
    public static final int dialog_btn_cancle=0x7f0200ba;
    public static final int dialog_btn_cancle_pressed=0x7f0200bb;
    public static final int dialog_btn_cancle_selector=0x7f0200bc;
    public static final int dialog_btn_submit=0x7f0200bd;
    public static final int dialog_btn_submit_pressed=0x7f0200be;
    public static final int dialog_btn_submit_selector=0x7f0200bf;
    public static final int dialog_btn_twochoose=0x7f0200c0;
    public static final int dialog_btn_twochoose_pressed=0x7f0200c1;
    public static final int dialog_btn_twochoose_selector=0x7f0200c2;
    public static final int dialog_paypassword_inputshow_back=0x7f0200c3;
    public static final int dialog_paypassword_inputshow_pot=0x7f0200c4;
    /**
     * draw_ sorts ahead of both drawmoney and drawpicture, because the underscore is below m and
     * p. The four color selectors therefore sit at 0x7f0200c5 to 0x7f0200c8, ahead of both longer
     * runs.
     */
    public static final int draw_picutre_color1_selector=0x7f0200c5;
    public static final int draw_picutre_color2_selector=0x7f0200c6;
    public static final int draw_picutre_color3_selector=0x7f0200c7;
    public static final int draw_picutre_color4_selector=0x7f0200c8;
    public static final int drawmoney_bottom_button=0x7f0200c9;
    public static final int drawmoney_bottom_button_pressed=0x7f0200ca;
    public static final int drawmoney_bottom_button_selector=0x7f0200cb;
    public static final int drawmoney_drag_back_gray=0x7f0200cc;
    public static final int drawmoney_drag_back_green=0x7f0200cd;
    public static final int drawmoney_drag_icon=0x7f0200ce;
    public static final int drawmoney_drag_icon_long=0x7f0200cf;
    public static final int drawmoney_introduce=0x7f0200d0;
    public static final int drawmoney_top=0x7f0200d1;
    public static final int drawpicture_background=0x7f0200d2;
    /**
     * Each plain icon is followed by its p variant, one above it. So drawpicture_iconk =
     * 0x7f0200d1 + 2k and its p form is one more. For k = 4 that gives 0x7f0200d9 and 0x7f0200da.
     */
    public static final int drawpicture_icon1=0x7f0200d3;
    public static final int drawpicture_icon1p=0x7f0200d4;
    public static final int drawpicture_icon2=0x7f0200d5;
    public static final int drawpicture_icon2p=0x7f0200d6;
    public static final int drawpicture_icon3=0x7f0200d7;
    public static final int drawpicture_icon3p=0x7f0200d8;
    public static final int drawpicture_icon4=0x7f0200d9;
    public static final int drawpicture_icon4p=0x7f0200da;
    public static final int edittext_clear=0x7f0200db;
    public static final int edittext_normal_focus=0x7f0200dc;
    public static final int edittext_normal_normal=0x7f0200dd;
    public static final int edittext_normal_press=0x7f0200de;
    public static final int edittext_selector=0x7f0200df;
    public static final int et_chat=0x7f0200e0;
    /**
     * The plain and s entries alternate. That makes expression_default_n equal to 0x7f0200e1 + 2(n
     * - 1), with the s form one higher. For n = 20: 0xe1 + 38 = 0x107, so the pair is 0x7f020107
     * and 0x7f020108. The pattern holds only while no other name sorts inside the run.
     */
    public static final int expression_default_001=0x7f0200e1;
    public static final int expression_default_001s=0x7f0200e2;
    public static final int expression_default_002=0x7f0200e3;
    public static final int expression_default_002s=0x7f0200e4;
    public static final int expression_default_003=0x7f0200e5;
    public static final int expression_default_003s=0x7f0200e6;
    public static final int expression_default_004=0x7f0200e7;
    public static final int expression_default_004s=0x7f0200e8;
    public static final int expression_default_005=0x7f0200e9;
    public static final int expression_default_005s=0x7f0200ea;
    public static final int expression_default_006=0x7f0200eb;
    public static final int expression_default_006s=0x7f0200ec;
    public static final int expression_default_007=0x7f0200ed;
    public static final int expression_default_007s=0x7f0200ee;
    public static final int expression_default_008=0x7f0200ef;
    public static final int expression_default_008s=0x7f0200f0;
    public static final int expression_default_009=0x7f0200f1;
    public static final int expression_default_009s=0x7f0200f2;
    public static final int expression_default_010=0x7f0200f3;
    public static final int expression_default_010s=0x7f0200f4;
    public static final int expression_default_011=0x7f0200f5;
    public static final int expression_default_011s=0x7f0200f6;
    public static final int expression_default_012=0x7f0200f7;
    public static final int expression_default_012s=0x7f0200f8;
    public static final int expression_default_013=0x7f0200f9;
    public static final int expression_default_013s=0x7f0200fa;
    public static final int expression_default_014=0x7f0200fb;
    public static final int expression_default_014s=0x7f0200fc;
    public static final int expression_default_015=0x7f0200fd;
    public static final int expression_default_015s=0x7f0200fe;
    public static final int expression_default_016=0x7f0200ff;
    public static final int expression_default_016s=0x7f020100;
    public static final int expression_default_017=0x7f020101;
    public static final int expression_default_017s=0x7f020102;
    public static final int expression_default_018=0x7f020103;
    public static final int expression_default_018s=0x7f020104;
    public static final int expression_default_019=0x7f020105;
    public static final int expression_default_019s=0x7f020106;
    public static final int expression_default_020=0x7f020107;
    public static final int expression_default_020s=0x7f020108;
    /**
     * The f names start at 0x7f020109, just after expression_default_020s at 0x7f020108.
     */
    public static final int finds_news=0x7f020109;
    public static final int finds_qrscan=0x7f02010a;
    public static final int finds_secret=0x7f02010b;
    public static final int frame=0x7f02010c;
    public static final int frame_loading=0x7f02010d;
    public static final int fund_register_icon_camera=0x7f02010e;
    public static final int gold_award_button=0x7f02010f;
    public static final int gold_award_title=0x7f020110;
    /**
     * i_icon_coin comes before ic_launcher because the underscore, 0x5f, is below c, 0x63. That
     * puts it at 0x7f020111, between the gold_ names and ic_launcher at 0x7f020112.
     */
    public static final int i_icon_coin=0x7f020111;
    public static final int ic_launcher=0x7f020112;
    /**
     * alert sorts ahead of the other icon_bank_m suffixes, so the run starts here at 0x7f020113
     * and ends with the zsyh name at 0x7f02011c. These are ten consecutive values.
     */
    public static final int icon_bank_m_alert=0x7f020113;
    public static final int icon_bank_m_gdyh=0x7f020114;
    public static final int icon_bank_m_gsyh=0x7f020115;
    public static final int icon_bank_m_jsyh=0x7f020116;
    public static final int icon_bank_m_jtyh=0x7f020117;
    public static final int icon_bank_m_nyyh=0x7f020118;
    public static final int icon_bank_m_xyyh=0x7f020119;
    public static final int icon_bank_m_yzyh=0x7f02011a;
    public static final int icon_bank_m_zgyh=0x7f02011b;
    public static final int icon_bank_m_zsyh=0x7f02011c;
    public static final int icon_red_alert=0x7f02011d;
    public static final int img_add_normal=0x7f02011e;
    public static final int img_add_pressed=0x7f02011f;
    public static final int img_checked=0x7f020120;
    public static final int img_contact_add_friend=0x7f020121;
    public static final int img_contact_new_friend=0x7f020122;
    public static final int img_delete_member=0x7f020123;
    public static final int img_delete_normal=0x7f020124;
    public static final int img_delete_pressed=0x7f020125;
    public static final int img_diffusion_wave=0x7f020126;
    public static final int img_face_size=0x7f020127;
    public static final int img_group=0x7f020128;
    public static final int img_group_add=0x7f020129;
    public static final int img_group_delete=0x7f02012a;
    public static final int img_hint=0x7f02012b;
    public static final int img_integral_background=0x7f02012c;
    public static final int img_integral_upgrade=0x7f02012d;
    public static final int img_lead_add_friend=0x7f02012e;
    public static final int img_lead_add_friend_arrow=0x7f02012f;
    public static final int img_lead_add_friend_text=0x7f020130;
    public static final int img_lead_all_benfit=0x7f020131;
    public static final int img_lead_all_benfit_arrow=0x7f020132;
    public static final int img_lead_all_benfit_text=0x7f020133;
    /**
     * The img_lead names run from here to 0x7f020154. Each stem that has _arrow and _text variants
     * takes three consecutive slots; for example, img_lead_secret, its arrow and its text are
     * 0x7f020148, 0x7f020149 and 0x7f02014a.
     */
    public static final int img_lead_bg=0x7f020134;
    public static final int img_lead_draw_out=0x7f020135;
    public static final int img_lead_draw_out_arrow=0x7f020136;
    public static final int img_lead_draw_out_text=0x7f020137;
    public static final int img_lead_group=0x7f020138;
    public static final int img_lead_group_arrow=0x7f020139;
    public static final int img_lead_group_text=0x7f02013a;
    public static final int img_lead_money_make_money=0x7f02013b;
    public static final int img_lead_money_make_money_arrow=0x7f02013c;
    public static final int img_lead_money_make_money_text=0x7f02013d;
    /**
     * The three img_lead_my_fund names sort between img_lead_my_arrow and img_lead_my_text. So the
     * text variant for this stem is five above its base, 0x7f02013e to 0x7f020143, not two.
     */
    public static final int img_lead_my=0x7f02013e;
    public static final int img_lead_my_arrow=0x7f02013f;
    public static final int img_lead_my_fund=0x7f020140;
    public static final int img_lead_my_fund_arrow=0x7f020141;
    public static final int img_lead_my_fund_text=0x7f020142;
    public static final int img_lead_my_text=0x7f020143;
    /**
     * img_lead_next is a single name with no arrow or text partner. It takes 0x7f020144 between
     * the my and save_money groups, and img_lead_start does the same at 0x7f02014e.
     */
    public static final int img_lead_next=0x7f020144;
    public static final int img_lead_save_money=0x7f020145;
    public static final int img_lead_save_money_arrow=0x7f020146;
    public static final int img_lead_save_money_text=0x7f020147;
    public static final int img_lead_secret=0x7f020148;
    public static final int img_lead_secret_arrow=0x7f020149;
    public static final int img_lead_secret_text=0x7f02014a;
    public static final int img_lead_speed=0x7f02014b;
    public static final int img_lead_speed_arrow=0x7f02014c;
    public static final int img_lead_speed_text=0x7f02014d;
    public static final int img_lead_start=0x7f02014e;
    public static final int img_lead_wallet=0x7f02014f;
    public static final int img_lead_wallet_arrow=0x7f020150;
    public static final int img_lead_wallet_text=0x7f020151;
    public static final int img_lead_yesteday_benfit=0x7f020152;
    public static final int img_lead_yesteday_benfit_arrow=0x7f020153;
    public static final int img_lead_yesteday_benfit_text=0x7f020154;
    public static final int img_line_lose=0x7f020155;
    /**
     * The spelled-out suffixes are ordered by their letters, not by their counting order. So
     * img_loading_one is 0x7f020157, img_loading_three is 0x7f020158 and img_loading_two is
     * 0x7f020159.
     */
    public static final int img_loading=0x7f020156;
    public static final int img_loading_one=0x7f020157;
    public static final int img_loading_three=0x7f020158;
    public static final int img_loading_two=0x7f020159;
    public static final int img_log_wx=0x7f02015a;
    public static final int img_man=0x7f02015b;
    public static final int img_message_above=0x7f02015c;
    public static final int img_money_make_money_bg=0x7f02015d;
    public static final int img_money_make_money_center=0x7f02015e;
    public static final int img_money_make_money_left=0x7f02015f;
    public static final int img_money_make_money_right=0x7f020160;
    public static final int img_money_make_money_top=0x7f020161;
    public static final int img_new_friend=0x7f020162;
    public static final int img_next=0x7f020163;
    public static final int img_other_normal=0x7f020164;
    public static final int img_other_pressed=0x7f020165;
    public static final int img_people=0x7f020166;
    public static final int img_people_add=0x7f020167;
    public static final int img_phone_contact=0x7f020168;
    public static final int img_photograph_normal=0x7f020169;
    public static final int img_photograph_pressed=0x7f02016a;
    public static final int img_private_chat_expression_normal=0x7f02016b;
    public static final int img_private_chat_expression_pressed=0x7f02016c;
    public static final int img_push_gold=0x7f02016d;
    public static final int img_push_qsq=0x7f02016e;
    public static final int img_push_xjd=0x7f02016f;
    public static final int img_pwd_login=0x7f020170;
    public static final int img_recommend_people=0x7f020171;
    public static final int img_recommend_sms=0x7f020172;
    public static final int img_red_packet=0x7f020173;
    public static final int img_red_packet_close=0x7f020174;
    /**
     * The five numbered close names directly follow the bare one. For a suffix of k × 1000, the
     * value is 0x7f020174 + k, so the 5000 entry is 0x7f020179.
     */
    public static final int img_red_packet_close_1000=0x7f020175;
    public static final int img_red_packet_close_2000=0x7f020176;
    public static final int img_red_packet_close_3000=0x7f020177;
    public static final int img_red_packet_close_4000=0x7f020178;
    public static final int img_red_packet_close_5000=0x7f020179;
    /**
     * The open names mirror the close names six slots higher. For a suffix of k × 1000 the value
     * is 0x7f02017a + k, so the 3000 entry is 0x7f02017d.
     */
    public static final int img_red_packet_open=0x7f02017a;
    public static final int img_red_packet_open_1000=0x7f02017b;
    public static final int img_red_packet_open_2000=0x7f02017c;
    public static final int img_red_packet_open_3000=0x7f02017d;
    public static final int img_red_packet_open_4000=0x7f02017e;
    public static final int img_red_packet_open_5000=0x7f02017f;
    public static final int img_red_packet_wx=0x7f020180;
    public static final int img_red_up=0x7f020181;
    public static final int img_save_money_red_packet=0x7f020182;
    public static final int img_secret=0x7f020183;
    public static final int img_send_loading=0x7f020184;
    public static final int img_send_lose=0x7f020185;
    public static final int img_send_message=0x7f020186;
    public static final int img_show_hint=0x7f020187;
    public static final int img_takes_phone=0x7f020188;
    public static final int img_takes_photo_normal=0x7f020189;
    public static final int img_takes_photo_pressed=0x7f02018a;
    public static final int img_transparent_frame=0x7f02018b;
    public static final int img_user_login=0x7f02018c;
    public static final int img_visiting_card_normal=0x7f02018d;
    public static final int img_visiting_card_pressed=0x7f02018e;
    public static final int img_voice_normal=0x7f02018f;
    public static final int img_voice_pressed=0x7f020190;
    public static final int img_window=0x7f020191;
    public static final int img_window_add_friend=0x7f020192;
    public static final int img_window_find=0x7f020193;
    public static final int img_woman=0x7f020194;
    public static final int img_zhuce_pwd2=0x7f020195;
    /**
     * The three left_voice_img names sit at 0x7f020196 to 0x7f020198. Their right_voice_img
     * counterparts sit far away, at 0x7f02021d to 0x7f02021f, a distance of 0x87, because so many
     * names sort between l and r.
     */
    public static final int left_voice_img_001=0x7f020196;
    public static final int left_voice_img_002=0x7f020197;
    public static final int left_voice_img_003=0x7f020198;
    /**
     * The seven level entries are consecutive, so level_n = 0x7f020199 + n for n from 0 to 6. The
     * level_s names come next, because s sorts above every digit, giving level_s_n = 0x7f02019f +
     * n; for n = 5 that is 0x7f0201a4.
     */
    public static final int level_000=0x7f020199;
    public static final int level_001=0x7f02019a;
    public static final int level_002=0x7f02019b;
    public static final int level_003=0x7f02019c;
    public static final int level_004=0x7f02019d;
    public static final int level_005=0x7f02019e;
    public static final int level_006=0x7f02019f;
    public static final int level_s_001=0x7f0201a0;
    public static final int level_s_002=0x7f0201a1;
    public static final int level_s_003=0x7f0201a2;
    public static final int level_s_004=0x7f0201a3;
    public static final int level_s_005=0x7f0201a4;
    public static final int line_base=0x7f0201a5;
    public static final int line_green=0x7f0201a6;
    public static final int line_loading=0x7f0201a7;
    public static final int line_sign_breakline=0x7f0201a8;
    public static final int line_title=0x7f0201a9;
    public static final int line_title_three=0x7f0201aa;
    public static final int line_title_two=0x7f0201ab;
    public static final int loading_process=0x7f0201ac;
    public static final int log=0x7f0201ad;
    public static final int log_login=0x7f0201ae;
    /**
     * Each menu_icon stem takes three slots in the order bare, normal, pressed. For example, find
     * uses 0x7f0201af to 0x7f0201b1 and wallet uses 0x7f0201b8 to 0x7f0201ba.
     */
    public static final int menu_icon_find=0x7f0201af;
    public static final int menu_icon_find_normal=0x7f0201b0;
    public static final int menu_icon_find_pressed=0x7f0201b1;
    public static final int menu_icon_message=0x7f0201b2;
    public static final int menu_icon_message_normal=0x7f0201b3;
    public static final int menu_icon_message_pressed=0x7f0201b4;
    public static final int menu_icon_my=0x7f0201b5;
    public static final int menu_icon_my_normal=0x7f0201b6;
    public static final int menu_icon_my_pressed=0x7f0201b7;
    public static final int menu_icon_wallet=0x7f0201b8;
    public static final int menu_icon_wallet_normal=0x7f0201b9;
    public static final int menu_icon_wallet_pressed=0x7f0201ba;
    /**
     * Each message_ stem follows the same bare, normal, pressed order: left runs from 0x7f0201bb
     * to 0x7f0201bd and right from 0x7f0201be to 0x7f0201c0.
     */
    public static final int message_left=0x7f0201bb;
    public static final int message_left_normal=0x7f0201bc;
    public static final int message_left_pressed=0x7f0201bd;
    public static final int message_right=0x7f0201be;
    public static final int message_right_normal=0x7f0201bf;
    public static final int message_right_pressed=0x7f0201c0;
    public static final int message_rigth_pressed=0x7f0201c1;
    public static final int mini_back=0x7f0201c2;
    public static final int mini_header_line=0x7f0201c3;
    /**
     * The mmm_ names come after mini_ names, because m is above i at the second letter. Within the
     * run, the draw_success and save_success names are ordered by their suffixes: lose, next,
     * over.
     */
    public static final int mmm_date_icon=0x7f0201c4;
    public static final int mmm_draw_success=0x7f0201c5;
    public static final int mmm_draw_success_lose=0x7f0201c6;
    public static final int mmm_draw_success_next=0x7f0201c7;
    public static final int mmm_draw_success_over=0x7f0201c8;
    public static final int mmm_green_question=0x7f0201c9;
    public static final int mmm_red_goup=0x7f0201ca;
    public static final int mmm_save_lose=0x7f0201cb;
    public static final int mmm_save_success=0x7f0201cc;
    public static final int mmm_save_success_lose=0x7f0201cd;
    public static final int mmm_save_success_next=0x7f0201ce;
    public static final int mmm_save_success_over=0x7f0201cf;
    public static final int mmm_white_question=0x7f0201d0;
    public static final int money_make_money_bg=0x7f0201d1;
    /**
     * In the msp_ run, each name is placed by its own characters. That is why the h variant of
     * each check box name sorts just before its n variant.
     */
    public static final int msp_check_box_normal_h=0x7f0201d2;
    public static final int msp_check_box_normal_n=0x7f0201d3;
    public static final int msp_check_box_select_h=0x7f0201d4;
    public static final int msp_check_box_select_n=0x7f0201d5;
    public static final int msp_checkbox_bg=0x7f0201d6;
    public static final int msp_checkbox_click_bg=0x7f0201d7;
    public static final int msp_dropdown_click=0x7f0201d8;
    public static final int msp_dropdown_normal=0x7f0201d9;
    public static final int msp_input_click=0x7f0201da;
    public static final int msp_input_delete=0x7f0201db;
    public static final int msp_input_normal=0x7f0201dc;
    public static final int my_bank_add_button=0x7f0201dd;
    /**
     * my_bank_bank1 comes before my_bank_default_bank because b sorts below d. The bank-code names
     * after it are placed purely by their spelling.
     */
    public static final int my_bank_bank1=0x7f0201de;
    public static final int my_bank_default_bank=0x7f0201df;
    public static final int my_bank_gdyh=0x7f0201e0;
    public static final int my_bank_gsyh=0x7f0201e1;
    public static final int my_bank_jsyh=0x7f0201e2;
    public static final int my_bank_jtyh=0x7f0201e3;
    public static final int my_bank_lyyh=0x7f0201e4;
    public static final int my_bank_xyyh=0x7f0201e5;
    public static final int my_bank_yzyh=0x7f0201e6;
    public static final int my_bank_zgyh=0x7f0201e7;
    public static final int my_bank_zsyh=0x7f0201e8;
    public static final int my_data_head_front=0x7f0201e9;
    public static final int navbar=0x7f0201ea;
    public static final int netload_01=0x7f0201eb;
    public static final int news_background=0x7f0201ec;
    public static final int news_comment=0x7f0201ed;
    public static final int news_manager_comment=0x7f0201ee;
    public static final int news_manager_comment_pressed=0x7f0201ef;
    public static final int news_manager_delete=0x7f0201f0;
    public static final int news_manager_delete_pressed=0x7f0201f1;
    public static final int news_manager_favor=0x7f0201f2;
    public static final int news_manager_favor_pressed=0x7f0201f3;
    /**
     * nothing and shape_nothing are separate names with separate values, 0x7f0201f4 and
     * 0x7f02024e. One cannot stand in for the other.
     */
    public static final int nothing=0x7f0201f4;
    public static final int p2pinfo_circle=0x7f0201f5;
    public static final int p2pinfo_frame=0x7f0201f6;
    public static final int p2pinfo_frontline=0x7f0201f7;
    public static final int p2pinfo_line=0x7f0201f8;
    /**
     * The progress entries are not evenly spaced, because the _failed and _field variants sort in
     * among them. progress02 is 0x7f0201fb, progress03 is 0x7f0201fd and progress04 is 0x7f020200,
     * so the step from 03 to 04 is three.
     */
    public static final int p2pinfo_progress00=0x7f0201f9;
    public static final int p2pinfo_progress01=0x7f0201fa;
    public static final int p2pinfo_progress02=0x7f0201fb;
    public static final int p2pinfo_progress02_failed=0x7f0201fc;
    public static final int p2pinfo_progress03=0x7f0201fd;
    public static final int p2pinfo_progress03_failed=0x7f0201fe;
    public static final int p2pinfo_progress03_field=0x7f0201ff;
    public static final int p2pinfo_progress04=0x7f020200;
    public static final int p2pinfo_progress04_failed=0x7f020201;
    public static final int p2pinfo_progress05=0x7f020202;
    public static final int p2pinfo_right=0x7f020203;
    public static final int p2pinfo_title_background=0x7f020204;
    public static final int p2pinfo_title_background2=0x7f020205;
    public static final int p2pinfo_title_background3=0x7f020206;
    public static final int password_normal=0x7f020207;
    public static final int password_press=0x7f020208;
    public static final int password_selector=0x7f020209;
    public static final int popview_news_manager_comment_expression=0x7f02020a;
    public static final int qr_icon=0x7f02020b;
    /**
     * The three rank entries with a bare number are consecutive: rank_n = 0x7f02020b + n. The
     * rank_recommend numbers start at 003, sit at 0x7f020216 to 0x7f020218 and follow
     * rank_recommend_n = 0x7f020213 + n.
     */
    public static final int rank_001=0x7f02020c;
    public static final int rank_002=0x7f02020d;
    public static final int rank_003=0x7f02020e;
    public static final int rank_cash=0x7f02020f;
    public static final int rank_consume=0x7f020210;
    public static final int rank_financing=0x7f020211;
    public static final int rank_frame=0x7f020212;
    public static final int rank_has=0x7f020213;
    public static final int rank_line=0x7f020214;
    public static final int rank_not_has=0x7f020215;
    public static final int rank_recommend_003=0x7f020216;
    public static final int rank_recommend_004=0x7f020217;
    public static final int rank_recommend_005=0x7f020218;
    public static final int rank_right=0x7f020219;
    public static final int red_pot=0x7f02021a;
    public static final int right_arrow=0x7f02021b;
    public static final int right_arrow_white=0x7f02021c;
    public static final int right_voice_img_001=0x7f02021d;
    public static final int right_voice_img_002=0x7f02021e;
    public static final int right_voice_img_003=0x7f02021f;
    public static final int search_back=0x7f020220;
    public static final int search_bar_edit_normal=0x7f020221;
    public static final int search_bar_edit_pressed=0x7f020222;
    public static final int search_bar_edit_selector=0x7f020223;
    public static final int search_bar_et=0x7f020224;
    public static final int search_bar_icon=0x7f020225;
    public static final int search_bar_icon_normal=0x7f020226;
    public static final int search_bar_icon_pressed=0x7f020227;
    public static final int search_clear_normal=0x7f020228;
    public static final int search_clear_pressed=0x7f020229;
    public static final int search_edittext_back=0x7f02022a;
    public static final int search_icon_selector=0x7f02022b;
    /**
     * The fourteen secret entries are consecutive, so secret_n = 0x7f02022b + n. For secret_014
     * that is 0x7f020239.
     */
    public static final int secret_001=0x7f02022c;
    public static final int secret_002=0x7f02022d;
    public static final int secret_003=0x7f02022e;
    public static final int secret_004=0x7f02022f;
    public static final int secret_005=0x7f020230;
    public static final int secret_006=0x7f020231;
    public static final int secret_007=0x7f020232;
    public static final int secret_008=0x7f020233;
    public static final int secret_009=0x7f020234;
    public static final int secret_010=0x7f020235;
    public static final int secret_011=0x7f020236;
    public static final int secret_012=0x7f020237;
    public static final int secret_013=0x7f020238;
    public static final int secret_014=0x7f020239;
    public static final int seekbar_style=0x7f02023a;
    public static final int seekbar_thumb=0x7f02023b;
    public static final int send_loading=0x7f02023c;
    public static final int set_bankcard_icon_normal=0x7f02023d;
    public static final int set_bankcard_icon_pressed=0x7f02023e;
    public static final int set_bankcard_icon_selector=0x7f02023f;
    public static final int set_consumelist_icon_normal=0x7f020240;
    public static final int set_consumelist_icon_pressed=0x7f020241;
    public static final int set_consumelist_icon_selector=0x7f020242;
    public static final int set_levelup_icon=0x7f020243;
    /**
     * set_off and set_on are adjacent, at 0x7f020244 and 0x7f020245, only because f sorts below n
     * at the fifth letter.
     */
    public static final int set_off=0x7f020244;
    public static final int set_on=0x7f020245;
    public static final int set_p2p_icon=0x7f020246;
    public static final int set_paypassword_icon_normal=0x7f020247;
    public static final int set_paypassword_icon_pressed=0x7f020248;
    public static final int set_paypassword_icon_selector=0x7f020249;
    public static final int set_set_icon_normal=0x7f02024a;
    public static final int set_set_icon_pressed=0x7f02024b;
    public static final int set_set_icon_selector=0x7f02024c;
    public static final int set_top=0x7f02024d;
    public static final int shape_nothing=0x7f02024e;
    public static final int shape_roundbtn=0x7f02024f;
    public static final int show_head_toast_bg=0x7f020250;
    public static final int sidebar_background=0x7f020251;
    public static final int spinner_selector=0x7f020252;
    public static final int tab_info_selector=0x7f020253;
    public static final int tab_menu=0x7f020254;
    public static final int tab_menu_new=0x7f020255;
    public static final int tab_unread_bg=0x7f020256;
    public static final int textbackground1=0x7f020257;
    public static final int time_bg=0x7f020258;
    public static final int title_bg=0x7f020259;
    public static final int title_button=0x7f02025a;
    public static final int title_button_press=0x7f02025b;
    public static final int title_center=0x7f02025c;
    public static final int voice_click_bg=0x7f02025d;
    /**
     * The voice_flash names sort as text, not as numbers. The order is 1, then 10 to 19, then 2,
     * then 20 to 29, then 3, then 30, then 4 to 9. So 0x7f02025e + (n - 1) gives 0x7f02025f for n
     * = 2, and that value belongs to voice_flash_10; the real voice_flash_2 is 0x7f020269.
     */
    public static final int voice_flash_1=0x7f02025e;
    public static final int voice_flash_10=0x7f02025f;
    public static final int voice_flash_11=0x7f020260;
    public static final int voice_flash_12=0x7f020261;
    public static final int voice_flash_13=0x7f020262;
    public static final int voice_flash_14=0x7f020263;
    public static final int voice_flash_15=0x7f020264;
    public static final int voice_flash_16=0x7f020265;
    public static final int voice_flash_17=0x7f020266;
    public static final int voice_flash_18=0x7f020267;
    public static final int voice_flash_19=0x7f020268;
    /**
     * voice_flash_2 lands eleven slots above voice_flash_1, because the ten two-digit names
     * starting with 1 come in between.
     */
    public static final int voice_flash_2=0x7f020269;
    public static final int voice_flash_20=0x7f02026a;
    public static final int voice_flash_21=0x7f02026b;
    public static final int voice_flash_22=0x7f02026c;
    public static final int voice_flash_23=0x7f02026d;
    public static final int voice_flash_24=0x7f02026e;
    public static final int voice_flash_25=0x7f02026f;
    public static final int voice_flash_26=0x7f020270;
    public static final int voice_flash_27=0x7f020271;
    public static final int voice_flash_28=0x7f020272;
    public static final int voice_flash_29=0x7f020273;
    public static final int voice_flash_3=0x7f020274;
    public static final int voice_flash_30=0x7f020275;
    public static final int voice_flash_4=0x7f020276;
    public static final int voice_flash_5=0x7f020277;
    public static final int voice_flash_6=0x7f020278;
    public static final int voice_flash_7=0x7f020279;
    public static final int voice_flash_8=0x7f02027a;
    public static final int voice_flash_9=0x7f02027b;
    public static final int voice_normal_bg=0x7f02027c;
    /**
     * Each wallet_bill variant is placed by its suffix: droped, then selected, then unselected. So
     * the four bill names take 0x7f02027d to 0x7f020280.
     */
    public static final int wallet_bill=0x7f02027d;
    public static final int wallet_bill_droped=0x7f02027e;
    public static final int wallet_bill_selected=0x7f02027f;
    public static final int wallet_bill_unselected=0x7f020280;
    public static final int wallet_borrow_middle=0x7f020281;
    public static final int wallet_borrow_selector=0x7f020282;
    public static final int wallet_btn_borrow=0x7f020283;
    public static final int wallet_btn_borrow_pressed=0x7f020284;
    public static final int wallet_btn_borrow_red=0x7f020285;
    public static final int wallet_help=0x7f020286;
    public static final int wallet_pig=0x7f020287;
    public static final int wallet_please_wait_bottom=0x7f020288;
    public static final int wallet_please_wait_top=0x7f020289;
    /**
     * The top variants order as top, top3, top4, because a name sorts before any longer name that
     * starts with it. They sit at 0x7f020289 to 0x7f02028b, after bottom at 0x7f020288.
     */
    public static final int wallet_please_wait_top3=0x7f02028a;
    public static final int wallet_please_wait_top4=0x7f02028b;
    public static final int wallet_text=0x7f02028c;
    public static final int wallet_top=0x7f02028d;
    /**
     * This last constant is 0x7f02028e, whose low half 0x28e is 654. That makes 655 constants in
     * all, and every value stays positive and below Integer.MAX_VALUE. Because the fields are
     * compile-time constants with distinct values, they can be used as case labels in one switch
     * without duplicate-label errors.
     */
    public static final int wallet_top2=0x7f02028e;
}
