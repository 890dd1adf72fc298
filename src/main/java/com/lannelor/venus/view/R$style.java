/*
 * Holds named int constants for style entries, as static final fields with no methods or state.
 * The values are compile-time constants, so callers keep their own copy of each number until they
 * are recompiled.
 */
package com.lannelor.venus.view;

/**
 * The 51 fields hold 51 distinct values that run without a gap from 2131558400 to 2131558450. The
 * block starts exactly 65536 above the first value in R$string (2131558400 minus 2131492864), so
 * the two tables share no value.
 */
public final class R$style {
    public static final int AnimationAbyssToBottom = 2131558449;
    public static final int AnimationActivity = 2131558447;
    public static final int AnimationFade = 2131558448;
    /**
     * AppBaseTheme at 2131558400 and AppTheme at 2131558401 are the two lowest values.
     * leba_bg_layout follows at 2131558402, even though it appears much further down the list.
     */
    public static final int AppBaseTheme = 2131558400;
    public static final int AppTheme = 2131558401;
    public static final int ButtonStyle = 2131558441;
    public static final int CustomAppTheme = 2131558446;
    public static final int CustomCheckboxTheme = 2131558413;
    public static final int CustomProtocolCheckboxTheme = 2131558414;
    public static final int EditTextStyle = 2131558442;
    public static final int Mydata_rl_Style = 2131558443;
    public static final int StatusBarBackground = 2131558440;
    public static final int big_image_dialog = 2131558406;
    public static final int button_bottom_big = 2131558417;
    public static final int button_login_other = 2131558416;
    public static final int chat_image_message_dialog = 2131558407;
    public static final int chat_message_dialog = 2131558409;
    public static final int chat_message_dialog_item = 2131558419;
    public static final int chat_other_text = 2131558422;
    public static final int edittext_captcha = 2131558434;
    public static final int financial_left = 2131558410;
    public static final int financial_right = 2131558411;
    public static final int friend_data_item = 2131558421;
    public static final int friend_data_item_text = 2131558418;
    public static final int gold_award_body_text = 2131558433;
    public static final int gold_award_button = 2131558430;
    /**
     * The six gold_award_ constants take 2131558428 to 2131558433 in the order frame, title,
     * button, button_text, title_text, body_text.
     */
    public static final int gold_award_button_text = 2131558431;
    public static final int gold_award_frame = 2131558428;
    public static final int gold_award_title = 2131558429;
    public static final int gold_award_title_text = 2131558432;
    public static final int judge_dialog = 2131558420;
    public static final int leba_bg_base_layout = 2131558435;
    public static final int leba_bg_bottom_layout = 2131558438;
    public static final int leba_bg_layout = 2131558402;
    public static final int leba_bg_mid_layout = 2131558437;
    public static final int leba_bg_single_layout = 2131558439;
    public static final int leba_bg_top_layout = 2131558436;
    public static final int line_base = 2131558405;
    public static final int load_dialog = 2131558408;
    /**
     * loading_dialog holds the highest value, 2131558450, while the similarly named load_dialog is
     * a separate entry at 2131558408.
     */
    public static final int loading_dialog = 2131558450;
    public static final int login_edittext = 2131558427;
    public static final int login_layout = 2131558412;
    public static final int password_form = 2131558415;
    public static final int text_contact_head_item = 2131558403;
    public static final int text_gray = 2131558444;
    public static final int text_green = 2131558445;
    public static final int text_my_data = 2131558404;
    public static final int title_back = 2131558423;
    public static final int title_height = 2131558425;
    public static final int title_more = 2131558424;
    public static final int title_text = 2131558426;
}
