/*
 * Holds a fixed table of named int constants, one per entry, that code elsewhere can pass where an
 * int identifier is expected. The class has only static final int fields and no methods, so it
 * carries no state beyond these values. Each field is a compile-time constant, so Java copies its
 * value into every class that reads it; changing a number here without recompiling those classes
 * leaves them holding the old value.
 */
package com.lannelor.venus.view;

/**
 * The 95 fields hold 95 distinct values that run without a gap from 2131492864 to 2131492958.
 * Fields are listed by name, not by value, so the last line does not show the next free value.
 */
public final class R$string {
    /**
     * The lowest values of the table are here: app_name is 2131492864, action_settings is one
     * above it and hello_world is two above it.
     */
    public static final int action_settings = 2131492865;
    public static final int app_name = 2131492864;
    public static final int hello_world = 2131492866;
    /**
     * The 13 login_ constants take 2131492938 through 2131492950 with no gap.
     * login_input_phone_number is the lowest and login_progress_default_text the highest, and the
     * next value, 2131492951, already belongs to menu_chat.
     */
    public static final int login_error_login_by_emulator = 2131492949;
    public static final int login_error_password_max_length = 2131492948;
    public static final int login_error_password_min_length = 2131492947;
    public static final int login_error_phone_length = 2131492946;
    public static final int login_false = 2131492944;
    public static final int login_forget_pass_words = 2131492940;
    public static final int login_input_pass_words = 2131492939;
    public static final int login_input_phone_number = 2131492938;
    public static final int login_logining = 2131492945;
    public static final int login_new_user = 2131492941;
    public static final int login_progress_default_text = 2131492950;
    public static final int login_success = 2131492943;
    public static final int login_title = 2131492942;
    /**
     * The four menu_ constants take 2131492951 to 2131492954, directly after the login block. By
     * value they run chat, mmm, wallet, mine, not in the alphabetical order shown.
     */
    public static final int menu_chat = 2131492951;
    public static final int menu_mine = 2131492954;
    public static final int menu_mmm = 2131492952;
    public static final int menu_wallet = 2131492953;
    /**
     * The share_ constants hold the four highest values, 2131492955 to 2131492958.
     * share_default_address is the lowest of them and share_app_not_install the highest in the
     * whole table.
     */
    public static final int share_app_not_install = 2131492958;
    public static final int share_default_address = 2131492955;
    public static final int share_default_desc = 2131492957;
    public static final int share_default_title = 2131492956;
    /**
     * The 71 title_activity_ constants fill 2131492867 through 2131492937 with no gap.
     * title_activity_login is the lowest, title_activity_show_picture the highest, and
     * title_activity_register sits one above login at 2131492868.
     */
    public static final int title_activity_add_bank_card = 2131492889;
    public static final int title_activity_add_friend = 2131492922;
    public static final int title_activity_add_friend_group_chat = 2131492914;
    public static final int title_activity_add_friend_state_list = 2131492932;
    public static final int title_activity_add_group_chat = 2131492912;
    public static final int title_activity_add_phone_contact = 2131492923;
    public static final int title_activity_add_secret_chat = 2131492913;
    public static final int title_activity_big_picture = 2131492916;
    public static final int title_activity_chat = 2131492900;
    public static final int title_activity_chat_bg_change = 2131492915;
    public static final int title_activity_contacts = 2131492924;
    public static final int title_activity_draw_money = 2131492873;
    public static final int title_activity_draw_money_protocol_one = 2131492897;
    public static final int title_activity_draw_money_protocol_two = 2131492898;
    public static final int title_activity_draw_out_money_next = 2131492935;
    public static final int title_activity_fill_information_manually = 2131492890;
    public static final int title_activity_find_password = 2131492870;
    public static final int title_activity_find_password_next = 2131492871;
    public static final int title_activity_fourth_fragment = 2131492895;
    public static final int title_activity_friend_data = 2131492933;
    public static final int title_activity_friend_data_set = 2131492934;
    public static final int title_activity_friend_recommend_list = 2131492929;
    public static final int title_activity_friend_remark = 2131492936;
    public static final int title_activity_frist_fragment = 2131492892;
    public static final int title_activity_gold_award = 2131492920;
    public static final int title_activity_group_chat = 2131492905;
    public static final int title_activity_group_chat_set = 2131492909;
    public static final int title_activity_group_list = 2131492907;
    public static final int title_activity_group_name_change = 2131492917;
    public static final int title_activity_hua_xin_rank = 2131492919;
    public static final int title_activity_introduce = 2131492876;
    public static final int title_activity_loading_view = 2131492896;
    public static final int title_activity_login = 2131492867;
    public static final int title_activity_menu = 2131492869;
    public static final int title_activity_message = 2131492901;
    public static final int title_activity_message_push = 2131492902;
    public static final int title_activity_more = 2131492872;
    public static final int title_activity_my_bank_card = 2131492888;
    public static final int title_activity_my_data = 2131492881;
    public static final int title_activity_my_fund = 2131492874;
    public static final int title_activity_my_money = 2131492880;
    public static final int title_activity_my_secret = 2131492903;
    public static final int title_activity_my_sex = 2131492882;
    public static final int title_activity_near_secret = 2131492904;
    public static final int title_activity_overdue_punish = 2131492921;
    public static final int title_activity_payment_password = 2131492891;
    public static final int title_activity_private_chat = 2131492911;
    public static final int title_activity_private_chat_set = 2131492918;
    public static final int title_activity_protocol = 2131492899;
    public static final int title_activity_recommend_friend = 2131492927;
    public static final int title_activity_recommend_hua_xin = 2131492925;
    public static final int title_activity_recommend_sms_hua_xin = 2131492926;
    public static final int title_activity_register = 2131492868;
    public static final int title_activity_register_conceal_protocol = 2131492879;
    public static final int title_activity_register_next = 2131492877;
    public static final int title_activity_register_service_protocol = 2131492878;
    public static final int title_activity_repay_money = 2131492875;
    public static final int title_activity_repay_money_item_detail = 2131492884;
    public static final int title_activity_repay_money_next = 2131492885;
    public static final int title_activity_schedule_of_dealing = 2131492883;
    public static final int title_activity_schedule_of_dealing_item_detail = 2131492887;
    public static final int title_activity_second_fragment = 2131492893;
    public static final int title_activity_secret_chat = 2131492906;
    public static final int title_activity_secret_chat_set = 2131492910;
    public static final int title_activity_secret_list = 2131492908;
    public static final int title_activity_show_picture = 2131492937;
    public static final int title_activity_third_fragment = 2131492894;
    public static final int title_activity_transaction_list = 2131492886;
    public static final int title_activity_upgrade_friend = 2131492930;
    public static final int title_activity_upgrade_friend_list = 2131492928;
    /**
     * title_activity_upgrade_friend_next is 2131492931, between upgrade_friend at 2131492930 and
     * add_friend_state_list at 2131492932, so values inside the block do not follow the
     * alphabetical field order.
     */
    public static final int title_activity_upgrade_friend_next = 2131492931;
}
