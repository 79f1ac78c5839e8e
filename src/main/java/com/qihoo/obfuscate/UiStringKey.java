/*
 * Declares a fixed set of named constants with no fields or methods, loosely grouped by name
 * prefixes such as pay_, reg_, bind_phone_, cservice_, topic_ and sms_pay_. Any code using them
 * can rely only on name() and ordinal(). Ordinals follow declaration order, so inserting a
 * constant shifts every later ordinal, while appending at the end does not.
 */
package com.qihoo.obfuscate;

/**
 * valueOf accepts only the exact declared spelling and throws IllegalArgumentException for
 * anything else, so every name must stay spelled exactly as it is.
 */
public enum UiStringKey {
    /**
     * order_num_achieve_fail has ordinal 0 and pay_on_going has ordinal 1, so a stored ordinal
     * maps back to the right constant only while this order stays the same.
     */
    order_num_achieve_fail, pay_on_going, confirm, checking_safty_pay_ver, install_hint, alipay_install_hint,
    unionpay_install_hint, cancel, network_not_connected, pls_check_net_then_retry, loading, loading_tip,
    loading_error_tips, exit_confirm, waiting_for_recharge, retry_for_recharge, retry_for_recharge_order, amount_format_fail,
    amount_wrong, game, payment_info, user_name, commodity, warm_hint_by_360, payment_info_confirm,
    /**
     * The pay_by_ names sit next to each other, so values() returns them together.
     */
    payment_amount, yuan, pay_by_alipay, pay_by_unionpay, pay_by_credit_card,
    pay_by_360_coin, pay_by_recharge_card, going_to_payment_center, other_amount, tap_to_input,
    coin, min_amount, max_amount, card_num, password,
    reinput_card_num, reinput_card_password, error_card_num, error_card_password, web_page_error,
    restart_then_refresh, refresh, turn_off, turn_on, wait_for_wifi_opt,
    wait_for_data_connect, flight_mode_forbid_data, recharge_pay, congratulate_pay_succeed, order_submitted,
    order_on_handling, order_submitted_tip, continue_recharge, back_to_game, exchange_gold_succeed,
    account, purchase, price_in_yuan, order_num, recharge_illustration, order_account,
    recharge_ammount, recharge_mode, recharge_record_ammount, pay_result, pay_succeed, pay_fail,
    pay_cancel, pay_proceeding, pay_fail_info, pay_fail_info_order, no_recharge_record, product_entry,
    you_has_exchanged, recharge_center, qihoo_peifu_page, liang_silver, order_submitted_query_record_later, wrong_custom_amount,
    unpay_error_amount, please_select, face_value, exchange_from_360_coin, exchange_from_renminbi, recharge_record,
    pay_mobile_card_tip, payment_amount_with_money, payment_product_name, payment_user_name, pay_login_tip,
    /**
     * The pay_login_ constants form one contiguous run that continues through the next lines.
     */
    pay_login_expiry, pay_login_account_invalid, pay_login_name_can_not_be_empty, pay_login_name_or_pwd_error, pay_login_too_times,
    pay_login_fail, pay_login_not_exist, pay_login_user_name_tip, pay_login_user_pwd_tip, pay_login_user_name_hint_tip,
    pay_login_user_pwd_hint_tip, pay_login_memory_pwd, pay_login_forget_pwd, pay_qr_register_txt, pay_login_txt,
    pay_security_code_tip, pay_security_code_hint_tip, pay_click_security_code_tip, pay_security_code_error, pay_find_password_tip,
    pay_iknow_btn, pay_username_or_password_null, my_pay_record_text, pay_success_record, pay_fail_record,
    pay_all_record, pay_succeed_tip, pay_failed_tip, pay_zfb_tips, pay_mobile_card_tips,
    pay_qihoo_card_tips, pay_qihoo_bi_tips, pay_jcard_tips, pay_quickly_tips, pay_unpay_tips,
    /**
     * The numbers in the pay_errorcode_ names are only part of each identifier; a lookup built as
     * "pay_errorcode_" + code works only for 19, 18, 17, 16, 15, 1014 and 10119, and throws for
     * any other number, such as 20.
     */
    pay_quickly_max_tips, pay_unpay_max_tips, pay_qihoo_bi_not_enough, pay_errorcode_19, pay_errorcode_18,
    pay_errorcode_17, pay_errorcode_16, pay_errorcode_15, pay_errorcode_1014, pay_errorcode_10119,
    /**
     * pay_errorcode_prefix is a separate constant of its own, not part of the numbered set.
     */
    pay_errorcode_prefix, pay_learn_more, pay_support_bank_tips, input_integer, input_integer_max_1000,
    security_code_tip, denomination_tip, congratulate_exchange_succeed, page_title_reg, page_title_contract,
    /**
     * The reg_ run goes from here through reg_invalid_request; reg_qid_used further down stands
     * outside it.
     */
    page_tile_experience, reg_btn, reg_cancle, reg_phone_tab, reg_name_tab,
    reg_show_pwd, reg_user_contract, reg_approve_contract, reg_user_experience, reg_back_check,
    reg_back_login, reg_name_hint, reg_name_used, reg_name_vacant, reg_name_invalid,
    reg_name_empty, reg_name_too_short, reg_name_too_long, reg_name_only_digit, reg_name_start_360U,
    reg_name_with_special, reg_mail_format, reg_mail_too_long, reg_account_process, reg_account_vacant,
    reg_account_type, reg_account_length, reg_account_invalid, reg_account_used, reg_pwd_hint,
    reg_pwd_invalid, reg_pwd_empty, reg_pwd_poor, reg_pwd_too_short, reg_pwd_too_long,
    reg_req_source, reg_encryption_invalid, reg_mid_invalid, reg_network_error, reg_success,
    reg_fail, reg_sys_err_pls_try_again, reg_missing_params, reg_sys_updating_pls_try_later, reg_sys_maintenance,
    reg_phone_tips1, reg_phone_tips2, reg_phone_invalid, reg_phone_inuse, reg_phone_no_sim,
    reg_net_err, reg_sms_err, reg_sms_fail, reg_verify_need, reg_verify_error,
    reg_invalid_request, ssl_error_msg, not_ask_intall_again, ask_install_title, ask_install_message,
    ask_update_message, install_failed_cos_io, login_ongoing, switch_account, user360,
    welcome, starting_game, mail_choice_title, kefu_email_tips, kefu_email,
    real_name_reg_logo_tip, real_name_reg_btn, real_name_reg_tip, real_name_reg_name_tip, real_name_reg_id_number_tip,
    real_name_reg_name_hint, real_name_reg_id_number_hint, real_name_reg_name_input_right_name, real_name_reg_id_number_input_right_number, real_name_reg_account_process,
    real_name_reg_account_request, quit_alert_title, to_bbs_btn, quit_btn, quit_alert_txt,
    quit_alert_tips, real_name_reg_id_number_invalid, pay_login_parent_guardianship_tip, reg_user_experience_join, qib_balance_label,
    /**
     * The qib_ constants are adjacent to one another.
     */
    qib_balance_not_enough, qib_query_success, qib_query_fail, go_back, app_choice_tips, no_app_choice_tips,
    app_open_fial, time_out, illegal_args, note_tips, io_exception,
    http_req_success, http_req_fail, ssl_exception, confirm_tips, apn_wap_tips,
    /**
     * The try_account_ constants sit together on this line, apart from
     * missing_try_account_name_or_id.
     */
    card_money_choice, try_account_is_registered, try_account_changed_to_formal_account, try_account_is_expired, missing_try_account_name_or_id,
    reg_qid_used, user_cancel_login, quick_play_failed, try_play_failed, debug_mode_pro,
    sandbox_app_absent, unknown_error, phone_logining, phone_num_verifing, phone_num_binding,
    phone_num_unbinding, user360_html, bind_phone_title, modify_bind_phone_title, suggest_bind_text, suggest_bind_new_phone_text, modify_bind_text, login_password_is,
    input_password_hint, phone_num_is, input_phone_num_hint, send_sms_code_note, sms_code_is, input_sms_code_hint, get_sms_code,
    after_x_sec_get_new_sms_code, bind_phone_now, do_it_later, next_step, cancel_modify, bind_new_phone, bind_phone_note, bind_x_phone_success,
    /**
     * The settings_ constants run through the next line.
     */
    settings_bbs_text, settings_screenshot_text, settings_bindphone_text, settings_close_text, settings_service_text,
    settings_sd_card_not_exist, settings_sd_card_is_full, settings_save_picture_success, settings_save_picture_fail, settings_context_wrong_tip,
    /**
     * This constant closes the first unbroken run; the blank lines that follow only group
     * constants visually and do not affect ordinals.
     */
    phone_sms_code_too_many_errors,

    /**
     * The cservice_ constants span this line and the next.
     */
    cservice_new_replied, cservice_had_reply, cservice_had_send, cservice_btn_send, cservice_msg_sending,
    cservice_editor_hint, cservice_last_refresh, cservice_msg_send_failure, cservice_editor_too_more,

    /**
     * The bind_phone_ run spans three lines, ending with bind_phone_warn_tips.
     */
    bind_phone_password_cannot_empty, bind_phone_wrong_params, bind_phone_account_cannot_empty, bind_phone_already_unbind,
    bind_phone_account_not_login, bind_phone_wrong_password, bind_phone_show_captcha, bind_phone_wrong_captcha,
    bind_phone_invalid_request, bind_phone_reach_max_wrong_password_limit, bind_phone_unknown, bind_phone_unknown_errno, bind_phone_warn_tips,

    /**
     * The phone_num_ and send_sms_code_ constants sit together across this line and the next.
     */
    pls_input_sms_code, phone_num_illegal, phone_num_length_illegal, phone_num_not_exist, phone_num_already_bind_other_account,
    phone_num_cannot_empty, send_sms_code_condition_illegal, send_sms_code_interval_too_short, send_sms_code_too_many_times_today, send_sms_code_err_ip_forbid, send_sms_code_err_phone_forbid,

    /**
     * The 308 in this name is only part of the identifier.
     */
    pls_login_to_continue, only_phone_account_cannot_modify_bind_quc_err_308, account_type_illegal, sms_code_cannot_empty,
    sms_code_err, already_bind_a_phone_num, wrong_phone_num_pls_input_again, already_bind_this_phone_num, sms_code_keyword,

    /**
     * The user_name_ constants run through user_name_already_set.
     */
    set_user_name_note, user_name_is, input_user_name_hint, setting_user_name, user_name_cannot_empty, user_name_set_pls,
    account_type_error, user_name_length_error, user_name_contain_improper_content, user_name_invalid, user_not_exist,
    user_name_already_set,

    /**
     * The topic_ constants run through topic_img_type_error_tips.
     */
    bbs_header_title, topic_header_title, topic_user_name_hint, topic_title_hint, topic_content_hint, topic_post_btn,
    topic_change_img_btn, topic_del_img_btn, topic_view_btn, topic_retry_btn, topic_posting_tips, topic_post_success_tips,
    topic_post_fail_tips, topic_post_fast_tips, topic_title_empty_tips, topic_title_too_long_tips, topic_content_empty_tips,
    topic_content_too_short_tips, topic_content_too_long_tips, topic_img_over_limit_tips, topic_img_open_failed_tips,
    topic_img_not_exist_tips, topic_img_type_error_tips,

    /**
     * The name_ constants on this line form their own group.
     */
    name_set_btn, name_setting_tips, name_set_error, suggest_name_none_tips, suggest_name_tips, name_set_tips,

    query_user_info,
    /**
     * The pay_user_guide_ constants sit together on one line.
     */
    pay_user_guide_money_title, pay_user_guide_money_tips, pay_user_guide_guard_title, pay_user_guide_guard_tips, pay_user_guide_jump_btn, pay_user_guide_try_btn,

    /**
     * The sms_pay_ constants span this line and the next.
     */
    sms_pay_sms_sending_fail, sms_pay_sms_sending_success, sms_pay_sms_only_support_cmcc, sms_pay_sms_not_work_on_air_mode,
    sms_pay_sms_only_support_fixed_amount, sms_pay_sms_please_set_params, sms_pay_sms_please_add_white, sms_pay_sandbox_success,

    /**
     * The account_ and bind_card_ constants share this group.
     */
    account_setting, account_recharge, manage_bind_bank_card, manage_bind_phone_num, account_recharge_record, account_360_name,
    bind_card_label, bind_card_tips, bind_no_card_tips, unbind_btn, unbind_success_tips, unbind_fail_tips,

    //*************************************Bind Phone******************************
    bind_phone_tips, bind_phone_comment1, bind_phone_comment2, unbind_phone_comment, unbind_phone_tips,
    /**
     * This closes the group that follows the Bind Phone marker comment.
     */
    unbind_phone_input_pwd_too_times,

    manage_my_right,
    /**
     * As the last constant it has the highest ordinal; any constant added after it needs a comma
     * after this one, and adding it there keeps every existing ordinal.
     */
    customer_service_mail
}
